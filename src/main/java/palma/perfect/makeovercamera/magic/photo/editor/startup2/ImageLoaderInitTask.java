/*
 * Preloads images from a JSON string stored in preferences under "splash_ad_url" plus the language
 * code; for "en" the key is "splash_ad_urlen". When nothing is stored, an empty string goes to
 * ImageLoader.preload.
 */
package palma.perfect.makeovercamera.magic.photo.editor.startup2;

import android.content.Context;

import com.makeup.library.common.util.LanguageUtil;
import com.makeup.library.imageloader.ImageLoader;

import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;

public class ImageLoaderInitTask extends ResourceLoadTask {

    public ImageLoaderInitTask(int seq) {
        super("ImageResourceLoadTask");
        setPriority(seq);
    }

    @Override
    protected void onInit(Context context) {
        String language = LanguageUtil.getLanguageCode(context);
        String key = "splash_ad_url" + language;

        String json = PreferenceHelper.getInstance().getString(key, "");

        ImageLoader.getInstance().preload(context, json);
    }
}
