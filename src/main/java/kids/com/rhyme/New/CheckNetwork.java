/*
 * Answers one yes-or-no question by asking the system connectivity service on every call, so
 * nothing is cached.
 */
package kids.com.rhyme.New;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetwork {
    /**
     * True when the active network is connected. No active network counts as offline.
     */
    public static boolean isInternetAvailable(Context context) {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE; getActiveNetworkInfo gives
        // null when no network is active.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
