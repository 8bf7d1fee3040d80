/*
 * Click handler for two dialogs, chosen by kind. Kind 0 treats the target as an
 * AccountFreezeDialog and routes to the account unfreeze screen. Any other kind treats it as a
 * DeviceCodeShowDialog, dismisses it and finishes its DeviceVerifyCodeActivity host.
 */
package com.evmerel.account.feature.login.popuplogin.dialog;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.evmerel.account.base.data.config.ByteArrayUtilsKt;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.widget.dialog.BaseDialogFragment;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeShowDialog;
import com.evmerel.account.function.captcha.devicecode.DeviceVerifyCodeActivity;

public final class VerifyDialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    /**
     * Its real class must match kind, since each branch casts it.
     */
    public final BaseDialogFragment target;

    /**
     * Argument order is target then kind, unlike the other kind-switched listeners here.
     */
    public VerifyDialogClickListener(BaseDialogFragment baseDialogFragment, int kind) {
        this.kind = kind;
        this.target = baseDialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        BaseDialogFragment baseDialogFragment = this.target;
        switch (this.kind) {
            case 0: {
                AccountFreezeDialog.Companion companion = AccountFreezeDialog.Companion;
                ByteArrayUtilsKt.logPrefixedInt(which, "positiveButton click ", "LoginAccountFreezeDialog");
                AccountFreezeDialog freezeDialog = (AccountFreezeDialog) baseDialogFragment;
                FragmentActivity activity = freezeDialog.getActivity();
                // Navigation is skipped when the dialog has no activity or when that activity is
                // already finishing.
                if (activity != null && !activity.isFinishing()) {
                    // The same activity serves as both the postcard context and the navigation
                    // context.
                    ARouterWrapper.buildPostcard(freezeDialog.getActivity(), "/feature_security/AccountUnfreezeActivity").navigation(freezeDialog.getActivity());
                    break;
                }
                break;
            }
            default: {
                DeviceCodeShowDialog deviceCodeShowDialog = (DeviceCodeShowDialog) baseDialogFragment;
                // Dismisses before the host check, so the dialog closes even when its activity is
                // not a DeviceVerifyCodeActivity and stays open.
                deviceCodeShowDialog.dismissDialog();
                FragmentActivity activity = deviceCodeShowDialog.getActivity();
                DeviceVerifyCodeActivity deviceVerifyCodeActivity = activity instanceof DeviceVerifyCodeActivity ? (DeviceVerifyCodeActivity) activity : null;
                if (deviceVerifyCodeActivity != null) {
                    deviceVerifyCodeActivity.finish();
                    break;
                }
                break;
            }
        }
    }
}
