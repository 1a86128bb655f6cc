/*
 * Static helpers shared across the app: device checks (memory, OpenGL ES level, build type), the
 * one-time prompt for switching to the VIP launcher icon, and enabling and disabling manifest
 * components. Further helpers open settings and store pages, build alert dialogs, read the image
 * an outside app sent, and adjust touch areas and margins. The memory, OpenGL and debuggable
 * checks read the static appContext, so init() must run before any of them; the other methods take
 * their context as an argument.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.meitu.library.application.BaseApplication;

import palma.perfect.makeovercamera.magic.photo.editor.BuildConfig;
import palma.perfect.makeovercamera.magic.photo.editor.common.preferences.ImageConfig;
import palma.perfect.makeovercamera.magic.photo.editor.other.RateApp;
import palma.perfect.makeovercamera.magic.photo.editor.purchase.presenter.PurchaseFreeUtilsKt;

/**
 * App-wide helpers: device facts, launcher icon components, store and settings pages, dialogs, view touch
 * areas and margins.
 */
public class AppUtils {

    /**
     * This is the launcher component whose enabled state isVipIconEnabled reads; ComponentName
     * resolves it against the caller's package.
     */
    private static final String VIP_COMPONENT = "palma.perfect.makeovercamera.magic.photo.editor.common.MakeupStartupActivity$VIP";

    /**
     * The field is null until init() runs, so getMemorySizeMb, isFeatureSupported and isDebuggable
     * throw NullPointerException if called before then.
     */
    private static Context appContext;

    public static void init() {
        appContext = BaseApplication.a();
    }

    public static void setup(Context context) {
        initImageQuality(context);
    }

    /**
     * Picture quality tiers follow the device memory.
     */
    public static void initImageQuality(Context context) {
        ImageConfig.adjustPictureQualityByMemory(context);
    }

    public static long getMemorySizeMb() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // totalMem is in bytes, and dividing by 1,048,576 gives whole mebibytes: 4,294,967,296
        // bytes becomes 4096.
        return info.totalMem / (1024 * 1024);
    }

    /**
     * Highlighter and matte need OpenGL ES 3.
     */
    public static boolean isFeatureSupported() {
        ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        // reqGlEsVersion packs the major version into the upper 16 bits, so 0x30000 is OpenGL ES
        // 3.0, and 0x30002 (3.2) also passes.
        return manager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x30000;
    }

    public static boolean isBeta() {
        return "beta".equals(BuildConfig.BUILD_TYPE);
    }

    public static boolean isDebuggable() {
        return (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void checkPurchaseStatus(Activity activity) {
        // The activity must be a FragmentActivity; otherwise the cast throws ClassCastException.
        PurchaseFreeUtilsKt.checkPurchaseState(((FragmentActivity) activity).getSupportFragmentManager());
    }

    /**
     * True once: the VIP launcher icon is not on yet and the user was not asked before.
     */
    public static boolean needIconSwitch(Context context) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("icon_switch", Context.MODE_PRIVATE);
        if (prefs.getBoolean("asked", false) || isVipIconEnabled(context)) {
            return false;
        }
        // The flag is written before returning true, so only the first qualifying call gets true.
        // Later calls return false even while the icon is still off.
        prefs.edit().putBoolean("asked", true).apply();
        return true;
    }

    public static boolean isVipIconEnabled(Context context) {
        // Only an explicit ENABLED state counts. The default state, meaning whatever the manifest
        // declares, returns false here even if the manifest enables the component.
        return context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, VIP_COMPONENT))
                == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }

    public static void enableComponent(Context context, String className) {
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, className),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    public static void disableComponent(Context context, String className) {
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, className),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        // Needed because the context may be an application context rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openRateApp(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException noStore) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    /**
     * After the first saved photo the user is asked once to rate the app.
     */
    public static void handleFirstSave(Activity activity) {
        RateApp.showRateLater(activity, 1, false);
    }

    /**
     * An alert with the texts given; a null text leaves its part out.
     */
    public static AlertDialog showAlertDialog(Activity activity, String title, String message,
                                              String positiveText, DialogInterface.OnClickListener positiveListener,
                                              String negativeText, DialogInterface.OnClickListener negativeListener,
                                              DialogInterface.OnCancelListener cancelListener, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setCancelable(cancelable).setOnCancelListener(cancelListener);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        // show() creates and displays the dialog in one step, so the activity must still be alive
        // at this point.
        return builder.show();
    }

    /**
     * The image an outside app handed over (ACTION_SEND or ACTION_VIEW).
     */
    public static boolean hasImageUri(Intent intent) {
        return imageUri(intent) != null;
    }

    public static String getImagePath(Intent intent, Activity activity) {
        Uri uri = imageUri(intent);
        if (uri == null) {
            return null;
        }
        // A file URI already holds the path, so no content query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (android.database.Cursor cursor = activity.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            // try-with-resources closes the cursor. A null cursor, an empty result and a row whose
            // DATA column is null all give null.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    private static Uri imageUri(Intent intent) {
        if (intent == null) {
            return null;
        }
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            // A share intent carries the image in EXTRA_STREAM and a view intent carries it as its
            // data URI; any other action yields null.
            return intent.getParcelableExtra(Intent.EXTRA_STREAM);
        }
        return Intent.ACTION_VIEW.equals(intent.getAction()) ? intent.getData() : null;
    }

    /**
     * Widens the view's touch area by the given pixels on every side (through its parent).
     */
    public static void expandTouchArea(View view, int pixels) {
        // The view must already be attached to a parent that is a View; otherwise this cast
        // throws.
        View parent = (View) view.getParent();
        // Posted so that the hit rect is read after the parent has laid out its children; before
        // layout the rect would be empty.
        parent.post(() -> {
            Rect bounds = new Rect();
            view.getHitRect(bounds);
            // Negative insets grow the rect, so a 100x40 hit rect with pixels 10 becomes 120x60. A
            // parent holds only one TouchDelegate, so a later call for a sibling view replaces
            // this one.
            bounds.inset(-pixels, -pixels);
            parent.setTouchDelegate(new TouchDelegate(bounds, view));
        });
    }

    public static void setTopMargin(View view, int margin) {
        // Throws ClassCastException if the view's layout params are not MarginLayoutParams.
        // Calling setLayoutParams afterwards requests the new layout.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = margin;
        view.setLayoutParams(params);
    }

    public static void setMargin(View view, int margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(params);
    }
}
