package palma.perfect.makeovercamera.magic.photo.editor.common.filter;

/**
 * Level tables of the beauty settings. Smoothing has six steps (0 off to 5), skin tone three.
 */
public class BeautyConstants {

    /** Preview smoothing strength (0 to 100) per smoothing step. */
    public static final int[] smoothLevels = {0, 20, 40, 60, 80, 100};
    public static final int[] SMOOTH_LEVEL_VALUES = smoothLevels;
    public static final int[] BEAUTY_LEVELS = smoothLevels;

    /** Preview skin-tone strength per skin-tone step. */
    public static final float[] skinModes = {0f, 0.5f, 1f};
    public static final float[] MELANIN_LEVELS = skinModes;

    /** Still-picture smoothing and clarity per beauty level. */
    public static final float[] SOFT_INTENSITIES = {0f, 0.2f, 0.4f, 0.6f, 0.8f, 1f};
    public static final float[] CLARITY_LEVELS = {0f, 0.1f, 0.2f, 0.3f, 0.4f, 0.5f};
}
