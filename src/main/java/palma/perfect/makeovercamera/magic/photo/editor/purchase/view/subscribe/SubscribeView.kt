/*
 * Marker component behavior with no members; SubscribeBaseView and SubscribeTypeView extend it.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view.subscribe

import com.android.component.mvp.fragment.ComponentBehavior

interface SubscribeView : ComponentBehavior
