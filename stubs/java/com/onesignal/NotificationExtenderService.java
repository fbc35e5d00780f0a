// Stand-in for the OneSignal SDK (com.onesignal), which is not available here in a form that fits;
// written from the app's callers.
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A received push is an Intent with extras "title", "body" and "data" (JSON string). Tapping a
 * shown notification starts this service again with ACTION_OPENED and the same extras, which is
 * handed to the handler registered by OneSignal init().
 */
public abstract class NotificationExtenderService extends Service {
    static final String ACTION_OPENED = "com.onesignal.NOTIFICATION_OPENED";
    static final String CHANNEL_ID = "onesignal";
    private static int nextId = 1;

    private OSNotificationPayload currentPayload;

    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            OSNotificationPayload payload = payloadFrom(intent);
            if (ACTION_OPENED.equals(intent.getAction())) {
                if (OneSignal.openedHandler != null) {
                    OSNotificationOpenResult result = new OSNotificationOpenResult();
                    result.notification = new OSNotification();
                    result.notification.payload = payload;
                    OneSignal.openedHandler.notificationOpened(result);
                }
            } else {
                currentPayload = payload;
                OSNotificationReceivedResult result = new OSNotificationReceivedResult();
                result.payload = payload;
                onNotificationProcessing(result);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    protected OSNotificationDisplayedResult displayNotification(OverrideSettings settings) {
        OSNotificationPayload payload = currentPayload != null ? currentPayload : new OSNotificationPayload();
        JSONObject data = payload.additionalData != null ? payload.additionalData : new JSONObject();
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        int id = nextId++;
        Intent opened = new Intent(this, getClass()).setAction(ACTION_OPENED)
                .putExtra("title", payload.title)
                .putExtra("body", payload.body)
                .putExtra("data", data.toString());
        PendingIntent contentIntent = PendingIntent.getService(this, id, opened,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(payload.title)
                .setContentText(payload.body)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        if (settings != null && settings.extender != null) {
            builder = settings.extender.extend(builder);
        }
        manager.notify(id, builder.build());
        OSNotificationDisplayedResult result = new OSNotificationDisplayedResult();
        result.androidNotificationId = id;
        return result;
    }

    private static OSNotificationPayload payloadFrom(Intent intent) {
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.title = intent.getStringExtra("title");
        payload.body = intent.getStringExtra("body");
        payload.additionalData = new JSONObject();
        String data = intent.getStringExtra("data");
        if (data != null) {
            try {
                payload.additionalData = new JSONObject(data);
            } catch (JSONException e) {
                payload.additionalData = new JSONObject();
            }
        }
        return payload;
    }
}
