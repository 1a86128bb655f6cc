/*
 * Event wrapping a BaseEditFragment reference in a public field; the constructor stores it as
 * given, null included.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.event;

import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

public class FragmentEvent {
    public BaseEditFragment fragment;
    public FragmentEvent(BaseEditFragment fragment) {
        this.fragment = fragment;
    }
}
