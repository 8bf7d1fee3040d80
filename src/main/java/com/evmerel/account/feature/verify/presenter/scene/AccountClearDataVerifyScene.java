/*
 * Runs the verification step that clears account data. When the device supports closing
 * find-phone, it broadcasts a close request carrying the account openid and registers a
 * ResultReceiver through FindPhoneResultManager. Two delayed tasks run alongside: a loading dialog
 * after 500 ms and a failure path after 5000 ms. A reply cancels both. The scene succeeds only
 * when the reply has code 0 and findPhoneState 0; every other reply, and no reply at all, ends in
 * the failure path. Devices without that support pass at once.
 */
package com.evmerel.account.feature.verify.presenter.scene;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.evmerel.account.base.activity.BaseDialogActivity;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import e.w.u;

import lib.account.core.base.account.AccountInfoManager;
import lib.account.core.base.findphone.result.FindPhoneResultManager;
import app.switchui.CommonUtils;
import lib.account.core.base.util.HandlerHelper;
import lib.account.core.base.util.SafeRunnable;
import lib.account.core.feature.verify.StringIds;
import lib.account.core.feature.verify.presenter.VerifyPresenter.ResultCallback;
import lib.account.core.feature.verify.presenter.scene.BaseVerifyScene;
import lib.account.core.feature.verify.presenter.scene.VerifyScene;
import lib.account.core.feature.verify.ui.dialog.VerifyDialogView;
import lib.account.core.feature.verify.view.VerifyView;

public class AccountClearDataVerifyScene extends BaseVerifyScene {

    /**
     * Despite its name, this shows a loading dialog. The 500 ms delay means a reply arriving
     * sooner cancels it before any dialog appears. It assumes mView is a VerifyDialogView.
     */
    public final SafeRunnable hideLoadingTask = new SafeRunnable() {
        @Override
        public void execute() {
            if (mView != null) {
                VLog.w("AccountClearDataVerifyPresenter", "show clear data close findPhone loading");
                BaseDialogActivity activity = ((VerifyDialogView) mView).activity;
                if (activity != null) {
                    activity.showLoadingDialog("", false);
                }
            }
        }
    };

    /**
     * One instance is shared across calls. Each verify call overwrites its callback, so only the
     * latest caller gets the failure result.
     */
    public final ReceiverTimeoutTask receiverTimeoutTask = new ReceiverTimeoutTask();

    public class ReceiverTimeoutTask extends SafeRunnable {

        public VerifyScene.Callback callback;

        @Override
        public void execute() {
            // Before any verify call has set a callback, this does nothing.
            if (callback == null) {
                return;
            }
            // With no view attached, neither the toast nor the false result is delivered.
            if (mView != null) {
                VLog.w("AccountClearDataVerifyPresenter", "receiverTimeoutRunnable, check timeout.");

                ((VerifyDialogView) mView).showToast(BaseLib.getContext().getString(StringIds.commit_error), 0);
                ((ResultCallback) callback).onResult(false);
                VLog.w("AccountClearDataVerifyPresenter", "receiverTimeoutRunnable, jump to FindPhone app.");
                // The follow-up call runs 500 ms after the failure is reported, once the toast has
                // been queued.
                HandlerHelper.getHandler().postDelayed(new SafeRunnable() {
                    @Override
                    public void execute() {
                        u.z0(null, 0, "");
                    }
                }, 500);
            }
        }
    }

    public AccountClearDataVerifyScene(int type) {
        super(type);
    }

    @Override
    public void verify(VerifyScene.Callback callback) {
        if (CommonUtils.isFindPhoneSupportClose(BaseLib.getContext())) {
            String openId = AccountInfoManager.getInstance().getAccountInfo("openid");
            VLog.d("AccountClearDataVerifyPresenter", "isFindPhoneSupportClose: true; openid: " + openId);
            Intent intent = new Intent("com.evmerel.account.action.CLOSE_FIND_PHONE_SWITCH");
            intent.putExtra("openid", openId);
            // With a null Handler, onReceiveResult runs on whichever thread sends the result, not
            // necessarily the main thread.
            ResultReceiver resultReceiver = new ResultReceiver(null) {
                @Override
                public void onReceiveResult(int resultCode, Bundle resultData) {
                    VLog.d("AccountClearDataVerifyPresenter", "onReceiveResult resultCode = " + resultCode + "resultData is: " + resultData);
                    // Both pending tasks are cancelled first, so neither the dialog nor the
                    // timeout fires after an answer has arrived.
                    HandlerHelper.getHandler().removeCallbacks(hideLoadingTask);
                    HandlerHelper.getHandler().removeCallbacks(receiverTimeoutTask);
                    VerifyView view = mView;
                    if (view != null) {
                        ((VerifyDialogView) view).hideLoading();
                    }
                    // With a zero code but a findPhoneState other than 0, failure is reported
                    // the same way as for the timeout.
                    if (resultCode == 0 && resultData != null) {
                        // Bundle.getInt returns 0 for a missing key. A reply with code 0 and no
                        // findPhoneState therefore counts as a closed switch.
                        int result = resultData.getInt("findPhoneState");
                        // Only a closed find-phone switch lets the verification go on
                        if (result == 0) {
                            onVerifyFinish(callback, true);
                        } else {
                            receiverTimeoutTask.run();
                        }
                    } else {
                        receiverTimeoutTask.run();
                    }
                }
            };
            // The callback is stored before the timeout is posted, so a run at 5000 ms always sees
            // it.
            receiverTimeoutTask.callback = callback;
            HandlerHelper.getHandler().postDelayed(hideLoadingTask, 500);
            HandlerHelper.getHandler().postDelayed(receiverTimeoutTask, 5000);
            // The broadcast is limited to receivers holding the RECV_CLOSE_FIND_PHONE permission.
            BaseLib.getContext().sendBroadcast(intent, "com.evmerel.account.permission" + ".RECV_CLOSE_FIND_PHONE");
            FindPhoneResultManager.getInstance().setResultReceiver(resultReceiver);
        } else {
            // Without close support, no broadcast or timer is used and verification passes
            // directly.
            VLog.w("AccountClearDataVerifyPresenter", "isFindPhoneSupportClose: false");
            onVerifyFinish(callback, true);
        }
    }

    /**
     * A fixed password-verification endpoint for this scene.
     */
    @Override
    public String getUrl() {
        return "https://account.example/usrprd/v5/verifyPwd";
    }
}
