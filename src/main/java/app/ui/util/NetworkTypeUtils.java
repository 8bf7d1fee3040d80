/*
 * Classifies the active network as 0 for none or not connected, 1 for type 0, and 2 for any other
 * connected type.
 */
package app.ui.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import datamatrix.VerifyHelper;

public final class NetworkTypeUtils {
    private static final String LOG_TAG = "NetStatusUtil";

    public static int getNetworkType(Context context) {
        try {
            // Any failure here, such as a missing service, is logged and reported as 0.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                return 0;
            }
            if (activeNetworkInfo.getState() != NetworkInfo.State.CONNECTED) {
                return 0;
            }
            int type = activeNetworkInfo.getType();
            if (type == 1) {
                return 2;
            }
            return type == 0 ? 1 : 2;
        } catch (Exception e) {
            VerifyHelper.logThrowable(LOG_TAG, e);
            return 0;
        }
    }
}
