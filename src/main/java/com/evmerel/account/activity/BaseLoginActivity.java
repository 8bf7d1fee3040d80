/*
 * Base for login screens. It reads loginChainId from the starting intent, listens to login-state
 * changes and the login-call registry while alive, and offers dialog helpers. The listener is
 * added in initContent and the registry registration happens in applyNavigationIcon; onDestroy
 * undoes both before calling super. The dialog and login callbacks do nothing here.
 */
package com.evmerel.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.widget.dialog.DialogFactory;
import com.evmerel.account.base.widget.dialog.common.CommonDialog;
import com.evmerel.account.listener.LoginListener;
import com.evmerel.account.manager.AccountManagerHelper;
import com.evmerel.account.manager.login.LoginCallRegistry;
import com.evmerel.account.widget.dialog.DialogManager;
import com.vivo.ic.VLog;

/**
 * 登录相关的界面基类
 */
public class BaseLoginActivity extends BaseWhiteActivity implements LoginCallRegistry.LoginCallListener, CommonDialog.OnActionListener,LoginListener {
    /**
     * Starts empty, but becomes null when the starting intent has no loginChainId extra.
     */
    protected String loginChainId = "";


    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        Intent extras = getIntent();
        if (extras != null) {
            loginChainId = extras.getStringExtra("loginChainId");
        }
        AccountManagerHelper.getInstance().addLoginListener(this);
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();

        // Paired with unregister in onDestroy.
        LoginCallRegistry.getInstance().register(this);
    }

    @Override
    public String getLoginChainId() {
        return loginChainId;
    }

    @Override
    protected void onDestroy() {
        // Both subscriptions are removed before super.onDestroy.
        LoginCallRegistry.getInstance().unregister(this);
        AccountManagerHelper.getInstance().removeLoginListener(this);
        super.onDestroy();
    }

    protected void showSkipHoldDialog() {
        VLog.d("BaseLoginActivity", "showSkipHoldDialog");
        // The dialog is created by DialogFactory under the tag "SetupLoginSkipHoldDialog".
        DialogFactory.showDialog(this, getFragmentManagerCompat(),"SetupLoginSkipHoldDialog");
    }


    @Override
    public void onDialogShow() {

    }

    @Override
    public void onDialogDismiss() {

    }


    @Override
    public void onLoginStateChanged(int actionFrom, AccountInfo accountInfo) {

    }


    @Override
    public void saveExtraState(Bundle savedInstanceState) {
        super.saveExtraState(savedInstanceState);
        // A null or empty id writes no key.
        if(!TextUtils.isEmpty(loginChainId)){
            savedInstanceState.putString("loginChainId",loginChainId);
        }
    }


    public void showHoldDialog() {
        DialogManager.showHoldDialog(this);
    }
}
