/*
 * Keeps the application context in a static field and registers OneSignal's handler for opened
 * notifications before calling init. On a tap, the handler picks the target activity from the
 * payload's "type". It passes the payload's id and a "yes" notification flag, and starts that
 * activity in a new task.
 */
package belrino.idream.stafftaskmanagment;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

/**
 * Starts OneSignal and opens the screen that a tapped notification names in its additional data:
 * "type" is task, assigned or ticket, and "id" the record to load.
 */
public class ApplicationClass extends Application {
    /**
     * Set once in onCreate; getContext returns null if it is called before the application has
     * been created.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new OneSignal.NotificationOpenedHandler() {
                    @Override
                    public void notificationOpened(OSNotificationOpenResult result) {
                        JSONObject data = result.notification.payload.additionalData;
                        // optString returns an empty string for a missing key, so a payload
                        // without "type" reaches the final branch and opens nothing.
                        String type = data.optString("type");
                        Class<?> screen;
                        if (type.equals("task")) {
                            screen = ViewActivity.class;
                        } else if (type.equals("assigned")) {
                            screen = AssignedviewActivity.class;
                        } else if (type.equals("ticket")) {
                            screen = TicketviewActivity.class;
                        } else {
                            return;
                        }
                        Intent intent = new Intent(context, screen);
                        intent.putExtra("notification", "yes");
                        intent.putExtra("id", data.optString("id"));
                        // NEW_TASK is required because the activity is started from the
                        // application context, which is not an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                })
                .init();
    }
}
