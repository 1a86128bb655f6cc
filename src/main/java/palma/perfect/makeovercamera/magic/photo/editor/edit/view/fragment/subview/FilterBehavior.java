package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.subview;

import com.android.component.mvp.fragment.ComponentBehavior;

/**
 * Marks the component that shows a filter over the edited photo.
 */
public interface FilterBehavior extends ComponentBehavior {
}
