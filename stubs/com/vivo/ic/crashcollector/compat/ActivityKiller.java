// Stand-in for the crash collector SDK's activity killer (com.vivo.ic.crashcollector.compat.ActivityKiller): how a crashed activity
// is finished on each Android version; the framework's Activity.finish does it here.
package com.vivo.ic.crashcollector.compat;

import android.app.Activity;

public class ActivityKiller {

    /** Finishes the activity. */
    public void finish(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }
}
