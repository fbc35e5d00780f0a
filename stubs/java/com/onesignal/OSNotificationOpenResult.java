// Stand-in for the OneSignal SDK (com.onesignal), which is not available here in a form that fits;
// written from the app's callers.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
}
