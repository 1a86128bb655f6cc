/*
 * Calls PurchaseNavigator.restartApp with the receiver's context on every broadcast it receives,
 * after a debug log. The intent's action and extras are never read.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.makeup.library.common.util.DebugLog;

import palma.perfect.makeovercamera.magic.photo.editor.common.util.PurchaseNavigator;

public class AlarmReceiver extends BroadcastReceiver {
    private static final String logTag = "AlarmReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.d(logTag,"onReceive restartApp ...");
        PurchaseNavigator.restartApp(context);
    }
}
