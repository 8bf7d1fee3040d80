/*
 * Tracks the ResponsiveState of a bound host and hands it back on binding and on configuration
 * changes. bindSubject must come first, because until a host is bound onConfigurationChanged has
 * nothing to read state from and notifies no one. The state comes from the host's Activity when
 * there is one, else from its Context. cachedState keeps the previous window status and device
 * type.
 */
package ui.grid;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 记录响应式状态，并在配置变化时通知宿主
 */
public final class ResponsiveStateManager {
    public ResponsiveState currentState;

    /**
     * A single instance changed in place; only windowStatus and deviceType are copied into it.
     */
    public final ResponsiveState cachedState = new ResponsiveState();

    public ResponsiveHost responsiveHost;

    public void onConfigurationChanged(Configuration newConfig) {
        // The snapshot is taken before the recompute, so cachedState holds the values from before
        // this change.
        if (currentState != null) {
            cachedState.windowStatus = currentState.windowStatus;
            cachedState.deviceType = currentState.deviceType;
        }
        if (responsiveHost != null && responsiveHost.getResponsiveSubject() != null) {
            currentState = ActionConfigs.stateOf(responsiveHost != null ? responsiveHost.getResponsiveSubject() : null);
        } else {
            // With neither an Activity nor a Context, currentState keeps its old value.
            Context context = responsiveHost != null ? responsiveHost.getResponsiveContext() : null;
            if (context != null) {
                currentState = ActionConfigs.stateOfContext(context);
            }
        }
        ResponsiveState responsiveState = currentState;
        if (responsiveHost != null) {
            if ((responsiveState != null && responsiveState.windowStatus == cachedState.windowStatus && responsiveState.deviceType == cachedState.deviceType)) {
            }
            // Called on every change while a host is bound, with whatever currentState holds.
            responsiveHost.onResponsiveConfigurationChanged(newConfig, responsiveState);
        }
    }

    public void bindSubject(ResponsiveHost responsiveHost) {
        this.responsiveHost = responsiveHost;
        Activity activity = responsiveHost != null ? responsiveHost.getResponsiveSubject() : null;
        if (activity != null) {
            currentState = ActionConfigs.stateOf(activity);
        } else {
            Context context = this.responsiveHost != null ? this.responsiveHost.getResponsiveContext() : null;
            if (context != null) {
                currentState = ActionConfigs.stateOfContext(context);
            }
        }
        if (currentState != null) {
            cachedState.windowStatus = currentState.windowStatus;
            cachedState.deviceType = currentState.deviceType;
        }
        if (this.responsiveHost != null) {
            // Called even when no state could be built, so the host may receive null.
            this.responsiveHost.onResponsiveStateBound(currentState);
        }
    }
}
