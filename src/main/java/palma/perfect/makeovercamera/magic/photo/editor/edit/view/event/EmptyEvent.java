/*
 * Payload-free event whose type alone is the message posted.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.event;

public class EmptyEvent {
    public EmptyEvent() {
    }
}
