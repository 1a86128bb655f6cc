// Stand-in for the maker's utility library: toasts.
package com.makeup.library.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void show(Context context, String text) {
        make(context, text, Toast.LENGTH_SHORT, false);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showShort(Context context, int resId) {
        show(context, resId);
    }

    public static void showMessage(Context context, int resId) {
        show(context, resId);
    }

    public static void showMessage(Context context, String text) {
        show(context, text);
    }

    public static void showText(Context context, String text) {
        show(context, text);
    }

    public static void showToastCentered(Context context, int resId) {
        make(context, context.getString(resId), Toast.LENGTH_SHORT, true);
    }

    public static void showTip(Context context) {
        make(context, "Downloading over the network", Toast.LENGTH_LONG, false);
    }

    public static void cancelToast() {
        MAIN.post(() -> {
            if (sToast != null) {
                sToast.cancel();
                sToast = null;
            }
        });
    }

    private static void make(Context context, String text, int duration, boolean centered) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable show = () -> {
            if (sToast != null) {
                sToast.cancel();
            }
            sToast = Toast.makeText(app, text, duration);
            if (centered) {
                sToast.setGravity(Gravity.CENTER, 0, 0);
            }
            sToast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }
}
