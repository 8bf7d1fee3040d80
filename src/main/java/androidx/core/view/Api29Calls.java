package androidx.core.view;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;
import android.webkit.WebSettings;

/**
 * Outlined Android 10 calls of the app that sit in this package.
 */
public final class Api29Calls {

    private Api29Calls() {
    }

    /** Turns the WebView's forced dark rendering off. */
    public static void disableForceDark(WebSettings settings) {
        settings.setForceDark(WebSettings.FORCE_DARK_OFF);
    }

    /** Runs service in the foreground with the wallet transfer notification, as a data sync. */
    public static void startWalletForeground(Service service, Notification notification) {
        service.startForeground(10004, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }
}
