/*
 * Event carrying one MakeupBean in a public field, stored as given by the constructor.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.event;

import palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity.MakeupBean;

public class MakeupEvent {
    public MakeupBean makeup;

    public MakeupEvent(MakeupBean makeup) {
        this.makeup = makeup;
    }
}
