package palma.perfect.makeovercamera.magic.photo.editor.edit.makeup.entity;

import java.io.Serializable;

/**
 * The material of one makeup part (keyed by its part code in the look's map) and its strength.
 */
public class MakeupParam implements Serializable {
    private String materialPath;
    private int alpha;

    public MakeupParam(String materialPath, int alpha) {
        this.materialPath = materialPath;
        this.alpha = alpha;
    }

    public String getMaterialPath() {
        return materialPath;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public MakeupParam copy() {
        return new MakeupParam(materialPath, alpha);
    }
}
