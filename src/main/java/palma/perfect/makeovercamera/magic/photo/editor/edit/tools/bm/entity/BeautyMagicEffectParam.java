/*
 * Serializable settings record for one beauty magic effect, made only of public fields.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.bm.entity;

import java.io.Serializable;

public class BeautyMagicEffectParam implements Serializable {
    public String name;
    public int id;
    public boolean isEnable;
    public float value;
    public boolean isPremium;
}
