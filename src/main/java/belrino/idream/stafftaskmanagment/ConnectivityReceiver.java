/*
 * Reports whether the device has an active network that is also connected, by asking the system
 * connectivity service through the context from ApplicationClass.
 */
package belrino.idream.stafftaskmanagment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityReceiver {

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) ApplicationClass.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network means there is no network at all, so both that case and a network
        // that is not yet connected return false.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
