package sdkutils;

import android.content.Context;

/**
 * Reads the device identifiers of the MIIT identifier service for the union SDK. No identifier
 * service is set up here, so nothing is read.
 */
public final class MiitHelper {
    private MiitHelper() {
    }

    /** Asks the identifier service for the device ids; none is available. */
    public static void getDeviceIds(Context context) {
    }
}
