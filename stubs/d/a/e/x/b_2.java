// Stand-in for the push SDK's answer to an arriving notification (d.a.e.x.b_2, named as its callers name it): the
// intent to open on a click, and whether the app shows the notification itself.
package d.a.e.x;

import android.content.Intent;

public class b_2 {

    public final Intent intent;
    public final boolean intercepted;

    public b_2(Intent intent, boolean intercepted) {
        this.intent = intent;
        this.intercepted = intercepted;
    }
}
