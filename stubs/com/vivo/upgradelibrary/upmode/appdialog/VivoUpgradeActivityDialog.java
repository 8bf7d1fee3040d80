// Stand-in for the self-upgrade SDK's dialog screen (com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog):
// the screen the SDK's upgrade dialog shows over; getActivity gives the one that is open.
package com.vivo.upgradelibrary.upmode.appdialog;

import android.app.Activity;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class VivoUpgradeActivityDialog extends Activity {
    private static WeakReference<VivoUpgradeActivityDialog> current;

    /** The open dialog screen, or null. */
    public static VivoUpgradeActivityDialog getActivity() {
        return current == null ? null : current.get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = new WeakReference<>(this);
    }

    @Override
    protected void onDestroy() {
        if (getActivity() == this) {
            current = null;
        }
        super.onDestroy();
    }
}
