/*
 * Watches the dialog's root view for layout changes and reports the results back to the dialog
 * through its TabStateListener callbacks. A change in width or horizontal position checks whether
 * the window is narrow and docked on side 1 or 3, reports that with onSelectionChanged, and
 * reports the root width with onColorChanged. A change in height or vertical position runs
 * updateScrollPosition, which posts a centering scroll and reports through onVisibilityChanged
 * whether the scroll view is at least as tall as the picker. The dialog passed in must implement
 * TabStateListener, because both paths cast it to that type.
 */
package com.torviria.widget.timepicker;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;

import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.widget.dialog.VBaseDialog;
import com.torviria.widget.dialog.VCustomScrollView;

public final class DialogLayoutChangeListener implements View.OnLayoutChangeListener {
    public final VBaseDialog dialog;
    public final View pickerView;
    /**
     * Read once in the constructor; onLayoutChange compares it with 14 on every call.
     */
    public final float romVersion;
    public final Context context;
    /**
     * Last result of isNarrowWindow, stored on each width change and printed in the debug log.
     */
    public boolean oneThirdShown;

    public DialogLayoutChangeListener(VBaseDialog dialog, View pickerView) {
        this.dialog = dialog;
        this.pickerView = pickerView;
        this.context = pickerView.getContext();
        this.romVersion = TimePickerUtils.getEffectiveRomVersion(context);
    }

    // Whether the app window takes more than 20% and at most 40% of the screen width
    public final boolean isNarrowWindow() {
        Display display = pickerView.getDisplay();
        Rect screenRect = new Rect();
        Point screenSize = new Point();
        display.getRealSize(screenSize);
        screenRect.set(0, 0, screenSize.x, screenSize.y);
        Point realSize = new Point();
        display.getSize(realSize);
        Rect availableScreenRect = new Rect();
        availableScreenRect.set(0, 0, realSize.x, realSize.y);
        int screenWidth = screenRect.width();
        int dw = context.getResources().getDisplayMetrics().widthPixels;
        // Window width as a percentage of the full physical display width: a 360 px window on a
        // 1080 px display gives 33.3 and counts as narrow, while 540 px gives 50 and does not.
        float widthPercent = (float) dw / screenWidth * 100.0f;
        return widthPercent > 20.0F && widthPercent <= 40.0F;
    }

    public final void updateScrollPosition() {
        VBaseDialog dialog1 = dialog;

        VCustomScrollView customScrollView = dialog1.getCustomScrollView();
        if (customScrollView != null && customScrollView.canScroll()) {
            // Posting delays the centering scroll until after the current layout pass, when
            // positions and heights have settled.
            customScrollView.post(new DispatchRunnable(0, this, customScrollView));
        }

        View mPickview = this.pickerView;
        if (customScrollView != null && customScrollView.canScroll() && mPickview != null) {
            int[] position = new int[2];
            if (VRomVersionUtils.isDomesticStyle16(context) && mPickview instanceof VDatePicker) {
                VDatePicker vDatePicker = (VDatePicker) mPickview;
                if (vDatePicker.getCalendarStyle()) {
                    com.torviria.widget.datepicker.VDatePicker mCalendarPicker = vDatePicker.getCalendarPicker();
                    if (mCalendarPicker != null && mCalendarPicker.isDayFrameVisibility()) {
                        View item = mCalendarPicker.getCalendarCurrentSelectedItem();
                        if (item == null) {
                            // If there is no selected calendar item, the method returns here, so
                            // onVisibilityChanged is not sent on this pass.
                            return;
                        }
                        item.getLocationInWindow(position);
                    } else {
                        mPickview.getLocationInWindow(position);
                    }
                } else {
                    mPickview.getLocationInWindow(position);
                }
            } else {
                mPickview.getLocationInWindow(position);
            }
        }
        // This cast runs on every call, so the dialog must implement TabStateListener even when
        // the scroll view is absent.
        TimePickerUtils.TabStateListener tabStateListener = (TimePickerUtils.TabStateListener) dialog1;
        if (customScrollView != null && mPickview != null) {
            // True when the scroll view is at least as tall as the picker: heights 800 and 600
            // give true, and 600 and 800 give false.
            tabStateListener.onVisibilityChanged(customScrollView.getHeight() >= mPickview.getHeight());
        }
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                               int oldRight, int oldBottom) {
        // Does nothing when isOverSeas is false and the ROM version is below 14, which is the same
        // condition under which the date dialog skips its column tuning.
        if (!VReflectionUtils.isOverSeas() && romVersion < 14.0f) {
            return;
        }
        // Runs on a width change or a horizontal move; a purely vertical move skips the
        // window-size checks.
        if ((right - left) != (oldRight - oldLeft) || oldRight != right) {
            try {
                oneThirdShown = isNarrowWindow();
                int currentDockedSide = VDisplayUtils.getCurrentDockedSide(context);
                // Only docked side 1 or 3, combined with a narrow window, counts as the one-third
                // display.
                boolean oneThirdDisplay = (currentDockedSide == 1 || currentDockedSide == 3) && oneThirdShown;
                TimePickerUtils.TabStateListener tabStateListener = (TimePickerUtils.TabStateListener) dialog;
                tabStateListener.onSelectionChanged(oneThirdDisplay);

                View mDecorView = dialog.controller.dialogRootView;
                if (mDecorView != null) {
                    // The root view's width in pixels goes to onColorChanged, which the date
                    // dialog uses to size its calendar-style picker.
                    tabStateListener.onColorChanged(mDecorView.getWidth());
                }
                String log = "currentDockedSide=" + currentDockedSide + " isOneThirdDisplay=" + oneThirdShown;
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("VDialogChangeListener", log);
                }
            } catch (Exception e) {
                String log = "reset pickview size error: " + e.getMessage();
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("VDialogChangeListener", log);
                }
            }
        }
        // A height change or vertical move triggers the scroll update; both this check and the
        // width check can fire in the same call.
        if ((bottom - top) != (oldBottom - oldTop) || oldTop != top) {
            updateScrollPosition();
        }
    }

}
