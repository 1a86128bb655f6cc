/*
 * Handles the splash advert reply for the startup activity and caches the advert in preferences. A
 * successful reply uses only the first advert. Its picture URL, end time and replace flag are
 * stored under keys that end in the current language code, so each language keeps its own entry.
 * An empty list clears that language's cache instead. A failed reply changes nothing.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common;

import android.text.TextUtils;

import com.makeup.library.common.util.DebugLog;
import com.makeup.library.common.util.LanguageUtil;
import com.makeup.library.http.DataModel;
import com.makeup.library.http.HttpConstants;

import java.util.ArrayList;

import palma.perfect.makeovercamera.magic.photo.editor.advert.AdvertBean;
import palma.perfect.makeovercamera.magic.photo.editor.advert.AdvertInfos;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.http.ApiCallback;

class AdvertCallback extends ApiCallback<AdvertInfos> {
    final MakeupStartupActivity startupActivity;

    AdvertCallback(MakeupStartupActivity activity) {
        startupActivity = activity;
    }

    @Override
    public void onResponse(boolean success, String code, String message, DataModel<AdvertInfos> dataModel) {
        DebugLog.d(HttpConstants.TAG, "onCallback success:" + success);
        if (success) {
            String language = LanguageUtil.getLanguageCode(startupActivity);
            AdvertInfos advertInfos = dataModel.data;
            // Only index 0 is read, and getReplaceAd() counts as true only when it is exactly 1.
            if (advertInfos.getAdInfos().size() > 0) {
                ArrayList<AdvertBean> advertBeans = advertInfos.getAdInfos();
                AdvertBean bean = advertBeans.get(0);
                String picUrl = bean.getAdPicture();
                boolean replaceAd = bean.getReplaceAd() == 1;

                // An empty URL, or one equal to the URL the activity already holds, returns before
                // any write, so the stored end time and flag stay as they were.
                if (TextUtils.isEmpty(picUrl)) {
                    return;
                }

                if (picUrl.equals(startupActivity.splashAdUrl)) {
                    return;
                }

                PreferenceHelper.getInstance().put("splash_ad_url" + language, picUrl);
                PreferenceHelper.getInstance().put("splash_ad_end_time" + language, bean.getEndTime());
                PreferenceHelper.getInstance().put("splash_ad_replace_ad" + language, replaceAd);
            } else {
                startupActivity.clearSplashAdCache(language);
            }
        }
    }
}
