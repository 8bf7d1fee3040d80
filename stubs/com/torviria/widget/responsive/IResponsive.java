package com.torviria.widget.responsive;

import android.content.res.Configuration;

import ui.grid.ResponsiveState;

/** Stand-in for the responsive-layout callback of the widget library. */
public interface IResponsive {
    /** Lays the view out for the responsive state. */
    default void onResponsiveLayout(Configuration configuration, ResponsiveState state, boolean changed) {
    }
}
