/*
 * Opens a link carried in a broadcast's "link" extra, but only when the action equals
 * ACTION_FIREBASE_NOTIFICATION. onReceive checks the action and that the link is non-empty, then
 * hands the link to openLink. openLink picks a destination from two tests: whether
 * UrlUtil.isWebUrl accepts the link, and whether isPackageForeground finds a task headed and based
 * by this app. When such a task exists, a web URL goes to PurchaseNavigator.openPurchase and
 * anything else goes to WebActivity. Otherwise both kinds start MakeupHomeActivity with the link.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.List;

import palma.perfect.makeovercamera.magic.photo.editor.advert.WebActivity;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.PurchaseNavigator;
import palma.perfect.makeovercamera.magic.photo.editor.common.util.UrlUtil;

public class FirebaseNotificationReceiver extends BroadcastReceiver {

    private void openLink(Context context, String link) {
        boolean purchaseLink = UrlUtil.isWebUrl(link);
        if (purchaseLink){
            if (isPackageForeground(context, "palma.perfect.makeovercamera.magic.photo.editor")) {
                PurchaseNavigator.openPurchase(context, link);
            } else {
                Intent purchaseIntent = new Intent(context, MakeupHomeActivity.class);
                // NEW_TASK is required to start an activity from a receiver's context. CLEAR_TOP
                // with SINGLE_TOP delivers the intent to an existing MakeupHomeActivity rather
                // than stacking a new one.
                purchaseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                purchaseIntent.putExtra("link", link);
                context.startActivity(purchaseIntent);
            }
        } else {
            if (isPackageForeground(context, "palma.perfect.makeovercamera.magic.photo.editor")){
                Intent intent=new Intent();
                intent.setClass(context, WebActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Here the address is passed under "url", unlike the "link" extra used for
                // MakeupHomeActivity.
                intent.putExtra("url",link);
                context.startActivity(intent);
            } else {
                Intent intent=new Intent(context,MakeupHomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("link", link);
                context.startActivity(intent);
            }
        }
    }

    // True when a running task has the given package both at its top and at its base.
    public static boolean isPackageForeground(Context context,String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null){
            return false;
        }
        // Asks for at most 100 tasks. On newer Android releases getRunningTasks reports only the
        // caller's own tasks.
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(100);
        if (runningTasks != null && runningTasks.size()!=0){
            for (ActivityManager.RunningTaskInfo appTask : runningTasks) {
                // Both ends must match. A task based in another app with one of this app's
                // activities on top does not count.
                if (appTask.topActivity.getPackageName().equals(packageName) && appTask.baseActivity.getPackageName().equals(packageName)){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action=intent.getAction();
        if (ACTION_FIREBASE_NOTIFICATION.equals(action)){
            final String link=intent.getStringExtra("link");
            // A missing or empty link ends handling without starting anything.
            if (!TextUtils.isEmpty(link)){
                openLink(context, link);
            }
        }
    }

    /**
     * Action the sender must set for onReceive to act; any other action is ignored.
     */
    public static final String ACTION_FIREBASE_NOTIFICATION="palma.perfect.makeovercamera.magic.photo.editor.FirebaseNotificationReceiver";
}
