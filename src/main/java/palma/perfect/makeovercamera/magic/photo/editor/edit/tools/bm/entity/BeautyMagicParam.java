/*
 * Serializable list of beauty magic effect settings under a version string.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.tools.bm.entity;

import java.io.Serializable;
import java.util.List;

public class BeautyMagicParam implements Serializable {
    public String version;
    public List<BeautyMagicEffectParam> beautyMagicParams;
}
