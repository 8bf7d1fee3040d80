/*
 * Keeps a toolbar's interactive parts registered with a hover-effect object found on the
 * activity's decor view. scheduleUpdate first resolves that object into hoverTag when needed.
 * Then, while hover is active, it replaces any pending message 255 on the handler with one delayed
 * by 100 ms, so a burst of calls collapses into one refresh. HoverUpdateHandler gathers views
 * through collectViews and compares them with targets, targetWidths and targetHeights. Those three
 * lists mirror what was last registered and stay aligned by index.
 */
package toolbar;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.PointerIcon;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.a_2;

import ui.grid.ResponsiveState;
import ui.pointer.PointerIconSetter;

import java.util.ArrayList;

public final class HoverTargetManager {
    /**
     * Resolved once and shared by every instance. A value of 0 means not yet resolved, so a failed
     * lookup is retried on the next call.
     */
    public static int shadowTagId;
    public HoverUpdateHandler handler;
    public VToolbarInternal toolbarInternal;
    public a_2 toolbarRef;
    public VToolbar toolbar;
    public VToolbar parentView;
    public boolean enabled;
    public ArrayList<Object> targets;
    public ArrayList<Integer> targetHeights;
    public ArrayList<Integer> targetWidths;
    public Object hoverTag;

    /**
     * Appends to the three output lists together, so index i in each list describes the same
     * target. A PointerIconSetter supplies its own targets; each target's size comes from the
     * target itself when it is a View and from rootView otherwise. Any other view gets the arrow
     * pointer and is added itself. All sizes pass through px2Dp.
     */
    public static void collectViews(ArrayList<Object> outObjects, ArrayList<Integer> outWidths,
                                     ArrayList<Integer> outHeights, View rootView) {
        if (rootView == null) {
            return;
        }
        if (rootView instanceof PointerIconSetter) {
            ArrayList<Object> objects = new ArrayList<Object>();
            ArrayList<Integer> widths = new ArrayList<Integer>();
            ArrayList<Integer> heights = new ArrayList<Integer>();
            ((PointerIconSetter) rootView).applyPointerIcons(objects, rootView);
            for (Object object : objects) {
                View sizeView = object instanceof View ? (View) object : rootView;
                widths.add(VResUtils.px2Dp(sizeView.getContext(), sizeView.getMeasuredWidth()));
                heights.add(VResUtils.px2Dp(sizeView.getContext(), sizeView.getMeasuredHeight()));
            }
            VCollectionUtils.addAll(outObjects, objects);
            VCollectionUtils.addAll(outWidths, widths);
            VCollectionUtils.addAll(outHeights, heights);
            return;
        }
        rootView.setPointerIcon(PointerIcon.getSystemIcon(rootView.getContext(), PointerIcon.TYPE_ARROW));
        outObjects.add(rootView);
        outWidths.add(VResUtils.px2Dp(rootView.getContext(), rootView.getMeasuredWidth()));
        outHeights.add(VResUtils.px2Dp(rootView.getContext(), rootView.getMeasuredHeight()));
    }

    /**
     * Requires toolbarInternal to be set. Hover counts as active only when the M0 state exists
     * with status 2, the manager is enabled and the toolbar is attached to a window.
     */
    public final boolean isHoverActive() {
        ResponsiveState state = toolbarInternal.M0;
        return state != null && state.status == 2 && enabled && toolbar.isAttachedToWindow();
    }

    public final void attachHoverTag() {
        if (hoverTag != null) {
            return;
        }
        if (!isHoverActive()) {
            return;
        }
        Context context = toolbar.getContext();
        Activity activity = VViewUtils.getActivityFromContext(context);
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        if (shadowTagId == 0) {
            shadowTagId = VResUtils.getIdentifier(context, "vigour_shadow_light_background", "color", context.getPackageName());
        }
        // Stays null if the decor view has no tag under this id. In that case scheduleUpdate
        // returns early and tries the lookup again on its next call.
        hoverTag = VViewUtils.getTag(decor, shadowTagId);
    }

    public final void clearTargets() {
        if (hoverTag == null) {
            return;
        }
        // Emptying the caches makes the handler's next comparison see a change, so the targets get
        // registered again.
        targets.clear();
        targetHeights.clear();
        targetWidths.clear();
        VReflectionUtils.invokeMethod(hoverTag, "clearTargetsByParent", new Class[]{View.class}, new Object[]{parentView});
    }

    public final void scheduleUpdate() {
        attachHoverTag();
        if (!isHoverActive()) {
            return;
        }
        if (hoverTag == null) {
            return;
        }
        Handler handler = this.handler;
        // Removing pending messages with the same what before sending keeps at most one refresh
        // queued. Each call pushes that refresh another 100 ms later.
        Message message = handler.obtainMessage(255);
        if (message != null) {
            handler.removeMessages(message.what);
            handler.sendMessageDelayed(message, 100L);
        }
    }
}
