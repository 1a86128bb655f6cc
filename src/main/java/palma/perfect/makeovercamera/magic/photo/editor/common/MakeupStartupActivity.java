package palma.perfect.makeovercamera.magic.photo.editor.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.makeup.library.common.util.LanguageUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import palma.perfect.makeovercamera.magic.photo.editor.advert.AdIds;
import palma.perfect.makeovercamera.magic.photo.editor.advert.MakeupActivitySplashAdvert;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.http.AdvertApi;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;

/**
 * The logo screen behind the launcher icons (MakeupStartupActivity and its $VIP alias): refreshes the cached
 * splash ad of the app language for the next start and opens the home screen.
 */
public class MakeupStartupActivity extends Activity {

    private static ExecutorService executor;

    String splashAdUrl;

    /**
     * Starts the start-up worker thread ahead of the logo screen.
     */
    public static synchronized void prewarmExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(() -> { });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashAdUrl = PreferenceHelper.getInstance().getString("splash_ad_url" + LanguageUtil.getLanguageCode(this), "");
        AdvertApi.requestAdverts(new AdvertCallback(this), PurchaseFreeUtilsKt.isFreeEnabled(), AdIds.SSPagePlaceholder);
        startActivity(new Intent(this, MakeupHomeActivity.class));
        if (!splashAdUrl.isEmpty()) {
            startActivity(new Intent(this, MakeupActivitySplashAdvert.class));
        }
        finish();
    }

    /**
     * Drops the cached splash ad of the language (null: the app language).
     */
    public void clearSplashAdCache(String language) {
        String lang = language == null ? LanguageUtil.getLanguageCode(this) : language;
        PreferenceHelper.getInstance().remove("splash_ad_url" + lang);
        PreferenceHelper.getInstance().remove("splash_ad_end_time" + lang);
        PreferenceHelper.getInstance().remove("splash_ad_replace_ad" + lang);
    }
}
