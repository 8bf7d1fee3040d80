// Stand-in for the push SDK's notification-arrived result: the intent a click opens and whether
// the app intercepts (does not show) the notification.
package push;

import android.content.Intent;

public class PushSwitch {
    public final Intent intent;
    public final boolean intercepted;

    public PushSwitch(Intent intent, boolean intercepted) {
        this.intent = intent;
        this.intercepted = intercepted;
    }
}
