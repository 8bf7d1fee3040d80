/*
 * Runs the check that must pass before data is cleared. If find phone reports that it can be
 * switched off, the code broadcasts a close request with the account openid and waits for a reply
 * through a ResultReceiver registered with FindPhoneStateNotifier. Otherwise the check passes at
 * once. The shared receiverTimeoutTask holds the current callback, and both the reply and the 5000
 * ms timeout finish through it, so whichever comes first decides the result. A reply with result
 * code 0 and findPhoneState 0 passes; any other reply, or none in time, fails with a toast and
 * then opens find phone.
 */
package com.evmerel.account.presenter.verify.scene;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.base.data.AccountManager2;
import com.evmerel.account.base.device.findphone.FindPhoneHelper;
import com.evmerel.account.base.device.findphone.FindPhoneStateNotifier;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

/**
 * 清除数据的验证，需要先关闭找手机。
 */

public class AccountClearDataVerifyScene extends BaseVerifyScene {

    /**
     * Posted 500 ms after the request, so a reply that arrives sooner removes it before any
     * loading is shown; a later reply hides the loading this showed.
     */
    private final SafeRunnable closeLoadingTask = new SafeRunnable() {
        @Override
        public void safeRun() {
            if (mView != null) {
                VLog.w(TAG, "show clear data close findPhone loading");
                mView.showLoading("");
            }
        }
    };

    public AccountClearDataVerifyScene(int sceneId) {
        super(sceneId);
    }

    @Override
    public String getSceneTag() {
        return super.getSceneTag();
    }

    private static final String TAG = "AccountClearDataVerifyPresenter";

    @Override
    public void runVerify(final IVerifyScene.VerifyCallback listener) {
        // 判断找手机状态（判断是否支持）
        boolean isFindPhoneSupportClose = FunctionUtils.isFindPhoneSupportClose(BaseLib.getContext());
        // Only this branch waits on find phone; when closing is not supported the check passes
        // immediately with true.
        if (isFindPhoneSupportClose) {
            final String openid = AccountManager2.getInstance().getAccountInfo("openid");
            VLog.d(TAG, "isFindPhoneSupportClose: true; openid: " + openid);

            Intent intent = new Intent("com.evmerel.account.action.CLOSE_FIND_PHONE_SWITCH");
            intent.putExtra("openid", openid);

            // 延迟执行超时动作
            receiverTimeoutTask.setListener(listener);
            MainHandlerHolder.getMainHandler().postDelayed(closeLoadingTask, 500);
            MainHandlerHolder.getMainHandler().postDelayed(receiverTimeoutTask, 5000);
            // Only receivers holding the named permission get this broadcast.
            BaseLib.getContext().sendBroadcast(intent, "com.evmerel.account.permission.RECV_CLOSE_FIND_PHONE");
            // With a null Handler, onReceiveResult runs on whichever thread sends the result
            // instead of being posted to the main thread.
            FindPhoneStateNotifier.getInstance().setResultReceiver(new ResultReceiver(null) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    VLog.d(TAG, "onReceiveResult resultCode = " + resultCode + "resultData is: " + resultData);
                    // The timeout nulls the stored listener once it fires, so a reply arriving
                    // after 5000 ms is dropped here instead of reporting a second result.
                    if (receiverTimeoutTask.listener != listener) {
                        return;
                    }
                    // 移除超时检测任务
                    MainHandlerHolder.getMainHandler().removeCallbacks(closeLoadingTask);
                    MainHandlerHolder.getMainHandler().removeCallbacks(receiverTimeoutTask);

                    if (mView != null) {
                        mView.hideLoading();
                    }
                    // Bundle.getInt returns 0 for a missing key, so a bundle without
                    // findPhoneState counts as closed; resultCode 0 with state 1, a non-zero code
                    // or a null bundle all fail.
                    if (resultCode == 0 && resultData != null) {
                        int findPhoneState = resultData.getInt("findPhoneState");
                        if (findPhoneState == 0) {
                            finishVerify(listener, true);
                        } else {
                            // Runs the timeout task directly on this thread to reuse its failure
                            // path: toast, onResult(false), clearing the listener and opening find
                            // phone 500 ms later.
                            receiverTimeoutTask.run();
                        }
                    } else {
                        // 回调异常也提示超时
                        receiverTimeoutTask.run();
                    }
                }
            });
        } else {
            VLog.w(TAG, "isFindPhoneSupportClose: false");
            finishVerify(listener, true);
        }
    }

    private final ReceiverTimeoutTask receiverTimeoutTask = new ReceiverTimeoutTask();
    /**
     * Shared failure handler for the timeout and for failed replies. It reports at most once per
     * stored listener because it returns when listener is null and nulls it after calling
     * onResult.
     */
    private class ReceiverTimeoutTask extends SafeRunnable {
        private IVerifyScene.VerifyCallback listener;

        public void setListener(IVerifyScene.VerifyCallback listener) {
            this.listener = listener;
        }

        @Override
        public void safeRun() {
            if (listener == null || mView == null) {
                return;
            }

            VLog.w(TAG, "receiverTimeoutRunnable, check timeout.");
            mView.showToast(BaseLib.getContext().getString(R.string.check_timeout),
                    Toast.LENGTH_SHORT);
            listener.onResult(false);
            listener = null;
            VLog.w(TAG, "receiverTimeoutRunnable, jump to FindPhone app.");
            // Find phone opens 500 ms after the failure is reported and the toast is shown.
            MainHandlerHolder.getMainHandler().postDelayed(new SafeRunnable() {
                @Override
                public void safeRun() {
                    // 跳转到找手机
                    FindPhoneHelper.openFindPhone(null, 0, "");
                }
            }, 500);
        }
    }
}
