// Stand-in for the vendor common library's network helper (com.vivo.ic.NetUtils): reads the active network from
// the framework.
package com.vivo.ic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetUtils {

    private NetUtils() {
    }

    /** Tells whether there is no connected network. */
    public static boolean isConnectNull(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }
}
