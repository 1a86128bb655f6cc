/*
 * Serializable pair of a version string and the list of feature entries it carries.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.entity;

import java.io.Serializable;
import java.util.List;

public class NewFeatureConfig implements Serializable {
    public String version;
    public List<NewFeatureModel> newFeatures;
}
