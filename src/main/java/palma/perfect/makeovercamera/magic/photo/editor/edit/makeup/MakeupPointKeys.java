package palma.perfect.makeovercamera.magic.photo.editor.edit.makeup;

/**
 * The face points the fine tune can move, in the order of the detector's landmarks.
 */
public class MakeupPointKeys {
    public static final String[] KEYS = {
            "left_eye", "right_eye", "nose", "mouth_left", "mouth_right", "mouth", "chin"
    };
}
