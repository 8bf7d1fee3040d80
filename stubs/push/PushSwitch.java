// Stand-in for the push SDK's notification-arrived result: the intent a click opens and whether
// the app intercepts (does not show) the notification. Also the SDK's push switch: no push service
// is set up, so push is off.
package push;

import android.content.Context;
import android.content.Intent;

public class PushSwitch {
    public final Intent intent;
    public final boolean intercepted;

    public PushSwitch(Intent intent, boolean intercepted) {
        this.intent = intent;
        this.intercepted = intercepted;
    }

    /** The app's push switch. */
    public static PushSwitch getInstance(Context context) {
        return new PushSwitch(null, false);
    }

    /** Whether push is on: no push service is set up, so it is off. */
    public boolean isEnabled() {
        return false;
    }
}
