package palma.perfect.makeovercamera.magic.photo.editor.purchase.view.behavior

import com.android.component.mvp.fragment.ComponentBehavior

/**
 * Marks the banner at the top of the subscription page.
 */
interface PayBannerBehavior : ComponentBehavior
