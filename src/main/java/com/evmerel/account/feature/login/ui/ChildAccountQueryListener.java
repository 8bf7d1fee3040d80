/*
 * Receives a queried child account and shows it on LoginChildAccountActivity. onResult copies the
 * bean's values into public fields of the activity, then posts a Runnable to the main handler that
 * reads those same fields back to fill the avatar, nickname and account views and to set up the
 * message-login button. The Runnable reads the fields when it runs, not captured locals, so the
 * copy step has to finish before the post.
 */
package com.evmerel.account.feature.login.ui;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.ChildAccountBean;
import com.evmerel.account.base.data.db.childaccount.ChildAccountOperator;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.bumptech.glide.Glide;
import com.vivo.ic.BaseLib;

import logging.LogUtils;

/** 子账号查询回调监听器 */
public final class ChildAccountQueryListener implements ChildAccountOperator.OnQueryChildAccountDataListener {
    public final LoginChildAccountActivity loginActivity;

    public ChildAccountQueryListener(LoginChildAccountActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public final void onResult(ChildAccountBean childAccountBean) {
        LogUtils.logByMode("LoginChildAccountActivity",
                "childAccountBean is:" + childAccountBean);
        // A null bean leaves both the activity fields and the views unchanged.
        if (childAccountBean == null) return;

        loginActivity.loginAccount = childAccountBean.getChildAvatar();
        loginActivity.userName      = childAccountBean.getChildPhone();
        loginActivity.userEmail     = childAccountBean.getChildEmail();
        loginActivity.userId        = childAccountBean.getChildVivoid();
        loginActivity.pendingAccount= childAccountBean.getChildNickName();
        loginActivity.verifyCodeToken= childAccountBean.getAreaCode();
        loginActivity.loginExtra    = childAccountBean.getAccount();

        // View updates go through the main handler, so onResult may be called off the main thread;
        // the activity views must already be bound when the Runnable runs.
        MainHandlerHolder.getMainHandler().post(new Runnable() {
            @Override
            public final void run() {
                Glide.with(BaseLib.getContext())
                        .load(loginActivity.loginAccount)
                        .dontAnimate()
                        .placeholder(loginActivity.avatarView.getDrawable())
                        .into(loginActivity.avatarView);
                loginActivity.nicknameText.setText(loginActivity.pendingAccount);
                loginActivity.accountNameText.setText(loginActivity.loginExtra);
                // When userName is empty the message-login button is hidden; otherwise the tip
                // shows the phone in the form returned by FunctionUtils.getSecretPhone.
                if (TextUtils.isEmpty(loginActivity.userName)) {
                    loginActivity.switchToMsgButton.setVisibility(View.GONE);
                } else {
                    loginActivity.switchToMsgButton.setVisibility(View.VISIBLE);
                    loginActivity.msgLoginTip.setText(loginActivity.getString(
                            R.string.identify_device_send_code, FunctionUtils.getSecretPhone(loginActivity.userName)));
                }
            }
        });
    }
}
