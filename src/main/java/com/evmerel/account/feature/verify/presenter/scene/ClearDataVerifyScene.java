/*
 * Pre-check for the clear-data flow: before verification continues, it asks the find-phone
 * component to close its switch and waits for the reply. verify sends a permission-guarded
 * broadcast, registers a result receiver with FindPhoneStateManager, and arms two main-thread
 * tasks: one after 500 ms that clears the avatar URL on the host, and a timeout after 5000 ms. The
 * receiver and the timeout task share state through receiverTimeoutTask's pendingCallback and
 * pendingReceiver. The receiver's result and cancel paths remove the timeout, and the timeout
 * unregisters the receiver. When closing fails with a result code or times out, the find-phone
 * page opens 500 ms later.
 */
package com.evmerel.account.feature.verify.presenter.scene;

import android.content.Intent;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.feature.verify.presenter.AccountVerifyPresenter.VerifyCallback;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import findphone.EventEntity;
import findphone.FindPhoneConstants;
import findphone.FindPhoneStateManager;
import findphone.IResultReceiver;
import findphone.ResultReceiverHelper;
import app.switchui.CommonUtils;

public final class ClearDataVerifyScene extends BaseVerifyScene {

    /** 超时未收到查找手机回调时的处理 */
    public final ReceiverTimeoutTask receiverTimeoutTask = new ReceiverTimeoutTask();

    /** 显示关闭查找手机的 loading */
    public final SafeRunnable closeFindPhoneTask = new SafeRunnable() {
        @Override
        public final void safeRun() {
            // Runs 500 ms after verify unless a result arrives first and removes it. It does
            // nothing once the host is gone.
            if (host != null) {
                VLog.w("AccountClearDataVerifyPresenter", "show clear data close findPhone loading");
                host.setAvatarUrl("");
            }
        }
    };

    /**
     * Runs only when neither a result nor a cancel event removed it within 5000 ms.
     */
    public final class ReceiverTimeoutTask extends SafeRunnable {
        public VerifyCallback pendingCallback;
        public IResultReceiver.DefaultResultReceiver pendingReceiver;

        @Override
        public final void safeRun() {
            // The receiver is unregistered first, even when there is no callback or host, so it is
            // not left registered after the timeout.
            if (pendingReceiver != null) {
                FindPhoneStateManager.getInstance().removeResultReceiver(pendingReceiver);
                pendingReceiver = null;
            }
            // With no callback or host there is nothing to report to, so the error UI and the jump
            // are skipped.
            if (pendingCallback == null || host == null) {
                return;
            }
            VLog.w("AccountClearDataVerifyPresenter", "receiverTimeoutRunnable, check timeout.");
            host.showResultCode(0, BaseLib.getContext().getString(R.string.commit_error));
            // The timeout counts as a failed pre-check. The find-phone page opens 500 ms later so
            // the user can close the switch by hand.
            pendingCallback.onResult(false);
            VLog.w("AccountClearDataVerifyPresenter", "receiverTimeoutRunnable, jump to FindPhone app.");
            MainHandlerHolder.getMainHandler().postDelayed(new JumpToFindPhoneTask(), 500L);
        }
    }

    public ClearDataVerifyScene(int verifyType) {
        super(verifyType);
    }

    @Override
    public final String getVerifyUrl() {
        return "https://account-api.example/usrprd/v5/verifyPwd";
    }

    @Override
    public final void verify(VerifyCallback callback) {
        // The broadcast path runs only when FunctionUtils reports that closing is supported;
        // otherwise the else branch passes the pre-check at once.
        if (FunctionUtils.isFindPhoneSupportClose(BaseLib.getContext())) {
            String openId = BBKAccountManager.getInstance().getUserData("openid");
            CommonUtils.logByMode("AccountClearDataVerifyPresenter", "isFindPhoneSupportClose: true; openid: " + openId);
            // 通知查找手机关闭开关
            Intent intent = new Intent("com.evmerel.account.action.CLOSE_FIND_PHONE_SWITCH");
            intent.putExtra("openid", openId);
            // The callback is stored before the timeout is posted, so the timeout task has
            // something to report to.
            receiverTimeoutTask.pendingCallback = callback;
            // Loading 延迟 500ms
            MainHandlerHolder.getMainHandler().postDelayed(closeFindPhoneTask, 500L);
            // 如果超过 5s 中还没有回调，则直接报服务异常错误
            MainHandlerHolder.getMainHandler().postDelayed(receiverTimeoutTask, 5000L);
            // 发广播
            BaseLib.getContext().sendBroadcast(intent, "com.evmerel.account.permission.RECV_CLOSE_FIND_PHONE");
            IResultReceiver.DefaultResultReceiver resultReceiver = new IResultReceiver.DefaultResultReceiver() {
                @Override
                public void onReceivedResult(EventEntity eventEntity) {
                    CommonUtils.logByMode("AccountClearDataVerifyPresenter", "onReceivedResult: " + eventEntity);
                    MainHandlerHolder.getMainHandler().removeCallbacks(closeFindPhoneTask);
                    MainHandlerHolder.getMainHandler().removeCallbacks(receiverTimeoutTask);
                    if (host == null) {
                        return;
                    }
                    host.setAvatarUrl("");
                    String key = FindPhoneConstants.EntityKey.RESULT_CODE;
                    // A null entity or a missing result code also fails, but unlike a non-zero
                    // code it does not open the find-phone page.
                    if (eventEntity != null && eventEntity.getStringExtra(key) != null) {
                        String stringExtra = eventEntity.getStringExtra(key);
                        VLog.w("AccountClearDataVerifyPresenter", "closeFindPhoneSwitch: " + stringExtra);
                        // Only the exact string "0" counts as closed. Any other code, for example
                        // "1", shows the error, fails the pre-check and schedules the jump.
                        if ("0".equals(stringExtra)) {
                            // 关闭查找手机开关成功，继续验证
                            callback.onResult(true);
                        } else {
                            host.showResultCode(0, BaseLib.getContext().getString(R.string.commit_error));
                            callback.onResult(false);
                            // 跳转到查找手机页，用户可以手动关闭
                            MainHandlerHolder.getMainHandler().postDelayed(new JumpToFindPhoneTask(), 500L);
                        }
                    } else {
                        host.showResultCode(0, BaseLib.getContext().getString(R.string.commit_error));
                        callback.onResult(false);
                    }
                    // Unregistered once the result has been handled, so later events do not call
                    // the callback again.
                    FindPhoneStateManager.getInstance().removeResultReceiver(this);
                }

                @Override
                public void onProgressChanged(String processState, EventEntity dataEntity) {
                    // A cancel from find-phone ends the flow: the timeout is dropped, the receiver
                    // is removed, the dialog is closed and the pre-check fails.
                    if (ResultReceiverHelper.EVENT_KEY_FIND_PHONE_CANCEL.equals(processState)) {
                        MainHandlerHolder.getMainHandler().removeCallbacks(receiverTimeoutTask);
                        FindPhoneStateManager.getInstance().removeResultReceiver(this);
                        if (host != null) {
                            host.dismissDialog();
                        }
                        callback.onResult(false);
                    } else if (processState.contains(ResultReceiverHelper.STATE_COMMIT_ERROR)) {
                        // 失败处理在 onReceivedResult
                    } else if (ResultReceiverHelper.STATE_FETCH_ERROR.equals(processState)) {
                        // A fetch error lets verification continue as if the switch were closed.
                        callback.onResult(true);
                    }
                }
            };
            // Stored so the timeout task can unregister this receiver if no reply arrives in time.
            receiverTimeoutTask.pendingReceiver = resultReceiver;
            FindPhoneStateManager.getInstance().addResultReceiver(resultReceiver);
        } else {
            VLog.w("AccountClearDataVerifyPresenter", "isFindPhoneSupportClose: false");
            // Without close support there is nothing to wait for, so the pre-check passes.
            callback.onResult(true);
        }
    }
}
