// Stand-in for the maker's utility library: dp/px conversion and screen size from the display metrics.
package com.meitu.library.util.device;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DimenUtils {

    private static DisplayMetrics metrics(Context context) {
        return context == null ? Resources.getSystem().getDisplayMetrics() : context.getResources().getDisplayMetrics();
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dp2px(null, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(float dp) {
        return dp2px(null, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(null, dp);
    }

    public static int dpToPxWithContext(Context context, int dp) {
        return dp2px(context, dp);
    }

    public static float px2sp(float px) {
        return px / metrics(null).scaledDensity;
    }

    public static float getDensity(Context context) {
        return metrics(context).density;
    }

    public static float getDensity() {
        return getDensity(null);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenWidth() {
        return getScreenWidth(null);
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getScreenHeight() {
        return getScreenHeight(null);
    }
}
