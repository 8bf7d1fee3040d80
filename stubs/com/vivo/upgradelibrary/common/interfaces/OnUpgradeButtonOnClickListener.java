// Stand-in for the self-upgrade SDK's dialog button listener
// (com.vivo.upgradelibrary.common.interfaces.OnUpgradeButtonOnClickListener).
package com.vivo.upgradelibrary.common.interfaces;

import android.view.View;

import java.util.Map;

public interface OnUpgradeButtonOnClickListener {

    /** Hears a click on an upgrade dialog button; returns true to let the SDK handle it too. */
    boolean onUpgradeButtonOnClick(int dialogType, int buttonType, View view, View.OnClickListener defaultListener,
            Map<Integer, View.OnClickListener> listeners);
}
