// Stand-in for the monitoring SDK's foreground listener (com.vivo.warnsdk.task.lifecycle.AppForegroundListener).
package com.vivo.warnsdk.task.lifecycle;

import android.app.Activity;

public interface AppForegroundListener {

    /** The app came to the foreground. */
    void onAppForeground(Activity activity);

    /** The app went to the background. */
    void onAppBackground(Activity activity);
}
