/*
 * Event carrying a single public boolean, set at construction and mutable afterwards.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.view.events;

public class FlagState {
    public boolean enabled;

    public FlagState(boolean enabled) {
        this.enabled = enabled;
    }
}
