/*
 * Turns timestamps and durations into day counts and display strings for the app's language, and
 * extends a purchase time by the period tied to a product id.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.util

import android.text.TextUtils
import com.meitu.library.application.BaseApplication
import com.makeup.library.common.util.LanguageUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseManager.UnlockChecker

object DateUtils {
    @JvmStatic
    fun daysBetween(date1: Date?, date2: Date?): Int {
        // Counts whole days only, truncated toward zero: 36 hours gives 1, and a date2 before
        // date1 gives a negative count.
        return if (date1 != null && date2 != null)
            ((date2.time - date1.time) / (3600 * 24 * 1000L)).toInt()
        else 0
    }

    @JvmStatic
    fun formatDuration(millis: Long): String {
        // Whole days are dropped first, so 90061000 ms (1 day, 1 h, 1 min, 1 s) leaves 3661000 and
        // prints "01:01:01"; each part is zero-padded to two digits.
        val secondFromMillis = millis % 86400000
        val hourFromMillis = secondFromMillis.rem(3600 * 1000)
        val minuteFromMillis = hourFromMillis.rem(60 * 1000)

        val hi = secondFromMillis / (3600 * 1000)
        val hour = if (hi > 9) "$hi" else "0$hi"
        val mi = hourFromMillis / (60 * 1000)
        val minute = if (mi > 9) "$mi" else "0$mi"
        val si = minuteFromMillis / (1000)
        val second = if (si > 9) "$si" else "0$si"
        return "$hour:$minute:$second"
    }

    @JvmStatic
    fun formatMonthYear(timeInMillis: Long): String {
        val date = Date(timeInMillis)
        val appLanguageLocale = LanguageUtil.getAppLanguageLocale(BaseApplication.a())
        // The pattern is chosen by the app language locale. Chinese puts the year first; Russian,
        // Spanish and German put the month then the year; all others put a comma between month and
        // year.
        val result = when {
            TextUtils.equals("CN", appLanguageLocale.country) ||
                    TextUtils.equals("zh", appLanguageLocale.language) ->
                SimpleDateFormat("yyyy年MMM", LanguageUtil.getAppLanguageLocale(BaseApplication.a()))
            TextUtils.equals("RU", appLanguageLocale.country) ||
                    TextUtils.equals("es", appLanguageLocale.language) ||
                    TextUtils.equals("de", appLanguageLocale.language) ->
                SimpleDateFormat("MMM yyyy", LanguageUtil.getAppLanguageLocale(BaseApplication.a()))
            else -> {
                SimpleDateFormat("MMM, yyyy", LanguageUtil.getAppLanguageLocale(BaseApplication.a()))
            }
        }.format(date)
        return result
    }

    @JvmStatic
    fun formatDate(timeInMillis: Long): String {
        val date = Date(timeInMillis)
        return SimpleDateFormat("MMM dd, yyyy", LanguageUtil.getAppLanguageLocale(BaseApplication.a())).format(date)
    }

    @JvmStatic
    fun millisToDays(millis: Long): Int {
        // Uses truncating division, so 1.5 days of millis gives 1.
        return (millis / (3600 * 24 * 1000)).toInt()
    }

    @JvmStatic
    fun addBillingPeriod(timeInMillis: Long, sku: String): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeInMillis
        // Only this product id is extended in days, from getDurationDays; every other id adds
        // getDurationMonths months. Calendar clamps the day, so Jan 31 plus one month lands on the
        // last day of February.
        if ("palma.perfect.makeovercamera.magic.photo.editor.unlock_all_7d" == sku) {
            calendar.add(Calendar.DATE, UnlockChecker.getDurationDays(sku))
        } else {
            calendar.add(Calendar.MONTH, UnlockChecker.getDurationMonths(sku))
        }
        return calendar.timeInMillis
    }
}
