/*
 * Drives lock-screen verification from a dialog. A successful local lock-screen check (offset
 * 100000) leads to verify2, which clears the account name on the view and posts a
 * LockScreenVerifyTask on the main handler 100 ms later; a failed check cancels the pending
 * verification. handleVerifyFailure counts failures in retryCount. The first failure asks the main
 * presenter to move to state 2. The second resets the counter, clears the stored
 * remote-registration flag if asked to, and starts another verify screen.
 */
package com.evmerel.account.feature.verify.presenter;


import logging.LogUtils;
import android.content.Intent;

import com.evmerel.account.R;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.libwrapper.attest.LockScreenAuthKeyManager;
import com.evmerel.account.base.utils.MainHandlerHolder;

import app.verify.view.AbstractVerifyView;

import java.util.HashMap;

public final class LockScreenVerifyDialogPresenter extends BaseVerifyDialogPresenter {
    private static final String TAG = "LockScreenVerifyDialogPresenter";

    /**
     * 失败重试次数
     */
    public int retryCount;

    public LockScreenVerifyDialogPresenter(AbstractVerifyView view, AccountVerifyPresenter presenter) {
        super(view, presenter);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request codes are offset by sequenceId
        switch (requestCode - this.sequenceId) {
            case 100000:
                // The dialog is dismissed before either outcome is handled, so it is gone whether
                // the flow goes on to the network check or is cancelled.
                if (this.pendingRequest != null) {
                    this.pendingRequest.dismissPreserving(true);
                }
                if (resultCode == -1) {
                    LogUtils.logByMode(TAG, "lockscreen local verify success.");
                    // verify2 gets null params, which LockScreenVerifyTask passes on to the
                    // scene's buildParams.
                    verify2(null);
                } else {
                    LogUtils.logByMode(TAG, "lockscreen local verify failed. return cancel callback.");
                    if (this.pendingRequest != null) {
                        this.pendingRequest.cancelVerify();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void verify2(HashMap<String, String> verifyParams) {
        final AbstractVerifyView view = this.view;
        // Without a live view and activity nothing is scheduled, so a call after the screen is
        // gone does nothing.
        if (view != null && view.activity != null) {
            view.setAccountName(null);
            // The 100 ms delay runs signing and the request after the current main-thread work,
            // once the view update has been queued.
            MainHandlerHolder.getMainHandler().postDelayed(new LockScreenVerifyTask(this, verifyParams), 100L);
        }
    }

    /**
     * Takes the presenter as an argument; resetRegistration decides whether the remote
     * registration flag is cleared on the final failure.
     */
    public static void handleVerifyFailure(LockScreenVerifyDialogPresenter presenter, boolean resetRegistration) {
        presenter.retryCount++;
        final AbstractVerifyView view = presenter.view;
        if (view != null) {
            view.setLayoutMode(R.string.verify_lockscreen_failed_msg, 0);
        }
        // Example: retryCount 0 becomes 1 and the flow retries through state 2; the next failure
        // makes it 2, so this branch resets it to 0 and hands off to another verify screen.
        if (presenter.retryCount < 2) {
            LogUtils.logByMode(TAG, "lockscreen verify failed. retry");
            presenter.presenter.onVerifyStateChanged(2);
        } else {
            LogUtils.logByMode(TAG, "lockscreen verify retry failed.");
            presenter.retryCount = 0;
            if (resetRegistration) {
                // clear the remote registration flag of the lock screen key
                LockScreenAuthKeyManager.getInstance();
                AccountPreferencesHelper.putUserBoolean("lockscreen_remote_registered", false);
            }
            if (view != null) {
                // Falls back to another verify screen, started for a result with request code
                // 2000.
                view.startVerifyForResult(null, 2000);
            }
        }
    }
}
