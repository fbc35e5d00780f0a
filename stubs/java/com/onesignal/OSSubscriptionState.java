// Stand-in for the OneSignal SDK (com.onesignal), which is not available here in a form that fits;
// written from the app's callers.
package com.onesignal;

public class OSSubscriptionState {
    /** The id made by OneSignal init(), read at call time; null if init never ran. */
    public String getUserId() {
        return OneSignal.userId;
    }
}
