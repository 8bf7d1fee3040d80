package com.torviria.resmap;

import android.app.Dialog;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** Stand-in for the widget library's configuration monitor: keeps the dialogs created so they can follow configuration changes. */
public final class ConfigMonitor {
    private static final ConfigMonitor INSTANCE = new ConfigMonitor();
    private final Set<Dialog> dialogs = Collections.newSetFromMap(new WeakHashMap<>());

    private ConfigMonitor() {
    }

    /** Returns the monitor. */
    public static ConfigMonitor get() {
        return INSTANCE;
    }

    /** Records a created dialog. */
    public void onDialogCreate(Dialog dialog) {
        if (dialog != null) {
            dialogs.add(dialog);
        }
    }
}
