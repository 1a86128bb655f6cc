/*
 * Event carrying an enabled flag together with an int index, both public fields.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.view.event;

public class StateEvent {
    public boolean enabled;
    public int index;

    public StateEvent(boolean enabled, int index) {
        this.enabled = enabled;
        this.index = index;
    }
}
