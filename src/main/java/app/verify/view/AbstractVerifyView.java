/*
 * Adapts the verify view interface onto an AccountVerifyActivity by forwarding most UI calls to
 * it. When the activity reference is null, each forwarding call does nothing or returns a
 * fallback. The presenter field is not set by the constructor. It must be assigned before
 * onResult, showVerifyWay, dismissLoading2 or startAccountActivityForResult run, since they read
 * presenter.scene or call presenter without a null check. dismissLoading2 and
 * startAccountActivityForResult end in a VerifyStepTask on the main handler, which later calls
 * showErrorMessage on this view with the scene's result message.
 */
package app.verify.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.feature.verify.mvp.AccountVerifyView;
import com.evmerel.account.feature.verify.presenter.AccountVerifyPresenter;
import com.evmerel.account.feature.verify.ui.AccountVerifyActivity;

import app.account.ui.BaseDialogActivity;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractVerifyView implements AccountVerifyView {
    public final int requestCode;
    /**
     * Read directly, without a null check, by the methods that reach presenter.scene or
     * presenter.logout, so it must be set first.
     */
    public AccountVerifyPresenter presenter;
    public AccountVerifyActivity activity;

    public AbstractVerifyView(AccountVerifyActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void showResultCode(int resultCode, String comment) {
        // Copying into a local typed as BaseDialogActivity compiles because AccountVerifyActivity
        // extends it. The null check turns the call into a no-op once activity is null; the other
        // forwarding methods follow the same pattern.
        BaseDialogActivity activity = this.activity;
        if (activity != null) {
            activity.showResultCode(resultCode, comment);
        }
    }

    @Override
    public final void setLayoutMode(int layoutMode, int requestCode) {
        BaseDialogActivity activity = this.activity;
        if (activity != null) {
            activity.setLayoutMode(layoutMode, requestCode);
        }
    }

    @Override
    public final void setAvatarUrl(String avatarUrl) {
        BaseDialogActivity activity = this.activity;
        if (activity != null) {
            activity.setAvatarUrl(avatarUrl);
        }
    }

    @Override
    public void dismissLoading2() {
        // Goes through startAccountActivityForResult, which ignores both arguments, so null and 0
        // only satisfy its signature.
        this.startAccountActivityForResult(null, 0);
    }

    @Override
    public final HashMap<String, String> getCommonParams() {
        BaseDialogActivity activity = this.activity;
        // With no activity the caller still gets a new, empty, writable map instead of null.
        return activity != null ? activity.getCommonParams() : new HashMap<>();
    }

    @Override
    public final void onResult(boolean unused) {
        // presenter and its scene must both be non-null here; an empty or null message skips the
        // result code.
        String resultMessage = this.presenter.scene.resultMessage;
        if (!TextUtils.isEmpty(resultMessage)) {
            this.showResultCode(0, resultMessage);
        }

        Activity activity = this.activity;
        if (activity != null) {
            // The cancel result carries accountIsRemoved set to true, which is what separates this
            // outcome from a plain cancel.
            activity.setResult(Activity.RESULT_CANCELED, new Intent().putExtra("accountIsRemoved", true));
            this.activity.finish();
        }
    }

    @Override
    public void showVerifyWay(int unused) {
        // The int argument is ignored; the presenter is asked to log out with this view passed in.
        this.presenter.logout(this);
    }

    @Override
    public final void finish() {
        AccountVerifyActivity activity = this.activity;
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public final void refreshData() {
        BaseDialogActivity activity = this.activity;
        if (activity != null) {
            activity.refreshData();
        }
    }

    @Override
    public final void setAccountName(String accountName) {
        BaseDialogActivity activity = this.activity;
        if (activity != null) {
            activity.setAccountName(accountName);
        }
    }

    @Override
    public final Map buildRequest(HashMap map) {
        AccountVerifyActivity activity = this.activity;
        // With no activity the input map comes back unchanged, not an empty one.
        return activity != null ? activity.buildRequest(map) : map;
    }

    @Override
    public final String getNickname() {
        BaseDialogActivity activity = this.activity;
        return activity != null ? activity.getNickname() : null;
    }

    @Override
    public final void setNickname(String nickname) {
        BaseDialogActivity activity = this.activity;
        if (activity != null) {
            activity.setNickname(nickname);
        }
    }

    @Override
    public final String getOpenId() {
        BaseDialogActivity activity = this.activity;
        return activity != null ? activity.getOpenId() : null;
    }

    @Override
    public final void onNetworkCheck(boolean connected, NetUtil.OnRetryListener onRetryListener) {
        BaseDialogActivity activity = this.activity;
        if (activity != null) {
            activity.onNetworkCheck(connected, onRetryListener);
        }
    }

    @Override
    public final void showLoading() {
        BaseDialogActivity activity = this.activity;
        if (activity != null) {
            activity.showLoading();
        }
    }

    @Override
    public final void showDialog() {
        BaseDialogActivity activity = this.activity;
        if (activity != null) {
            activity.showDialog();
        }
    }

    @Override
    public void startAccountActivityForResult(Intent unused, int unused2) {
        String resultMessage = this.presenter.scene.resultMessage;
        // The message is read now, not when the task runs, and the task runs about 100 ms later on
        // the main thread.
        MainHandlerHolder.getMainHandler().postDelayed(new VerifyStepTask(this, resultMessage), 100L);
    }
}
