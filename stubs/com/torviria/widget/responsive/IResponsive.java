package com.torviria.widget.responsive;

import android.app.Activity;
import android.content.res.Configuration;

import ui.grid.ResponsiveState;

/** Stand-in for the responsive-layout callback of the widget library. */
public interface IResponsive {
    /** Lays the view out for the responsive state. */
    default void onResponsiveLayout(Configuration configuration, ResponsiveState state, boolean changed) {
    }

    /** Told the responsive state to keep for the view. */
    default void onBindResponsive(ResponsiveState state) {
    }

    /** Returns the activity the view lays out for; null when none. */
    default Activity getResponsiveSubject() {
        return null;
    }
}
