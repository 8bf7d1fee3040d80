/*
 * Handles the global layout callback that resizes the content view held by an
 * AndroidBug5497Workaround whenever the visible window height changes.
 */
package com.evmerel.account.base.utils;

import android.view.View;
import android.view.ViewTreeObserver;

import app.switchui.CommonUtils;

public final class AndroidBugWorkaroundListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AndroidBug5497Workaround helper;

    public AndroidBugWorkaroundListener(AndroidBug5497Workaround androidBug5497Workaround) {
        this.helper = androidBug5497Workaround;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        AndroidBug5497Workaround androidBug5497Workaround = this.helper;
        View view = androidBug5497Workaround.contentView;
        // Exceptions in this block, such as null params or a null view when attach found no child,
        // are swallowed. They leave lastHeight unchanged, so the next layout pass tries again.
        try {
            int computeUsableHeight = androidBug5497Workaround.computeUsableHeight();
            // requestLayout below causes another layout pass. Returning when the height equals
            // lastHeight ends that cycle instead of resizing again and again.
            if (computeUsableHeight == androidBug5497Workaround.lastHeight) {
                return;
            }
            int height = view.getRootView().getHeight();
            int i = height - computeUsableHeight;
            CommonUtils.logByMode("AndroidBug5497Workaround", "usableHeightSansKeyboard: " + height + "\tusableHeightNow: " + computeUsableHeight);
            if (i > height / 4) {
                androidBug5497Workaround.layoutParams.height = DeviceInfo.statusBarHeight + computeUsableHeight;
            } else {
                androidBug5497Workaround.layoutParams.height = DeviceInfo.statusBarHeight + computeUsableHeight;
            }
            // Applies the new height, which is the status bar height plus the visible height. For
            // example, a visible height of 1500 px with an 80 px status bar gives 1580 px.
            view.requestLayout();
            androidBug5497Workaround.lastHeight = computeUsableHeight;
        } catch (Exception unused) {
        }
    }
}
