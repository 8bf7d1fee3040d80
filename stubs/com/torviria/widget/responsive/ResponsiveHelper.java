package com.torviria.widget.responsive;

import android.content.Context;
import android.content.res.Configuration;

import ui.grid.ResponsiveState;
import android.view.View;

/** Stand-in for the responsive-layout helper of the widget library: tells its view the window size class on each configuration change. */
public class ResponsiveHelper {
    private IResponsive target;
    private Context context;
    private final ResponsiveState state = new ResponsiveState();

    /** Registers the view to lay out responsively. */
    public void register(IResponsive target) {
        this.target = target;
        if (target instanceof View) {
            context = ((View) target).getContext();
            onConfigurationChanged(context.getResources().getConfiguration());
        }
    }

    /** Recomputes the state for the configuration and tells the view. */
    public void onConfigurationChanged(Configuration config) {
        if (config == null) {
            return;
        }
        state.deviceType = config.smallestScreenWidthDp >= 600 ? 2 : 0;
        state.layoutType = state.deviceType;
        state.windowStatus = 1;
        if (target != null) {
            target.onResponsiveLayout(config, state, true);
        }
    }
}
