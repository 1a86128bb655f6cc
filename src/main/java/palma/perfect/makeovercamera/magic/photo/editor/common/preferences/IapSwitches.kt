/*
 * Exposes these switches to Java as IapSwitches; the master IAP switch is hardcoded off, while
 * is_all_ipa comes from preferences, defaulting to false.
 */
@file:JvmName("IapSwitches")

package palma.perfect.makeovercamera.magic.photo.editor.common.preferences

import android.app.Activity

/**
 * iap总开关
 */
fun isIapEnabled(): Boolean {
    return false
}

/**
 * 是否所有界面显示IPA
 */
fun isAllIpaEnabled(): Boolean {
    return PreferenceHelper.get().getBoolean("is_all_ipa", false)
}

fun clearRedDots(activity: Activity?) {
}
