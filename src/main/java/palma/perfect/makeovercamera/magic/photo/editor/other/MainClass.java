package palma.perfect.makeovercamera.magic.photo.editor.other;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/**
 * Banner and native ads by placement name, shown in a container of the calling screen. The
 * container collapses while no ad fills it: when ads are turned off ("AdsNO") or none loads.
 */
public class MainClass {
    private static final String TAG = "MainClass";

    public static void showBannerWithNameView(String placement, Activity activity, String viewName) {
        showBannerWithView(placement, activity, activity.findViewById(ModUtils.findViewId(activity, viewName)));
    }

    public static void showNativeWithNameView(String placement, Activity activity, String viewName) {
        showNativeWithView(placement, activity, activity.findViewById(ModUtils.findViewId(activity, viewName)));
    }

    public static void showBannerWithView(String placement, Activity activity, ViewGroup container) {
        load(placement, activity, container);
    }

    public static void showNativeWithView(String placement, Activity activity, ViewGroup container) {
        load(placement, activity, container);
    }

    /**
     * A banner laid over the screen's content, at the top (0) or the bottom.
     */
    public static void showBannerOverView(String placement, Activity activity, int position) {
        load(placement, activity, null);
    }

    private static void load(String placement, Activity activity, ViewGroup container) {
        boolean adsOff = activity.getSharedPreferences("AdsNO", 0).getBoolean("value", false);
        // The ad network is not reachable here: no placement ever fills.
        Log.d(TAG, (adsOff ? "ads off, " : "no ad for ") + placement);
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }
}
