/*
 * Customizes each OneSignal notification before it is shown. The extender sets the launcher icon
 * as both the large and small icon and applies a fixed accent color. The notification is then
 * displayed with those overrides, and its Android id is logged. Returning true tells OneSignal
 * that the notification was handled here.
 */
package belrino.idream.stafftaskmanagment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationDisplayedResult;
import com.onesignal.OSNotificationReceivedResult;

import java.math.BigInteger;

public class MyNotificationExtenderService extends NotificationExtenderService {
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        OverrideSettings overrideSettings = new OverrideSettings();
        overrideSettings.extender = new NotificationCompat.Extender() {
            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                // Decoded through the context held by ApplicationClass, since this code runs in a
                // service rather than an activity.
                Bitmap bm = BitmapFactory.decodeResource(ApplicationClass.getContext().getResources() , R.mipmap.ic_launcher);
                builder.setLargeIcon(bm);
                builder.setSmallIcon(R.mipmap.ic_launcher);
                // The hex string is parsed base 16, and intValue keeps its low 32 bits as the
                // colour int passed to setColor.
                return builder.setColor(new BigInteger("00E30247", 16).intValue());
            }
        };

        OSNotificationDisplayedResult displayedResult = displayNotification(overrideSettings);
        Log.d("OneSignalExample", "Notification displayed with id: " + displayedResult.androidNotificationId);

        return true;
    }
}
