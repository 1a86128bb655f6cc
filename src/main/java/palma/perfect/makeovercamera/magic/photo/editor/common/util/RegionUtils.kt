/*
 * Answers region questions from the country code stored by PreferenceHelper, and maps the device's
 * default locale to one of a few supported language tags.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.util

import android.content.Context
import android.os.Build
import android.text.TextUtils
import java.util.Locale
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.PreferenceHelper

object RegionUtils {
    const val EU_COUNTRIES =
        "AT,BE,BG,CY,HR,CZ,DK,EE,FI,FR,DE,GR,HU,IE,IT,LV,LT,LU,MT,NL,PL,PT,RO,SK,SI,ES,SE,GB"

    private fun isEuCountryCode(cc: String): Boolean {
        return if (TextUtils.isEmpty(cc)) {
            false
        } else {
            val ccUp = cc.uppercase()
            // A substring test on the comma-separated list: "de" upper-cases to "DE" and matches,
            // while an empty code returns false before the test.
            EU_COUNTRIES.contains(ccUp)
        }
    }

    @JvmStatic
    fun isJapan(context: Context?): Boolean {
        if (context == null) {
            return false
        }

        val cc = PreferenceHelper.getCountryCode(context)

        return "JP" == cc
    }

    @JvmStatic
    fun isEuCountry(context: Context): Boolean {
        val cc = PreferenceHelper.getCountryCode(context)
        return isEuCountryCode(cc)
    }

    @JvmStatic
    fun getLanguageCode(): String {
        val locale = Locale.getDefault()
        val languageCode = locale.language
        // countryCode holds the locale's script, such as "Hans", not a country; below API 21 it
        // stays empty.
        val countryCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Locale.getDefault().script
        } else {
            ""
        }
        // Each branch tests whether the language code appears inside the given string, so "pt"
        // matches "pt-rBR"; anything unmatched falls back to "en".
        val language = when {
            "es".contains(languageCode) -> "es"
            "pt-rBR".contains(languageCode) -> "pt"
            "ru-rRU".contains(languageCode) -> "ru"
            "hi-rIN".contains(languageCode) -> "hi"
            // Chinese gives "zh-Hans" only when the country is CN or the script is Hans, so zh_TW
            // with no script returns "en".
            Locale.CHINESE.language.contains(languageCode) -> {
                val currentCountryName = Locale.getDefault().country.uppercase()
                if (TextUtils.equals("CN", currentCountryName)
                    || TextUtils.equals(countryCode, "Hans")
                ) {
                    "zh-Hans"
                } else {
                    "en"
                }
            }
            else -> "en"
        }
        return language
    }
}
