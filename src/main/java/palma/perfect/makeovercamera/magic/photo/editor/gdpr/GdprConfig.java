/*
 * Keeps GDPR consent switches and protocol-version data in a PreferencesHelper store named
 * gdpr_config, reached through a lazily created process-wide singleton. Each getter reads its own
 * key with a fixed default and each setter writes that key back, so the object holds no state
 * beyond the helper. needsProtocolUpdate combines the stored product switch with an AppStatus and
 * the app version to compute its answer.
 */
package palma.perfect.makeovercamera.magic.photo.editor.gdpr;

import android.content.Context;

import com.meitu.library.application.BaseApplication;
import com.makeup.library.common.util.PreferencesHelper;

import palma.perfect.makeovercamera.magic.photo.editor.common.entity.AppStatus;

/**
 * gdpr数据
 */
public class GdprConfig {
    private String prefsName = "gdpr_config";

    private PreferencesHelper prefs;

    private GdprConfig(Context context) {
        prefs = new PreferencesHelper(context, prefsName);
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile GdprConfig instance;

    /**
     * Built on the first call with the context from BaseApplication.a(); once the field is set,
     * later calls skip the lock.
     */
    public static GdprConfig getInstance() {
        if (instance == null) {
            synchronized (GdprConfig.class) {
                if (instance == null) {
                    instance = new GdprConfig(BaseApplication.a());
                }
            }
        }
        return instance;
    }

    /**
     * These are the preference keys; renaming one orphans any value already stored under the old
     * key.
     */
    private String productSwitchKey = "gdpr_product_switch";
    private String feedbackSwitchKey = "gdpr_feedback_and_communication_switch";
    private String personalizedAdsKey = "gdpr_personalized_ads_switch";
    private String protocolVersionKey = "gdpr_protocol_version";
    private String unreadProtocolVersionKey = "gdpr_unread_protocol_version";
    private String forceUpdateKey = "gdpr_is_force_update_protocol";
    private String protocolUrlKey = "gdpr_protocol_url";
    private String userCheckedKey = "is_user_check_gdpr_option";

    /**
     * getUnreadProtocolVersion returns this until a value is stored, while getProtocolVersion
     * defaults to 0 instead.
     */
    public static int DEFAULT_PROTOCOL_VERSION = 10032;
    /**
     * Takes one string argument through String.format at the %s.
     */
    public static String PRIVACY_ALERT_URL_FORMAT = "file:///android_asset/web/ABPrivacyAlert-%s-20191010.html";

    public void setProtocolVersion(int version) {
        prefs.put(protocolVersionKey, version);
    }


    public void setUnreadProtocolVersion(int version) {
        prefs.put(unreadProtocolVersionKey, version);
    }

    /**
     * Defaults to true when nothing is stored; needsProtocolUpdate treats off as the EEA case.
     */
    public boolean isProductSwitchOn() {
        return prefs.get(productSwitchKey, true);
    }

    public void setProductSwitch(boolean isOn) {
        prefs.put(productSwitchKey, isOn);
    }

    public int getProtocolVersion() {
        return prefs.get(protocolVersionKey, 0);
    }

    public int getUnreadProtocolVersion() {
        return prefs.get(unreadProtocolVersionKey, DEFAULT_PROTOCOL_VERSION);
    }

    public boolean isUserCheckedGdpr() {
        return prefs.get(userCheckedKey, false);
    }

    public boolean isForceUpdateProtocol() {
        return prefs.get(forceUpdateKey, false);
    }

    public void setForceUpdateProtocol(boolean isForce) {
        prefs.put(forceUpdateKey, isForce);
    }

    public void setFeedbackSwitch(boolean isOn) {
        prefs.put(feedbackSwitchKey, isOn);
    }

    public void setPersonalizedAdsSwitch(boolean isOn) {
        prefs.put(personalizedAdsKey, isOn);
    }

    public String getProtocolUrl() {
        return prefs.get(protocolUrlKey, "");
    }

    public void setProtocolUrl(String url) {
        prefs.put(protocolUrlKey, url);
    }

    public boolean isPersonalizedAdsOn() {
        return prefs.get(personalizedAdsKey, true);
    }

    public boolean isFeedbackOn() {
        return prefs.get(feedbackSwitchKey, true);
    }

    /**
     * True only when the product switch is off, the status is 0x2, and the app version divided by
     * 10000 exceeds the previous version divided by 10000; for example, 120345 and 110999 give 12
     * > 11, so true, while 120345 and 120001 both give 12, so false.
     */
    public boolean needsProtocolUpdate(AppStatus appStatus) {
        boolean isEEA = !isProductSwitchOn();
        if (isEEA && appStatus.getStatus() == 0x2) {
            int version = com.meitu.library.util.app.AppInfo.getVersion() / 10000;
            int previousVersion = appStatus.getPreviousVersion() / 10000;
            return version > previousVersion;
        }
        return false;
    }
}
