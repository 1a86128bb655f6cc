package palma.perfect.makeovercamera.magic.photo.editor.other;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.AppUtils;

/**
 * Asks the user to rate the app in the store.
 */
public class RateApp {

    /**
     * Opens the app's store page; finishes the activity afterwards when asked to.
     */
    public static void showRateNow(Activity activity, boolean finishAfter) {
        AppUtils.openRateApp(activity);
        if (finishAfter) {
            activity.finish();
        }
    }

    /**
     * Shows the rate prompt at most maxTimes times in all; once it was shown that often, only finishes (when
     * asked to). Both answers finish the activity when asked to.
     */
    public static void showRateLater(Activity activity, int maxTimes, boolean finishAfter) {
        SharedPreferences prefs = activity.getSharedPreferences("rate_app", Context.MODE_PRIVATE);
        int shown = prefs.getInt("shown", 0);
        if (shown >= maxTimes) {
            if (finishAfter) {
                activity.finish();
            }
            return;
        }
        prefs.edit().putInt("shown", shown + 1).apply();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_app_title)
                .setMessage(R.string.rate_app_message)
                .setPositiveButton(R.string.rate_app_now, (dialog, which) -> showRateNow(activity, finishAfter))
                .setNegativeButton(R.string.rate_app_later, (dialog, which) -> {
                    if (finishAfter) {
                        activity.finish();
                    }
                })
                .show();
    }
}
