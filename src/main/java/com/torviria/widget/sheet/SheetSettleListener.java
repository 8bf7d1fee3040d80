/*
 * When the enter spring settles, tells the sheet behaviour that it has settled. If hover support
 * was enabled in onCreate, it also asks the reflectively created hover helper to recompute its
 * target positions, so hover effects match the sheet's final place.
 */
package com.torviria.widget.sheet;

import android.view.View;

import animation.PhysicsAnimation;

import com.torviria.core.utils.VReflectionUtils;

public final class SheetSettleListener implements PhysicsAnimation.OnSettledListener {
    public final EnterLayoutListener listener;

    public SheetSettleListener(EnterLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onSettled() {
        listener.dialog.getBehavior().notifySettled();
        if (listener.dialog.hoverEnabled) {
            VSheetHandleBar dragHandle = listener.dialog.dragHandle;
            if (dragHandle != null) {
                Object target = listener.dialog.hoverHelper.target;
                // The drag handle is refreshed on its own first, then every registered target;
                // each step runs only when the helper exists.
                if (target != null) {
                    VReflectionUtils.invokeMethod(target, "updateTargetsPosition",
                            new Class[]{View.class}, new Object[]{dragHandle});
                }
            }
            Object target = listener.dialog.hoverHelper.target;
            if (target != null) {
                VReflectionUtils.invokeMethod(target, "updateAllTargetsPosition",
                        new Class[]{}, new Object[]{});
            }
        }
    }
}
