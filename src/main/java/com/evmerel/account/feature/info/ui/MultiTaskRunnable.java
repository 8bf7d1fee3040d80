/*
 * Runnable whose work is chosen by a type code fixed at construction, with the stored target cast
 * to the class each branch expects. Type 0 downloads the avatar of the selected item on the target
 * library page, type 1 does nothing, and any other type focuses the account input of a pad message
 * login page and shows the keyboard.
 */
package com.evmerel.account.feature.info.ui;

import android.app.Activity;

import com.evmerel.account.base.helper.AvatarPresenter;
import com.evmerel.account.feature.login.pad.login.PadMsgLoginActivity;
import com.vivo.ic.BaseLib;

import trace.TraceLoginFailAdapter;

import java.util.ArrayList;

/**
 * 多任务处理
 */
public final class MultiTaskRunnable implements Runnable {

    private final int type;
    private final Object target;

    /**
     * The type passed here decides the cast in run: the activity must be an AvatarLibraryActivity
     * for 0 and a PadMsgLoginActivity for any value other than 0 or 1, or run throws
     * ClassCastException.
     */
    public MultiTaskRunnable(Activity activity, int type) {
        this.type = type;
        this.target = activity;
    }

    public MultiTaskRunnable(TraceLoginFailAdapter target, int type, ArrayList info, ArrayList error, String type2) {
        // 该入口固定为类型 1
        this.type = 1;
        this.target = target;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                // Without a selected item this branch does nothing.
                if (((AvatarLibraryActivity) target).selectedItem != null) {
                    AvatarPresenter mModel = new AvatarPresenter(BaseLib.getContext());
                    mModel.checkAndDownloadAvatar(
                            ((AvatarLibraryActivity) target).selectedItem.accountName,
                            ((AvatarLibraryActivity) target).selectedItem.remark);
                }
                break;

            case 1:
                // 无需处理
                break;

            default:
                final PadMsgLoginActivity activity = (PadMsgLoginActivity) target;
                activity.accountInput.requestFocus();
                activity.showInputKeypad(activity.accountInput.getEditText());
        }
    }
}
