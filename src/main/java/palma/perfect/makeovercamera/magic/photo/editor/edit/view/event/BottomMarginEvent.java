/*
 * Carries a bottom margin that MakeupEditActivity applies to its GL surface view.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.event;

public class BottomMarginEvent {
    public int bottomMargin;

    public BottomMarginEvent(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }
}
