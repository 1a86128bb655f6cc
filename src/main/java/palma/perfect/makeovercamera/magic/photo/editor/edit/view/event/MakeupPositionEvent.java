/*
 * Event pairing a MakeupBean with an int index; unlike MakeupEvent it also carries the position
 * value.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.event;

import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupBean;

public class MakeupPositionEvent {
    public int index;
    public MakeupBean makeup;

    public MakeupPositionEvent(int index, MakeupBean makeup) {
        this.index = index;
        this.makeup = makeup;
    }
}
