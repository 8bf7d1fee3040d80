/*
 * Dismisses a bottom-sheet dialog fragment through its sheet when it can. Both dismiss and
 * dismissDialog first call hideSheetBeforeDismiss. That method either finishes at once when b.u is
 * already 5, or registers SheetStateCallback, calls b.F(5) and finishes later in the callback.
 * dismissViaSheet records which parent dismissal path to run at that point. adjustNavigationBar is
 * a separate static helper that sets window flags and the navigation bar colour by API level.
 */
package com.evmerel.account.base.widget.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.torviria.widget.sheet.VBottomSheetBehavior;
import com.torviria.widget.sheet.a_2;

import java.util.ArrayList;

public abstract class BaseBottomSheetDialogFragment extends BaseDialogFragment {
    /**
     * Set by hideSheetBeforeDismiss before either branch runs. True selects super.dismiss; false
     * selects super.dismissDialog, which logs exceptions instead of throwing them.
     */
    public boolean dismissViaSheet = false;
    /**
     * There is a single instance per fragment, so the contains check in hideSheetBeforeDismiss can
     * keep it from being registered twice.
     */
    private final SheetStateCallback sheetStateCallback = new SheetStateCallback();

    @Override
    public final void dismissDialog() {
        // False means the sheet could not take over, so the parent's exception-logging path runs
        // immediately.
        if (!hideSheetBeforeDismiss(false)) {
            super.dismissDialog();
        }
    }

    @Override
    public final void dismiss() {
        // When the sheet cannot take over, the plain parent dismiss runs, and any exception from
        // it reaches the caller.
        if (!hideSheetBeforeDismiss(true)) {
            super.dismiss();
        }
    }

    /**
     * Calls the super versions directly, because this class's own overrides would re-enter
     * hideSheetBeforeDismiss and start another hide.
     */
    public final void dismissAccordingToFlag() {
        if (dismissViaSheet) {
            super.dismiss();
        } else {
            super.dismissDialog();
        }
    }

    /**
     * Returns true when dismissal has been taken over, whether done now or deferred to the sheet
     * callback. Returns false when the dialog is not an a_2 or b.o and bsd.x are not both set.
     */
    public final boolean hideSheetBeforeDismiss(boolean viaSheet) {
        // 1. 如果有回调，就等待状态设置到hiding再dismiss
        // 2. 如果获取不到回调就直接dismiss
        if (getDialog() instanceof a_2) {
            a_2 bsd = (a_2) getDialog();
            final VBottomSheetBehavior b = bsd.f();
            if (b.o && bsd.x) {
                // Stored first so the immediate path and the deferred callback path both read the
                // same choice.
                dismissViaSheet = viaSheet;
                // 5 is the hidden sheet state
                if (b.u == 5) {
                    dismissAccordingToFlag();
                } else {
                    if (getDialog() instanceof a_2) {
                        final a_2 bsd2 = (a_2) getDialog();
                        bsd2.r.E.remove(bsd2.w0);
                    }
                    SheetStateCallback stateCallback = sheetStateCallback;
                    ArrayList list = b.E;
                    // A second call while the sheet is still hiding finds the callback already in
                    // b.E and does not add it again, so one state-5 report dismisses once.
                    if (!list.contains(stateCallback)) {
                        list.add(stateCallback);
                    }
                    // Dismissal now waits for the callback's d to receive 5; returning true tells
                    // dismiss and dismissDialog not to act themselves.
                    b.F(5);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Only d acts, and the other three overrides are empty; when d sees 5 it dismisses using the
     * flag stored at request time.
     */
    public final class SheetStateCallback extends VBottomSheetBehavior.g_2 {
        @Override
        public final void d(int newState) {
            if (newState == 5) {
                dismissAccordingToFlag();
            }
        }

        @Override
        public final void c() {
        }

        @Override
        public final void a(boolean value) {
        }

        @Override
        public final void b(boolean value) {
        }
    }

    /**
     * Above R, both layout flags are added, and from VANILLA_ICE_CREAM the navigation bar is also
     * set to white. Exactly R gets only the flags. Below R only the white colour is set. A null
     * dialog or window does nothing.
     */
    public static void adjustNavigationBar(Dialog bottomSheetDialog) {
        if (bottomSheetDialog != null) {
            Window window = bottomSheetDialog.getWindow();
            if (window != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    window.setNavigationBarColor(Color.WHITE);
                }
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else if (window != null && Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else if (window != null) {
                window.setNavigationBarColor(Color.WHITE);
            }
        }
    }
}
