/*
 * Picks a Google Play help page in the app's chosen language and opens it through
 * PurchaseNavigator.openUrl. The language code of the app locale selects the German, Spanish,
 * Russian or Portuguese page. Chinese is split further by country, and every other language falls
 * back to the English page.
 */
@file:JvmName("LanguageHelpOpener")

package palma.perfect.makeovercamera.magic.photo.editor.common.ui.dialogs

import android.content.Context

import com.makeup.library.common.util.LanguageUtil

import palma.perfect.makeovercamera.magic.photo.editor.common.util.PurchaseNavigator

/**
 * 根据当前语言环境，打开对应语言的 Google Play 帮助页面
 *
 * @param context 上下文对象，用于获取语言环境并打开页面
 */
fun openHelpPage(context: Context) {
    val defaultLanguage = LanguageUtil.getAppLanguage(context)
    val language = defaultLanguage.locale.language

    val url = when (language) {
        "de" -> "https://support.google.com/googleplay/answer/7018481?&hl=de"
        "es" -> "https://support.google.com/googleplay/answer/7018481?&hl=es"
        "ru" -> "https://support.google.com/googleplay/answer/7018481?&hl=ru"
        "pt" -> "https://support.google.com/googleplay/answer/7018481?&hl=pt"
        "zh" -> {
            val country = defaultLanguage.locale.country
            // Only country CN gets the zh-Hans page; any other Chinese locale, such as zh-TW, gets
            // the zh-HK page.
            if (country == "CN") {
                "https://support.google.com/googleplay/answer/7018481?hl=zh-Hans&ref_topic=1689236"
            } else {
                "https://support.google.com/googleplay/answer/7018481?hl=zh-HK&ref_topic=1689236"
            }
        }
        else -> "https://support.google.com/googleplay/answer/7018481?hl=en&ref_topic=1689236"
    }

    PurchaseNavigator.openUrl(context, url)
}
