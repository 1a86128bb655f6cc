// Stand-in for the maker's utility library: view visibility helpers.
package com.makeup.library.common.util;

import android.view.View;

public class ViewAnimUtils {

    private static final long DURATION = 200L;

    public static void setVisible(boolean visible, View... views) {
        for (View v : views) {
            if (v != null) {
                v.animate().cancel();
                v.setAlpha(1f);
                v.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    public static void setViewsVisible(boolean visible, View... views) {
        setVisible(visible, views);
    }

    public static void setVisibility(boolean visible, View... views) {
        setVisible(visible, views);
    }

    public static void showOrHide(boolean visible, View... views) {
        setVisible(visible, views);
    }

    public static void animateVisibility(boolean visible, View... views) {
        for (View v : views) {
            if (v == null || (v.getVisibility() == View.VISIBLE) == visible) {
                continue;
            }
            v.animate().cancel();
            if (visible) {
                v.setAlpha(0f);
                v.setVisibility(View.VISIBLE);
                v.animate().alpha(1f).setDuration(DURATION).start();
            } else {
                v.animate().alpha(0f).setDuration(DURATION).withEndAction(() -> {
                    v.setVisibility(View.GONE);
                    v.setAlpha(1f);
                }).start();
            }
        }
    }

    public static void animateVisible(boolean visible, View... views) {
        animateVisibility(visible, views);
    }

    public static void setVisibleWithAnim(boolean visible, View... views) {
        animateVisibility(visible, views);
    }
}
