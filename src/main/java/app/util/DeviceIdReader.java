package app.util;

import android.content.Context;
import android.os.Build;

import com.evmerel.account.base.utils.DeviceUtils;
import com.vivo.identifier.IdentifierManager;

/**
 * Reads the device's model and identifiers for the union SDK's requests.
 */
public final class DeviceIdReader {

    private DeviceIdReader() {
    }

    /** The device model. */
    public static String getModel() {
        return Build.MODEL;
    }

    /** The device IMEI, or "" when the app may not read it. */
    public static String getImei(Context context) {
        return DeviceUtils.getImei(context);
    }

    /** The identifiers of the identifier service, or null when the service isn't supported. */
    public static DeviceIdInfo getIdInfo(Context context) {
        Context appContext = context.getApplicationContext();
        if (!IdentifierManager.isSupported(appContext)) {
            return null;
        }
        DeviceIdInfo info = new DeviceIdInfo();
        info.vaid = IdentifierManager.getVAID(appContext);
        return info;
    }
}
