/*
 * Serializable set of public fields for one feature entry, with index as the only int.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.entity;

import java.io.Serializable;

public class NewFeatureModel implements Serializable {
    public String key;
    public String title;
    public String icon;
    public String video;
    public String content;
    public int index;
    public String router;
    public String name;
}
