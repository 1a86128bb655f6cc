/*
 * Starts this app's screens by explicit class name, and outside links by view intents, all through
 * one shared start helper. Each page gets its intent from page(), which binds the class name to
 * the caller's package. start() adds FLAG_ACTIVITY_NEW_TASK for non-activity contexts and swallows
 * ActivityNotFoundException with a log line, so a wrong class name fails quietly instead of
 * crashing. Several public methods are aliases that forward to openPurchase, openGdprSettings,
 * openExternalUrl or openLink.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.makeup.library.common.util.DebugLog;

import palma.perfect.makeovercamera.magic.photo.editor.purchase.data.PurchaseInfo;

/**
 * Opens the app's pages by their manifest names: the subscription page, home, editor, camera,
 * tutorials, GDPR pages and outside links.
 */
public class PurchaseNavigator {

    private static final String TAG = "PurchaseNavigator";
    private static final String PACKAGE = "palma.perfect.makeovercamera.magic.photo.editor";
    /**
     * These class names are plain strings, so renaming or moving an activity is not caught at
     * compile time; page() then matches nothing and start() only logs.
     */
    private static final String PAY_ACTIVITY = PACKAGE + ".purchase.view.PayActivity";
    private static final String HOME_ACTIVITY = PACKAGE + ".common.MakeupHomeActivity";
    private static final String SPLASH_ACTIVITY = PACKAGE + ".D_Makeup_Splashi";
    private static final String EDIT_ACTIVITY = PACKAGE + ".edit.view.MakeupEditActivity";
    private static final String CAMERA_ACTIVITY = PACKAGE + ".camera.view.MakeupCameraActivity";
    private static final String VIDEO_HELP_ACTIVITY = PACKAGE + ".edit.view.fragment.MakeupVideoHelpActivity";
    private static final String GDPR_SETTINGS_ACTIVITY = PACKAGE + ".gdpr.ActivityGDPRNotify2";

    public static void openPurchase(Context context, PurchaseInfo.PurchaseType type) {
        Intent intent = page(context, PAY_ACTIVITY);
        intent.putExtra("purchase_type", type);
        start(context, intent);
    }

    /** A purchase link: PayActivity reads its from_type. */
    public static void openPurchase(Context context, String link) {
        // The link travels as the intent data, not as an extra.
        start(context, page(context, PAY_ACTIVITY).setData(Uri.parse(link)));
    }

    public static void startPurchase(Activity activity, PurchaseInfo.PurchaseType type) {
        openPurchase(activity, type);
    }

    public static void openPurchasePage(Activity activity, PurchaseInfo.PurchaseType type) {
        openPurchase(activity, type);
    }

    public static void navigate(Activity activity, PurchaseInfo.PurchaseType type) {
        openPurchase(activity, type);
    }

    /** Back to a fresh home screen, e.g. after the language changed. */
    public static void navigate(Context context) {
        start(context, page(context, HOME_ACTIVITY)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public static void restartApp(Context context) {
        start(context, page(context, SPLASH_ACTIVITY)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public static void startNextPage(Activity activity) {
        start(activity, page(activity, HOME_ACTIVITY));
    }

    public static void startDefaultPage(Activity activity) {
        // Opens the same GDPR screen as openGdprSettings.
        openGdprSettings(activity);
    }

    public static void openGdprSettings(Activity activity) {
        start(activity, page(activity, GDPR_SETTINGS_ACTIVITY));
    }

    public static void startEdit(Activity activity, String path, boolean fromCamera) {
        Intent intent = page(activity, EDIT_ACTIVITY);
        intent.putExtra("EXTRA_PATH", path);
        intent.putExtra("EXTRA_FROM_CAMERA", fromCamera);
        start(activity, intent);
    }

    public static void openCamera(Activity activity, boolean fromGuide) {
        start(activity, page(activity, CAMERA_ACTIVITY).putExtra("EXTRA_FROM_GUIDE", fromGuide));
    }

    public static void openVideoHelp(Activity activity, int from) {
        start(activity, page(activity, VIDEO_HELP_ACTIVITY).putExtra("EXTRA_FROM", from));
    }

    public static void openUrl(Context context, String url) {
        openExternalUrl(context, url);
    }

    public static void openUrlWithTitle(Context context, String url, String title) {
        // The title is sent as EXTRA_TITLE; whether it appears depends on the app that handles the
        // link.
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtra(Intent.EXTRA_TITLE, title));
    }

    public static void openExternalUrl(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** An app link or scheme URL is handed to whichever page of this app declares it. */
    public static void openLink(Activity activity, String link) {
        // setPackage keeps the intent inside this app. If no filter here matches, the link is not
        // offered to other apps and start() only logs.
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(PACKAGE));
    }

    public static void openScheme(Activity activity, String url) {
        openLink(activity, url);
    }

    private static Intent page(Context context, String className) {
        // setClassName(Context, String) uses the context's package, so only classes of this app
        // can be named.
        return new Intent().setClassName(context, className);
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-activity context needs NEW_TASK, while an activity
        // context starts the page in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The failure is only logged, so callers get no signal that nothing opened.
            DebugLog.e(TAG, "no page for " + intent);
        }
    }
}
