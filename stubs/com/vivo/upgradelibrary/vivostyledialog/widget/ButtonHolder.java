// Stand-in for the self-upgrade SDK's dialog button wrapper (com.vivo.upgradelibrary.vivostyledialog.widget.ButtonHolder).
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.view.View;

import com.torviria.widget.button.VButton;

public class ButtonHolder {
    public final VButton button;

    public ButtonHolder(VButton button) {
        this.button = button;
    }

    /** The button's view. */
    public View getView() {
        return button;
    }
}
