package com.torviria.widget.vlinearmenu;

import android.view.View;

/** Stand-in for the item animations of the widget library's linear menu: keeps the menu view it animates. */
public class ViewAnimationManager {
    public final View menuView;

    public ViewAnimationManager(View menuView) {
        this.menuView = menuView;
    }

    /** Listener of the menu's show animation. */
    public interface ShowAnimationListener {
    }
}
