/*
 * Event carrying a single public boolean, set at construction and mutable afterwards.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.events;

public class ToggleState {
    public boolean enabled;

    public ToggleState(boolean enabled) {
        this.enabled = enabled;
    }
}
