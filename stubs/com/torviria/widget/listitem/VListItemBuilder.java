package com.torviria.widget.listitem;

import android.content.Context;
import android.view.View;

import com.torviria.widget.components.switches.VLoadingMoveBoolButton;

/** Stand-in for the widget library's builders of list item parts. */
public final class VListItemBuilder {
    private VListItemBuilder() {
    }

    /** Makes the switch of a list item. */
    public static View buildSwitch(Context context) {
        return new VLoadingMoveBoolButton(context);
    }

    /** Sets whether the switch follows the system colour. */
    public static void setSwitchFollowSystemColor(View switchView, boolean follow) {
        if (switchView instanceof VLoadingMoveBoolButton) {
            ((VLoadingMoveBoolButton) switchView).setFollowSystemColor(follow);
        }
    }
}
