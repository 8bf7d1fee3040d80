package union;

import android.content.Context;

/**
 * The pay manager's helper, kept with the application context it was made for.
 */
public final class PayHelper {
    public final Context context;

    public PayHelper(Context context) {
        this.context = context;
    }
}
