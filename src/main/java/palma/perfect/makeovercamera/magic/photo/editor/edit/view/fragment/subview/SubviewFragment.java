/*
 * Contract for subview fragments that adds nothing to the component behavior it extends.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.subview;

import com.android.component.mvp.fragment.ComponentBehavior;

public interface SubviewFragment extends ComponentBehavior {

}
