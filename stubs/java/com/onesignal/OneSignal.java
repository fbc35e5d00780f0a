// Stand-in for the OneSignal SDK (com.onesignal), which is not available here in a form that fits;
// written from the app's callers.
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class OneSignal {
    static String userId;
    static NotificationOpenedHandler openedHandler;

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static OSPermissionSubscriptionState getPermissionSubscriptionState() {
        return new OSPermissionSubscriptionState();
    }

    public static class Builder {
        private final Context context;
        private NotificationOpenedHandler handler;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public void init() {
            SharedPreferences prefs = context.getSharedPreferences("OneSignal", Context.MODE_PRIVATE);
            String id = prefs.getString("userId", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("userId", id).apply();
            }
            userId = id;
            openedHandler = handler;
        }
    }
}
