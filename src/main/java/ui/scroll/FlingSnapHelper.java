/*
 * Fling listener for a RecyclerView whose scroll tuning values are loaded once, from system
 * floats, when the class is first used. Its constructor builds a scroll listener that tracks
 * whether any movement happened since the list last went idle. That listener logs the end of a
 * fling only after real movement.
 */
package ui.scroll;

import androidx.recyclerview.widget.RecyclerView;

import apk.zip.CommonUtils;
import sybenix.SybeNixLog;

public final class FlingSnapHelper extends RecyclerView.OnFlingListener {
    public static final float minFriction;
    public static final float maxFriction;
    public static final int lowVelocity;
    public static final int highVelocity;

    // Scroll tuning values with their defaults
    static {
        CommonUtils.getSystemFloat("test_scroll_config_tension", 15.5F);
        CommonUtils.getSystemFloat("test_scroll_config_friction", 8.0F);
        // The friction fields stay floats; the two velocity values are read as floats and
        // truncated to int, so a default of 3000.0 becomes 3000.
        minFriction = CommonUtils.getSystemFloat("test_scroll_config_min_friction", 2.0F);
        maxFriction = CommonUtils.getSystemFloat("test_scroll_config_max_friction", 4.0F);
        lowVelocity = (int) CommonUtils.getSystemFloat("test_scroll_config_low_velocity", 3000.0F);
        highVelocity = (int) CommonUtils.getSystemFloat("test_scroll_config_high_velocity", 13000.0F);
        CommonUtils.getSystemFloat("test_scroll_config_max_fling_velocity", 7000.0F);
        CommonUtils.getSystemFloat("test_scroll_config_tension_rebound", 145.0F);
        CommonUtils.getSystemFloat("test_scroll_config_friction_rebound", 20.0F);
        CommonUtils.getSystemFloat("test_scroll_config_min_friction_rebound", 2.0F);
        CommonUtils.getSystemFloat("test_scroll_config_max_friction_rebound", 20.0F);
        CommonUtils.getSystemFloat("test_scroll_config_low_velocity_rebound", 5000.0F);
        CommonUtils.getSystemFloat("test_scroll_config_high_velocity_rebound", 13000.0F);
        CommonUtils.getSystemFloat("test_scroll_config_max_fling_velocity_rebound", 20000.0F);
    }

    public FlingSnapHelper() {
        new RecyclerView.OnScrollListener() {
            // Any nonzero scroll delta sets scrolled, and going idle after movement clears it, so
            // it marks movement within one scroll or fling.
            public boolean scrolled = false;

            @Override
            public final void onScrollStateChanged(RecyclerView view, int state) {
                boolean wasScrolled = scrolled;
                FlingSnapHelper helper = FlingSnapHelper.this;
                if (!wasScrolled && state != 0) {
                    helper.getClass();
                }
                // State 0 is RecyclerView's idle state. Which debug line appears depends on
                // whether a LayoutManager is attached.
                if (state == 0 && wasScrolled) {
                    scrolled = false;
                    helper.getClass();
                    if (view.getLayoutManager() != null) {
                        SybeNixLog.logDebug("FlingSnapHelper", "mAllowSnapToTarget = false");
                    } else {
                        SybeNixLog.logDebug("FlingSnapHelper", "LayoutManager == null");
                    }
                    SybeNixLog.logVerbose("FlingSnapHelper", "fling end");
                }
            }

            @Override
            public final void onScrolled(RecyclerView view, int dx, int dy) {
                // Zero deltas, such as those reported after a layout pass with no movement, leave
                // the flag unchanged.
                if (dx != 0 || dy != 0) {
                    SybeNixLog.logVerbose("FlingSnapHelper", "onScrolled: (" + dx + ", " + dy + ")");
                    scrolled = true;
                }
            }
        };
    }

    @Override
    public final boolean onFling(int velocityX, int velocityY) {
        SybeNixLog.logVerbose("FlingSnapHelper", "fling begin");
        throw null;
    }
}
