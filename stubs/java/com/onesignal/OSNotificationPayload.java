// Stand-in for the OneSignal SDK (com.onesignal), which is not available here in a form that fits;
// written from the app's callers.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String title;
    public String body;
    public JSONObject additionalData;
}
