/*
 * Top-level helpers for AboutActivity: each open function reads a URL string resource through the
 * given activity and hands it to PurchaseNavigator.openUrl.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common

import palma.perfect.makeovercamera.magic.photo.editor.R
import palma.perfect.makeovercamera.magic.photo.editor.common.util.PurchaseNavigator

fun openPrivacyPage(activity: AboutActivity) {
    PurchaseNavigator.openUrl(activity, activity.getString(R.string.app_web_privacy))
}
fun openTermsPage(activity: AboutActivity) {
    PurchaseNavigator.openUrl(activity, activity.getString(R.string.app_web_terms))
}
/**
 * Called from AboutActivity.initView after the base view setup.
 */
fun applyAboutView(activity: AboutActivity) {
}
fun applyCancelButton(fragment: AboutFragment) {
}
