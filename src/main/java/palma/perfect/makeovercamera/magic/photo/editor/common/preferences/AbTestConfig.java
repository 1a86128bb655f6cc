/*
 * Groups the remote config key names for the ad, pricing and home banner A/B tests, and offers
 * static lookups by key. matchesAbTestValue compares an expected value with the string that
 * getConfigString returns for a key. It returns true without any lookup when the
 * "make_ab_effective" test switch is on.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.preferences;

import android.text.TextUtils;

import com.makeup.library.common.util.DebugLog;

import palma.perfect.makeovercamera.magic.photo.editor.test.TestFunctionSwitch;

/**
 * AB test config
 */
public class AbTestConfig {
    //nativeAds key
    private static final String nativeAdsSaveKey = "native_ads_android_save";
    private static final String nativeAdsLockScreenKey = "native_ads_android_lock_screen";

    private static final String nativeAbtestMoreFreeKey = "native_abtest_more_free_and_watermark";
    private static final String rewardVideoAdChannelKey = "abtest_reward_video_ad_channel_v2";

    //ads_android_business_config
    private static final String adsBusinessConfigKey = "ads_android_business_config";

    // 3,与12个月定价方式
    private static final String pricingAaProductId12moKey = "pricing_test_aa_product_id_12mo";
    private static final String pricingAaProductId3moKey = "pricing_test_aa_product_id_3mo";

    // 首页 banner
    private static final String bannerAbTestKey = "ABTesting_Homepage_Banner";
    /**
     * Log tag built from the simple class name and used by logFetchStart.
     */
    private String tag = AbTestConfig.class.getSimpleName();

    public AbTestConfig() {
    }

    private void logFetchStart() {
        DebugLog.d(tag, "start fetchConfig");
    }

    private void requestConfig() {

    }

    private void putConfig(String key, String vaule){
    }

    public static boolean matchesAbTestValue(String s1, String s2) {
        // The switch is checked first, so when it is on the config is never read. Otherwise
        // TextUtils.equals also treats two nulls as equal.
        return TestFunctionSwitch.isEnabled("make_ab_effective") || TextUtils.equals(s2, getConfigString(s1, ""));
    }

    public static String getConfigString(String key, String defaultVal) {
        return null;
    }

    public static boolean getConfigBoolean(String key, boolean defaultVal) {
        return false;
    }

    public void fetchConfig() {
    }
}
