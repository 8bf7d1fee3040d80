/*
 * Logs a failed authentic check, reports it as event 301, and clears the authentic callback on the
 * shared PayManager. One shared instance is created lazily, with an empty params map.
 */
package app.pay2;

import android.os.Handler;

import com.vivo.unionsdk.utils.UnionLog;

import app.garlevex.ChannelInfoReporter;

import java.util.HashMap;

public final class AuthenticManager {
    public HashMap<String, String> params;

    /**
     * The JVM runs this static block once, the first time Holder is touched, so every caller of
     * INSTANCE shares the same manager.
     */
    public static final class Holder {
        public static final AuthenticManager INSTANCE;

        static {
            AuthenticManager authenticManager = new AuthenticManager();
            new Handler();
            authenticManager.params = new HashMap<>();
            INSTANCE = authenticManager;
        }
    }

    public final void onCheckFailed(int code) {
        UnionLog.d("Authentic.AuthenticManager", "do Check fail, Code = " + code);
        // The failure code is sent as text, so code 5 is reported as "5".
        ChannelInfoReporter.reportEvent(null, "301", String.valueOf(code));
        PayManager.getInstance();
        PayManager.getInstance().authenticCallback = null;
    }
}
