package palma.perfect.makeovercamera.magic.photo.editor.camera.view.events;

/**
 * A saved photo went out: how it was saved and where it was shared to (string resources).
 */
public class SaveModeEvent {
    private final int saveModeRes;
    private final int destinationRes;

    public SaveModeEvent(int saveModeRes, int destinationRes) {
        this.saveModeRes = saveModeRes;
        this.destinationRes = destinationRes;
    }
}
