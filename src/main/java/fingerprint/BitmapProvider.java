package fingerprint;

import android.content.Context;

import com.vivo.ic.SystemUtils;
import com.vivo.ic.VLog;

import app.helper.SystemUtils2;

/**
 * The shared optical (under-display) fingerprint check of API levels above 29: started once, it
 * tells the first manager's listener whether the sensor sits under the screen.
 */
public final class BitmapProvider {
    public static volatile BitmapProvider instance;
    public final Context context;
    public FingerprintAccountManager accountManager;

    public BitmapProvider(Context context) {
        this.context = context;
    }

    /** Reads the sensor type and hands it to the manager's listener, without a sensor rect. */
    public void start() {
        boolean underScreen = SystemUtils.getSystemProperties("persist.sys.fptype", "unknown").startsWith("udfp");
        VLog.i("AccountFingerprintManager", "optical start, isUpFinger=" + underScreen);
        SystemUtils2 listener = accountManager != null ? accountManager.listener : null;
        if (listener != null) {
            listener.setFingerprintRect(null, underScreen);
        }
    }
}
