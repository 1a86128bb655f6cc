package palma.perfect.makeovercamera.magic.photo.editor.other;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import palma.perfect.makeovercamera.magic.photo.editor.R;

/**
 * The "rate this app" prompt, which leads to the app's store page. Once rated it is not offered
 * again by showRateLater.
 */
public class RateApp {
    private static final String PREFS = "rate_app";
    private static final String KEY_RATED = "rated";
    private static final String KEY_COUNT = "count";

    public static void showRateNow(Activity activity, boolean finishOnClose) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_app_title)
                .setMessage(R.string.rate_app_message)
                .setPositiveButton(R.string.rate_app_rate, (dialog, which) -> {
                    prefs(activity).edit().putBoolean(KEY_RATED, true).apply();
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                })
                .setNegativeButton(R.string.rate_app_later, (dialog, which) -> {
                    if (finishOnClose) {
                        activity.finish();
                    }
                })
                .show();
    }

    /**
     * Offers the prompt from the given number of calls on, until the app is rated; otherwise
     * closes at once when finishOnClose is set.
     */
    public static void showRateLater(Activity activity, int afterTimes, boolean finishOnClose) {
        SharedPreferences prefs = prefs(activity);
        int count = prefs.getInt(KEY_COUNT, 0) + 1;
        prefs.edit().putInt(KEY_COUNT, count).apply();
        if (!prefs.getBoolean(KEY_RATED, false) && count >= afterTimes) {
            showRateNow(activity, finishOnClose);
        } else if (finishOnClose) {
            activity.finish();
        }
    }

    private static SharedPreferences prefs(Activity activity) {
        return activity.getSharedPreferences(PREFS, 0);
    }
}
