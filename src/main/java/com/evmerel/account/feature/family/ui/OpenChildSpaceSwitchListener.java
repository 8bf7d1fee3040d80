/*
 * Receives the outcome of switching into the child space and updates OpenChildSpaceActivity,
 * reached through bitmapTarget.outer.activity. Each of the three outcomes sets enabledFlag back to
 * true, so the open button accepts taps again. The limit-reached and already-current outcomes post
 * their UI work to the main handler. onSwitched runs on the calling thread and finishes the
 * activity.
 */
package com.evmerel.account.feature.family.ui;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.family.presenter.SwitchChildSpaceUtil;
import com.vivo.ic.BaseLib;

import logging.LogUtils;

public final class OpenChildSpaceSwitchListener implements SwitchChildSpaceUtil.SwitchChildSpaceCallback {

    public final OpenChildSpaceBitmapTarget bitmapTarget;

    public OpenChildSpaceSwitchListener(OpenChildSpaceBitmapTarget bitmapTarget) {
        this.bitmapTarget = bitmapTarget;
    }

    @Override
    public void onLimitReached() {
        // Posted to the main handler because it builds and shows a dialog.
        MainHandlerHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                OpenChildSpaceBitmapTarget target = OpenChildSpaceSwitchListener.this.bitmapTarget;
                OpenChildSpaceActivity activity = target.outer.activity;
                LogUtils.logByMode("OpenChildSpaceActivity", "showMaxUserDialog");
                String message = activity.getString(R.string.max_user_msg);
                String manageText = activity.getString(R.string.manager_user);
                String notNowText = activity.getString(R.string.not_now);
                // The activity is set as the dialog's callback, so the manage-user and not-now
                // buttons are handled there.
                DialogHelper.showAlertDialog(activity, activity.getDialogFragmentManager(), "MaxUserDialog",
                        message, "", manageText, notNowText, true).callback = activity;
                // Re-enabled after the dialog is shown, so the user can try again after managing
                // users.
                OpenChildSpaceSwitchListener.this.bitmapTarget.outer.activity.enabledFlag = true;
            }
        });
    }

    @Override
    public void onAlreadyCurrent() {
        MainHandlerHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                OpenChildSpaceActivity activity = OpenChildSpaceSwitchListener.this.bitmapTarget.outer.activity;
                String alreadyInKidMsg = BaseLib.getContext().getString(R.string.already_in_kid_space);
                // Reports result code 0 with the already-in-kid-space text.
                activity.showResultCode(0, alreadyInKidMsg);
                OpenChildSpaceSwitchListener.this.bitmapTarget.outer.activity.enabledFlag = true;
            }
        });
    }

    @Override
    public void onSwitched() {
        LogUtils.logByMode("OpenChildSpaceActivity", "onSwitchResultListener:true");
        OpenChildSpaceActivity activity = bitmapTarget.outer.activity;
        // Re-enabled before finishing, as in the other two outcomes.
        activity.enabledFlag = true;
        activity.finish();
    }
}
