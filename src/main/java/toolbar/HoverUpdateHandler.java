/*
 * Runs the delayed hover refresh on the looper it was created with. On message 255 it collects the
 * toolbar's navigation, logo, title and menu views, plus the left and right buttons. It
 * re-registers only when that list, or any of the sizes, differs from the manager's cached lists.
 * In that case it clears the old targets, stores the new ones and registers them through
 * reflective calls on the manager's hoverTag.
 */
package toolbar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.widget.toolbar.a_2;
import com.vivo.widget.hover.base.Scene;

import java.util.ArrayList;
import java.util.List;

public final class HoverUpdateHandler extends Handler {
    public final HoverTargetManager manager;

    public HoverUpdateHandler(HoverTargetManager manager, Looper mainLooper) {
        super(mainLooper);
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Checked again here because the tag or the hover state may have changed during the 100 ms
        // delay.
        if (255 == msg.what && manager.hoverTag != null && manager.isHoverActive()) {
            ArrayList<Object> objects = new ArrayList<Object>();
            ArrayList<Integer> widths = new ArrayList<Integer>();
            ArrayList<Integer> heights = new ArrayList<Integer>();
            VToolbarInternal internal = manager.toolbarInternal;
            if (internal != null) {
                HoverTargetManager.collectViews(objects, widths, heights, internal.getMultiNavButtonView());
                HoverTargetManager.collectViews(objects, widths, heights, manager.toolbarInternal.getNavButtonView());
                HoverTargetManager.collectViews(objects, widths, heights, manager.toolbarInternal.getLogoView());
                HoverTargetManager.collectViews(objects, widths, heights, manager.toolbarInternal.getCustomTitleLayout());
                // The menu layout is used without a null check, so it must exist whenever
                // toolbarInternal is set.
                ViewGroup menu = manager.toolbarInternal.getMenuLayout();
                int count = menu.getChildCount();
                for (int i = 0; i < count; i++) {
                    HoverTargetManager.collectViews(objects, widths, heights, menu.getChildAt(i));
                }
            }

            a_2 toolbarView = manager.toolbarRef;
            if (toolbarView != null) {
                HoverTargetManager.collectViews(objects, widths, heights, toolbarView.getLeftButton());
                HoverTargetManager.collectViews(objects, widths, heights, manager.toolbarRef.getRightButton());
            }

            Object scene = VReflectionUtils.newInstance("com.vivo.widget.hover.scene.SegmentScene", new Class[0],
                    new Object[0]);
            // List equals compares element by element, so the same views at the same sizes leave
            // the registration untouched and return here.
            if (manager.targets.equals(objects) && manager.targetWidths.equals(widths)
                    && manager.targetHeights.equals(heights)) {
                return;
            }

            // Scene.class is the declared parameter type used in the reflective lookup of
            // addHoverTargets below.
            Class<?> sceneClass = null;
            try {
                sceneClass = Scene.class;
            } catch (Exception e) {
                // leave sceneClass null
            }
            if (sceneClass == null) {
                return;
            }

            // clearTargets runs before the lists are refilled. It removes targets under parentView
            // from hoverTag and empties the caches, which clearAndAddAll then fills with the new
            // values.
            manager.clearTargets();
            VCollectionUtils.clearAndAddAll(manager.targets, objects);
            VCollectionUtils.clearAndAddAll(manager.targetWidths, widths);
            VCollectionUtils.clearAndAddAll(manager.targetHeights, heights);
            // The reflective lookup needs these exact parameter types. The lists are passed in
            // matching order, so index i of objects, widths and heights describes one target.
            VReflectionUtils.invokeMethod(manager.hoverTag, "addHoverTargets",
                    new Class[]{List.class, View.class, sceneClass, List.class, List.class, int.class},
                    new Object[]{objects, manager.parentView, scene, widths, heights, 8});
            VReflectionUtils.invokeMethod(manager.hoverTag, "updateAllTargetsPosition", new Class[0],
                    new Object[0]);
            VReflectionUtils.invokeMethod(manager.hoverTag, "resetPointer", new Class[]{boolean.class},
                    new Object[]{Boolean.FALSE});
        }
    }
}
