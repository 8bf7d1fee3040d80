/*
 * Operations a verify screen offers its presenter: dialog and loading control, error display,
 * input toggling, starting activities for a result, showing a chosen verify way and reporting
 * outcomes. It also receives logout results through IAccountLogoutInterface.ResultCallback.
 */
package com.evmerel.account.feature.verify.mvp;

import android.content.Intent;

import app.verify.dialog.BaseVerifyMethodDialog;

import app.account.view.AccountView;

import com.evmerel.account.base.abs.IAccountLogoutInterface;

public interface AccountVerifyView extends AccountView, IAccountLogoutInterface.ResultCallback {
    void dismissDialog();

    void showErrorMessage(String message);

    void setInputEnabled(boolean enabled);

    void finishVerify();

    void startVerifyForResult(Intent intent, int requestCode);

    BaseVerifyMethodDialog getVerifyUi();

    void dismissLoading2();

    void showVerifyWay(int verifyWay);

    void onBioVerifyFailed();

    void onVerifySuccess();

    void startAccountActivityForResult(Intent intent, int requestCode);
}
