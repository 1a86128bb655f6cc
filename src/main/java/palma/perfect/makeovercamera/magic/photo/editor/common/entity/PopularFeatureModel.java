/*
 * Maps a feature key to a model holding the title text, help video, description text and router
 * path for that feature.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.entity;

import android.text.TextUtils;

import palma.perfect.makeovercamera.magic.photo.editor.R;

public class PopularFeatureModel {
    public int titleRes;
    public int contentRes;
    public String router;
    public int videoRaw;

    /**
     * Only "reshape" and "smooth" are recognised. Any other key, including null, returns null, so
     * callers must check the result.
     */
    public static PopularFeatureModel buildModle(String key) {
        PopularFeatureModel ret = null;
        if (TextUtils.equals("reshape", key)) {
            ret = new PopularFeatureModel();
            ret.titleRes = R.string.edit_main_reshape;
            ret.videoRaw = R.raw.beauty_help_reshape;
            ret.contentRes = R.string.help_description_reshape;
            ret.router = "/ReshapeFragment";
        } else if (TextUtils.equals("smooth", key)) {
            ret = new PopularFeatureModel();
            ret.titleRes = R.string.edit_main_smooth;
            ret.videoRaw = R.raw.beauty_help_smooth;
            ret.contentRes = R.string.help_description_smooth;
            ret.router = "/SmoothFragment";
        }
        return ret;
    }
}
