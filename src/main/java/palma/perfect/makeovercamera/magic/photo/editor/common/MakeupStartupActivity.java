package palma.perfect.makeovercamera.magic.photo.editor.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.makeup.library.common.util.LanguageUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import palma.perfect.makeovercamera.magic.photo.editor.advert.AdIds;
import palma.perfect.makeovercamera.magic.photo.editor.advert.MakeupActivitySplashAdvert;
import palma.perfect.makeovercamera.magic.photo.editor.common.entity.AppStatus;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper;
import palma.perfect.makeovercamera.magic.photo.editor.gdpr.ActivityGDPRNotify1;
import palma.perfect.makeovercamera.magic.photo.editor.gdpr.GdprConfig;
import palma.perfect.makeovercamera.magic.photo.editor.gdpr.ProtocolData;
import palma.perfect.makeovercamera.magic.photo.editor.gdpr.ProtocolInfo;
import palma.perfect.makeovercamera.magic.photo.editor.http.AdvertApi;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;

/**
 * The logo screen behind the launcher icons (MakeupStartupActivity and its $VIP alias): refreshes the cached
 * splash ad of the app language for the next start and opens the home screen, or first the updated privacy
 * protocol for a user who turned the product switch off; the onboarding guide after a first install.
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
        AppStatus status = PreferenceHelper.getAppStatus(this, false);
        GdprConfig gdpr = GdprConfig.getInstance();
        if (gdpr.needsProtocolUpdate(status)) {
            ProtocolInfo info = new ProtocolInfo();
            info.setUrl(String.format(GdprConfig.PRIVACY_ALERT_URL_FORMAT, LanguageUtil.getLanguageCode(this)));
            info.setVersion(gdpr.getUnreadProtocolVersion());
            ProtocolData protocol = new ProtocolData();
            protocol.setInfo(info);
            startActivity(new Intent(this, ActivityGDPRNotify1.class).putExtra(ActivityGDPRNotify1.EXTRA_PROTOCOL_DATA, protocol));
        } else {
            startActivity(new Intent(this, MakeupHomeActivity.class));
        }
        if (!splashAdUrl.isEmpty()) {
            startActivity(new Intent(this, MakeupActivitySplashAdvert.class));
        } else if (status.getStatus() == AppStatus.FIRST_INSTALL) {
            startActivity(new Intent(this, MakeupFeatureGuideActivity.class));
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
