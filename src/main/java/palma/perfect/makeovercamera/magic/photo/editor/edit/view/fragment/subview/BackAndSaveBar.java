/*
 * Function host that also takes an updated image path and plays the in and out animations for the
 * back-and-save bar.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.subview;

public interface BackAndSaveBar extends FunctionFragmentHost {
    void updateImagePath(String path);

    void playFragmentOutAnim2BackAndSave();

    void playFragmentInAnim2BackAndSave();
}
