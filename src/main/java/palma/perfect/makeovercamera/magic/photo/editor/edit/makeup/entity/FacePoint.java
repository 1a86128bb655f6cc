package palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity;

import android.graphics.PointF;

/**
 * A named face landmark that the fine-tune view can drag.
 */
public class FacePoint extends PointF {
    private String key;

    public FacePoint(float x, float y) {
        super(x, y);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
