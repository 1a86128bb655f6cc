/*
 * Turns an incoming FCM data message into a system notification; tapping it sends a broadcast to
 * FirebaseNotificationReceiver carrying any link from the payload. onMessageReceived logs the data
 * pairs and passes the map to showNotification. That method builds the notification, makes sure
 * its channel exists on Android 8.0 and later, and posts it under a counter-based id.
 */
package palma.perfect.makeovercamera.magic.photo.editor;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.makeup.library.common.util.DebugLog;

import java.util.Map;

import palma.perfect.makeovercamera.magic.photo.editor.common.FirebaseNotificationReceiver;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * The counter is incremented before each use, so the first notification gets id 2. It serves
     * as both the PendingIntent request code and the notification id, so each message gets its own
     * intent and does not replace the last one. It resets when the process restarts.
     */
    private static int notificationId = 1;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A message without a data payload shows nothing here.
        if (remoteMessage.getData().size() > 0) {
            for (String key : remoteMessage.getData().keySet()) {
                DebugLog.d("ravo", " remoteMessage : key = " + key + "  value = " + remoteMessage.getData().get(key));
            }
            showNotification(remoteMessage.getData());
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     */
    private void showNotification(Map<String, String> map) {
        String link = map.get("link");
        Intent intent = new Intent(this, FirebaseNotificationReceiver.class);
        if (!TextUtils.isEmpty(link)) {
            intent.putExtra("link", link);
        }
        intent.setAction("palma.perfect.makeovercamera.magic.photo.editor.FirebaseNotificationReceiver");

        // With FLAG_UPDATE_CURRENT, a PendingIntent that already has this request code gets its
        // extras replaced by this intent's extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, ++notificationId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        String title = map.get("title");
        String body = map.get("body");

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,
                "default_notification_channel_id")
                .setSmallIcon(R.drawable.ic_push_lollipop)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        // A missing or empty title or body falls back to a fixed text.
        notificationBuilder.setContentTitle(TextUtils.isEmpty(title) ? "AirBrush"
                : title);
        notificationBuilder.setContentText(TextUtils.isEmpty(body) ? "AirBrush" : body);

        if (pendingIntent != null){
            notificationBuilder.setContentIntent(pendingIntent);
        }

        NotificationManager notificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            NotificationChannel channel = new NotificationChannel("default_notification_channel_id",
                    "airbrush",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        if (notificationManager != null) {
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }
}
