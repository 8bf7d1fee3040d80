package ui.grid;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

/** A view or page that lays itself out by the responsive state that ResponsiveStateManager computes. */
public interface ResponsiveHost {
    /** Returns the activity whose window decides the state, null when there is none. */
    Activity getResponsiveSubject();

    /** Returns the context used when there is no activity. */
    Context getResponsiveContext();

    /** Receives the first state. */
    void onResponsiveStateBound(ResponsiveState state);

    /** Receives the state after a configuration change. */
    void onResponsiveConfigurationChanged(Configuration newConfig, ResponsiveState state);
}
