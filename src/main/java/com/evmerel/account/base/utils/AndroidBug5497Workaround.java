/*
 * Resizes an activity's root content view to the part of the window that stays visible, for
 * example above a soft keyboard. attach finds the first child of the content frame, registers an
 * AndroidBugWorkaroundListener on its view tree and keeps that child's FrameLayout params. The
 * listener then calls computeUsableHeight on each layout pass and updates lastHeight.
 */
package com.evmerel.account.base.utils;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import app.account.ui.BaseLoginActivity;
import app.switchui.CommonUtils;

public final class AndroidBug5497Workaround {
    public View contentView;
    /**
     * Holds the usable height applied at the last resize. It starts at 0, so the first layout with
     * a visible frame always triggers a resize.
     */
    public int lastHeight;
    public FrameLayout.LayoutParams layoutParams;

    public static void attach(BaseLoginActivity baseLoginActivity) {
        AndroidBug5497Workaround androidBug5497Workaround = new AndroidBug5497Workaround();
        try {
            View childAt = ((FrameLayout) baseLoginActivity.findViewById(android.R.id.content)).getChildAt(0);
            androidBug5497Workaround.contentView = childAt;
            if (childAt != null) {
                childAt.getViewTreeObserver().addOnGlobalLayoutListener(new AndroidBugWorkaroundListener(androidBug5497Workaround));
                androidBug5497Workaround.layoutParams = (FrameLayout.LayoutParams) androidBug5497Workaround.contentView.getLayoutParams();
            }
        } catch (Exception unused) {
        }
    }

    public final int computeUsableHeight() {
        Rect rect = new Rect();
        View view = this.contentView;
        int i = 0;
        if (view != null) {
            view.getWindowVisibleDisplayFrame(rect);
            // This is the height of the visible display frame, which shrinks when a keyboard
            // overlaps the window. It is 0 when attach found no content view.
            i = rect.bottom - rect.top;
            CommonUtils.logByMode("AndroidBug5497Workaround", "computeUsableHeight : " + i);
            return i;
        }
        return i;
    }
}
