/*
 * Wraps a themed dialog builder behind the BaseTimePickerDialog interface. Setters pass their
 * arguments to the inner builder and return this for chaining, create() builds the Dialog and
 * stores it, and the remaining methods act on that stored Dialog. show() also restyles dialogs of
 * type i_2 after they appear, choosing blur or a plain background from the library's night-mode
 * setting. The stored dialog is null until create() runs, so calls must come in the order setters,
 * create(), then show or the dialog-level methods.
 */
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import app.dialog.helper.DialogBuilderSelector;
import app.dialog.helper.DialogSlideHelper;

import com.torviria.widget.dialog.VCustomRoundRectLayout;
import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.interfaces.NightMode;
import com.vivo.upgradelibrary.common.log.AppLog;
import com.vivo.upgradelibrary.common.utils.DeviceUtils;

public final class CompatDialog implements BaseTimePickerDialog {
    /**
     * Built once in the constructor, and every setter and create() reach through its builder
     * member.
     */
    public final DialogBuilderSelector builder;
    /**
     * Null until create() assigns it. Each method that dereferences it, except show(), checks for
     * null first, and getDialog() may return null.
     */
    public Dialog dialog;

    public CompatDialog(Context context) {
        // The style resource is chosen from DeviceUtils.isVos50Style() once, at construction, so a
        // later change in that result does not affect an existing instance.
        if (DeviceUtils.isVos50Style()) {
            this.builder = new DialogBuilderSelector(context, R.style.vivo_upgrade_dialog_custom_vos50);
        } else {
            this.builder = new DialogBuilderSelector(context, R.style.vivo_upgrade_VDialog_Theme);
        }
    }

    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.BaseTimePickerDialog
    public final BaseTimePickerDialog setTitleRes(int i) {
        this.builder.builder.o(i);
        return this;
    }

    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.BaseTimePickerDialog
    public final BaseTimePickerDialog setTitle(String str) {
        this.builder.builder.p(str);
        return this;
    }

    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.BaseTimePickerDialog
    public final BaseTimePickerDialog setMessage(String str) {
        this.builder.builder.f(str);
        return this;
    }

    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.BaseTimePickerDialog
    public final BaseTimePickerDialog setCustomView(View view) {
        this.builder.builder.q(view);
        return this;
    }

    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.BaseTimePickerDialog
    public final BaseTimePickerDialog setPositiveButton(String str, DialogInterface.OnClickListener onClickListener) {
        this.builder.builder.h(str, onClickListener);
        return this;
    }

    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.BaseTimePickerDialog
    public final BaseTimePickerDialog setPositiveButtonRes(int i, DialogInterface.OnClickListener onClickListener) {
        this.builder.builder.g(i, onClickListener);
        return this;
    }

    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.BaseTimePickerDialog
    public final BaseTimePickerDialog setNegativeButton(String str, DialogInterface.OnClickListener onClickListener) {
        this.builder.builder.m(str, onClickListener);
        return this;
    }

    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.BaseTimePickerDialog
    public final BaseTimePickerDialog setNegativeButtonRes(int i, DialogInterface.OnClickListener onClickListener) {
        this.builder.builder.l(i, onClickListener);
        return this;
    }

    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.BaseTimePickerDialog
    public final BaseTimePickerDialog setNeutralButton(int i, DialogInterface.OnClickListener onClickListener) {
        this.builder.builder.i(i, onClickListener);
        return this;
    }

    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.BaseTimePickerDialog
    public final BaseTimePickerDialog setNeutralButtonText(String str, DialogInterface.OnClickListener onClickListener) {
        this.builder.builder.j(str, onClickListener);
        return this;
    }

    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.BaseTimePickerDialog
    public final BaseTimePickerDialog create() {
        // Builds from whatever the setters stored so far. Calling create() again replaces the
        // stored dialog, and the earlier one is no longer reachable through this wrapper.
        this.dialog = this.builder.builder.a();
        return this;
    }

    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.BaseTimePickerDialog
    public final void show() {
        try {
            // If create() was never called, this dereference throws a NullPointerException, which
            // the catch at the end of the method logs instead of propagating.
            this.dialog.show();
            Dialog currentDialog = this.dialog;
            // Dialogs of any other type are shown without further styling.
            if (!(currentDialog instanceof com.torviria.widget.dialog.i_2)) {
                return;
            }
            DialogSlideHelper dialogSlideHelper = ((com.torviria.widget.dialog.i_2) currentDialog).t;
            boolean isNight = false;
            if (dialogSlideHelper != null) {
                dialogSlideHelper.atTop = false;
            }
            // With blur support, NIGHT_MODE sets isNight, NOT_SUPPORT_NIGHT_MODE and DAY_MODE
            // leave it false, and any other mode, such as CUSTOM_NIGHT_MODE, returns here without
            // enabling blur.
            if (DeviceUtils.isBlurSupported()) {
                NightMode nightMode = UpgradeModleBuilder.getNightMode();
                if (nightMode == NightMode.NIGHT_MODE) {
                    isNight = true;
                } else if (nightMode != NightMode.NOT_SUPPORT_NIGHT_MODE && nightMode != NightMode.DAY_MODE) {
                    return;
                }
                com.torviria.widget.dialog.i_2 vDialog = (com.torviria.widget.dialog.i_2) this.dialog;
                // The layout can be null, in which case blur is skipped and the method returns
                // without setting a background either.
                VCustomRoundRectLayout vCustomRoundRectLayout = vDialog.r.F;
                if (vCustomRoundRectLayout != null) {
                    // Sets three boolean fields on the layout, one of them taking isNight, and
                    // then turns blur on.
                    vCustomRoundRectLayout.L = true;
                    vCustomRoundRectLayout.M = isNight;
                    vCustomRoundRectLayout.N = true;
                    vCustomRoundRectLayout.setBlurEnable(true);
                    return;
                }
                return;
            }
            // Without blur support, the background colour follows the night mode: the night colour
            // for NIGHT_MODE, the day-night colour for CUSTOM_NIGHT_MODE, and the day colour for
            // SYSTEM_AUTO_REVERSE_NIGHT_MODE, NOT_SUPPORT_NIGHT_MODE and DAY_MODE. Any other mode
            // keeps the existing background.
            com.torviria.widget.dialog.i_2 vDialog = (com.torviria.widget.dialog.i_2) this.dialog;
            View view = vDialog.r.F;
            switch (UpgradeModleBuilder.getNightMode()) {
                case NIGHT_MODE:
                    view.setBackgroundResource(R.color.vivo_upgrade_dialog_bg_color_night);
                    return;
                case CUSTOM_NIGHT_MODE:
                    view.setBackgroundResource(R.color.vivo_upgrade_dialog_bg_color_day_night);
                    return;
                case SYSTEM_AUTO_REVERSE_NIGHT_MODE:
                case NOT_SUPPORT_NIGHT_MODE:
                case DAY_MODE:
                    view.setBackgroundResource(R.color.vivo_upgrade_dialog_bg_color_day);
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            // Any Exception from showing or styling, including a null dialog, is logged and
            // swallowed, so none reaches the caller of show().
            AppLog.log("dialog show error ", "Exception:" + e);
        }
    }

    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.BaseTimePickerDialog
    public final Button getButton(int i) {
        // Returns null for any index, so callers get no Button from this wrapper and must check
        // for null.
        return null;
    }

    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.BaseTimePickerDialog
    public final boolean isShowing() {
        Dialog currentDialog = this.dialog;
        if (currentDialog != null) {
            return currentDialog.isShowing();
        }
        return false;
    }

    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.BaseTimePickerDialog
    public final Dialog getDialog() {
        return this.dialog;
    }

    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.BaseTimePickerDialog
    public final void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        // Like the other dialog-level setters, this has no effect before create(), since the
        // dialog is still null and nothing is stored for later.
        Dialog currentDialog = this.dialog;
        if (currentDialog != null) {
            currentDialog.setOnDismissListener(onDismissListener);
        }
    }

    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.BaseTimePickerDialog
    public final void setCanceledOnTouchOutside(boolean z) {
        Dialog currentDialog = this.dialog;
        if (currentDialog != null) {
            currentDialog.setCanceledOnTouchOutside(z);
        }
    }

    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.BaseTimePickerDialog
    public final void setCancelable(boolean z) {
        Dialog currentDialog = this.dialog;
        if (currentDialog != null) {
            currentDialog.setCancelable(z);
        }
    }

    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.BaseTimePickerDialog
    public final void dismiss() {
        Dialog currentDialog = this.dialog;
        // Only a showing dialog is dismissed, and an exception from dismiss() is logged rather
        // than thrown, so calling dismiss() twice or before create() does nothing.
        if (currentDialog != null && currentDialog.isShowing()) {
            try {
                this.dialog.dismiss();
            } catch (Exception e) {
                AppLog.error("CompatDialog", "Exception:" + e);
            }
        }
    }

    @Override // com.vivo.upgradelibrary.vivostyledialog.widget.BaseTimePickerDialog
    public final void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        Dialog currentDialog = this.dialog;
        if (currentDialog != null) {
            currentDialog.setOnKeyListener(onKeyListener);
        }
    }
}
