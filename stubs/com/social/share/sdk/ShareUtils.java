// Stand-in for the social share SDK: shares a message and link through an Android share intent to the named app.
package com.social.share.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;

public class ShareUtils {
    private static final String FACEBOOK = "com.facebook.katana";
    private static final String INSTAGRAM = "com.instagram.android";
    private static final String TWITTER = "com.twitter.android";
    private static final String WHATSAPP = "com.whatsapp";

    public interface ShareCallback {
        void onSuccess();

        void onError(String errorMsg);
    }

    /** Results of the share screens; the intent share needs none of them. */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static boolean isFacebookInstalled(Activity activity) {
        return isInstalled(activity, FACEBOOK);
    }

    public static void shareToFacebook(Activity activity, String url, String message, ShareCallback callback) {
        share(activity, FACEBOOK, url, message, callback);
    }

    public static void shareToInstagram(Activity activity, String url, String message, ShareCallback callback) {
        share(activity, INSTAGRAM, url, message, callback);
    }

    public static void shareToTwitter(Activity activity, String url, String message, ShareCallback callback) {
        share(activity, TWITTER, url, message, callback);
    }

    public static void shareToWhatsapp(Activity activity, String url, String message, ShareCallback callback) {
        share(activity, WHATSAPP, url, message, callback);
    }

    private static boolean isInstalled(Activity activity, String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void share(Activity activity, String packageName, String url, String message, ShareCallback callback) {
        if (!isInstalled(activity, packageName)) {
            callback.onError(packageName + " is not installed");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(packageName);
        intent.putExtra(Intent.EXTRA_TEXT, message + " " + url);
        try {
            activity.startActivity(intent);
            callback.onSuccess();
        } catch (ActivityNotFoundException e) {
            callback.onError(e.getMessage());
        }
    }
}
