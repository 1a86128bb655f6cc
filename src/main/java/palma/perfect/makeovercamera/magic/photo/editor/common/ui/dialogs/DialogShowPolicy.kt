/*
 * Gates a dialog by policy code and purchase status, keeping the last shown policy code in
 * preferences. shouldShowDialog compares the policy with the stored code (0 if unset) and calls
 * recordDialogShown whenever it answers yes. resetDialogShowStatus clears the stored code.
 */
@file:JvmName("DialogShowPolicy")

package palma.perfect.makeovercamera.magic.photo.editor.common.ui.dialogs

import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper

private const val DIALOG_SHOW_STATUS: String = "dialog_show_status"

// dialogShowPolicy 取值为 2、5、10
fun shouldShowDialog(hasPurchased: Boolean, dialogShowPolicy: Int): Boolean {
    val preferenceHelper = PreferenceHelper.getPreferences()
    val mappedShowPolicy = preferenceHelper.getInt(DIALOG_SHOW_STATUS, 0)
    var showResult = false

    when (dialogShowPolicy) {
        2 -> {
            // Only non-buyers pass, and only while the stored code is below 2. With nothing
            // stored, 2 > 0 passes and records 2, so the next call sees 2 > 2 and fails.
            showResult = !hasPurchased && dialogShowPolicy > mappedShowPolicy
        }

        5 -> {
            showResult = hasPurchased || dialogShowPolicy > mappedShowPolicy
        }

        10 -> {
            showResult = true
        }
    }

    // 如果要显示弹窗，记录策略
    if (showResult) {
        recordDialogShown(hasPurchased, dialogShowPolicy)
    }

    return showResult
}

fun resetDialogShowStatus() {
    val preferenceHelper = PreferenceHelper.getPreferences()
    preferenceHelper.remove(DIALOG_SHOW_STATUS)
}

fun recordDialogShown(hasPurchased: Boolean, dialogShowPolicy: Int) {
    // Policy 10 is stored only for non-buyers, and codes other than 2, 5 and 10 are never stored.
    if (dialogShowPolicy == 2 || dialogShowPolicy == 5) {
        val preferenceHelper = PreferenceHelper.getPreferences()
        preferenceHelper.putInt(DIALOG_SHOW_STATUS, dialogShowPolicy)
    } else if (dialogShowPolicy == 10 && !hasPurchased) {
        val preferenceHelper = PreferenceHelper.getPreferences()
        preferenceHelper.putInt(DIALOG_SHOW_STATUS, dialogShowPolicy)
    }
}
