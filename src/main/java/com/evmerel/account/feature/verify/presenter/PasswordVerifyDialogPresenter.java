/*
 * Drives password verification from a dialog and reacts to the results of related screens. verify2
 * checks that a password is present and that an account uuid is stored, then posts a
 * PasswordVerifyTask on the main handler 100 ms later; with no uuid it reports state 0 and a
 * success response at once. The VerifyCallback methods record or clear a user hint, show error
 * text, or open the find-password screen. onActivityResult subtracts sequenceId from the request
 * code to pick the launch kind.
 */
package com.evmerel.account.feature.verify.presenter;


import logging.LogUtils;
import android.content.Intent;
import android.text.TextUtils;

import app.account.view.AccountView;
import app.ui.listeners.BasePresenter;
import app.navigation.SecurityNavigator;
import app.verify.view.AbstractVerifyView;

import com.evmerel.account.R;
import com.evmerel.account.base.abs.IAccountCheckVerifyInterface;
import com.evmerel.account.base.data.AccountDialogUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.feature.verify.ui.AccountVerifyActivity;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.concurrent.Future;

public final class PasswordVerifyDialogPresenter extends BaseVerifyDialogPresenter implements IAccountCheckVerifyInterface.VerifyCallback {
    private static final String TAG = "PasswordVerifyDialogPresenter";
    /**
     * 提示信息
     */
    public String userHint;
    /**
     * 是否有提示信息
     */
    public boolean hasUserHint;
    /**
     * Set by PasswordVerifyTask to the hyphen-free random UUID sent as secretUUID, a new one for
     * each request.
     */
    public String secretUuid;
    /**
     * Future of the last submitted password request, assigned by PasswordVerifyTask and passed to
     * BasePresenter.cancelFuture when the view is set up again.
     */
    public Future<okhttp3.Call> pendingCall;

    public PasswordVerifyDialogPresenter(AbstractVerifyView view, AccountVerifyPresenter presenter) {
        super(view, presenter);
    }

    @Override
    public final void onVerifyPass() {
        // Only the flag is cleared; userHint keeps its old text, but the 800000 branch checks
        // hasUserHint before using it.
        this.hasUserHint = false;
    }

    @Override
    public final void onVerifyFailed(String str) {
        // The failure text is kept for the 800000 branch, which passes it to the find-password
        // screen with the value 5.
        this.userHint = str;
        this.hasUserHint = true;
    }

    @Override
    public final void onVerifyError(String str) {
        final AbstractVerifyView view = this.view;
        if (view == null || view.activity == null) {
            return;
        }
        // An empty message shows nothing.
        if (!TextUtils.isEmpty(str)) {
            this.view.showResultCode(0, str);
        }
    }

    @Override
    public final void onVerifyCancel() {
        final AbstractVerifyView view = this.view;
        if (view == null || view.activity == null) {
            return;
        }
        // Uses request code sequenceId + 900000, which onActivityResult maps back to case 900000.
        SecurityNavigator.openAccountVerifyFromSecurity(view.activity, 1,
                null, BaseLib.getContext().getString(R.string.account_findpassword),
                this.sequenceId + 900000);
    }

    @Override
    public final void initViewIfPresent(AccountView view) {
        super.initViewIfPresent(view);
        // A request still running from an earlier view is cancelled after the base setup.
        BasePresenter.cancelFuture(this.pendingCall);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request codes are offset by sequenceId
        switch (requestCode - this.sequenceId) {
            // Both launch kinds end the same way. Success sets retryCount to 4 and asks for verify
            // methods again. Otherwise the dialog is shown again only if it is not already
            // showing, which avoids a second show.
            case 310000:
            case 900000:
                if (resultCode == -1) {
                    AccountVerifyPresenter presenter = this.presenter;
                    presenter.retryCount = 4;
                    presenter.requestVerifyMethods();
                } else if (this.pendingRequest != null && !this.pendingRequest.isDialogShowing()) {
                    this.pendingRequest.showDialogView(null);
                }
                break;
            case 800000:
                if (resultCode == -1) {
                    final AbstractVerifyView view = this.view;
                    if (view != null && view.activity != null) {
                        AccountVerifyActivity activity = view.activity;
                        // With a hint from onVerifyFailed, the screen opens with the value 5 and
                        // that hint; without one it opens with 1 and no hint. Both use sequenceId
                        // + 900000, so their results return through the 900000 case.
                        if (this.hasUserHint) {
                            SecurityNavigator.openAccountVerifyFromSecurity(activity, 5,
                                    this.userHint, BaseLib.getContext().getString(R.string.account_findpassword),
                                    this.sequenceId + 900000);
                        } else {
                            SecurityNavigator.openAccountVerifyFromSecurity(activity, 1,
                                    null, BaseLib.getContext().getString(R.string.account_findpassword),
                                    this.sequenceId + 900000);
                        }
                    }
                } else if (this.pendingRequest != null && !this.pendingRequest.isDialogShowing()) {
                    this.pendingRequest.showDialogView(null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void verify2(HashMap<String, String> verifyParams) {
        VLog.i(TAG, "verify() enter ");
        // An empty or missing password ends the call with no request and no callback.
        final String password = verifyParams.get("password");
        if (TextUtils.isEmpty(password)) {
            LogUtils.logByMode(TAG, "verify() empty ");
            return;
        }
        // Without a stored uuid no request is made; state 0 and a success response are sent only
        // when a view is attached.
        if (AccountDialogUtils.isAccountValueEmpty("uuid")) {
            VLog.e(TAG, "no uuid error");
            /**
             * 如果无uuid返回0，并主动sendResponseCallback
             */
            if (this.view != null) {
                AccountVerifyPresenter presenter = this.presenter;
                presenter.setVerifyState(0);
                presenter.sendResponseCallback(0, "success");
            }
            return;
        }
        // The task gets the password it already read as a separate argument, alongside the full
        // params map.
        MainHandlerHolder.getMainHandler().postDelayed(new PasswordVerifyTask(this, verifyParams, password), 100L);
    }
}
