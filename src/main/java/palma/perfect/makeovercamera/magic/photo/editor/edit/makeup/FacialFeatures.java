package palma.perfect.makeovercamera.magic.photo.editor.edit.makeup;

/**
 * Regions the point view can focus on; Face is set once the layout starts.
 */
public enum FacialFeatures {
    LeftEye,//左眼
    RightEye,//右眼
    Mouth,//嘴巴,
    Face,
}
