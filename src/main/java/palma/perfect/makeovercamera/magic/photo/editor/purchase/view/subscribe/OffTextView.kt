/*
 * Declares a component behavior exposing one call to refresh the off text.
 */
package palma.perfect.makeovercamera.magic.photo.editor.purchase.view.subscribe

import com.android.component.mvp.fragment.ComponentBehavior

interface OffTextView : ComponentBehavior {
    fun updateOffText()
}
