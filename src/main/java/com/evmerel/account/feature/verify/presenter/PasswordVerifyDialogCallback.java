/*
 * Handles the reply to a password verification request, keeping the sent password so a success can
 * store it. Both callbacks first clear pendingCall. A failure re-shows the dialog, dismisses
 * loading and reports -88888, and a reply with no view stops there. A parsed reply reports its
 * code and takes one of three paths. Code 15035 marks method 4 limited and opens another verify
 * screen. Other failures store the message and may schedule a phone and email check. Success
 * checks the secret UUID and the logout hook before saving the password and account info. Every
 * parsed path except a handled logout ends with sendResponseCallback.
 */
package com.evmerel.account.feature.verify.presenter;

import android.content.Intent;
import android.text.TextUtils;

import app.verify.view.AbstractVerifyView;
import app.factory.AccountVerifyDialogFactory;
import app.switchui.CommonUtils;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.helper.StringMapHolder;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.utils.ThreadPools;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.StringUtils;
import com.evmerel.account.feature.verify.mvp.AccountInfoUpdateTask;
import com.evmerel.account.feature.verify.presenter.scene.BaseVerifyScene;
import com.vivo.ic.VLog;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

// 密码验证请求的回调，处理成功和失败的情况：更新界面、记录错误信息以及保存用户密码。
class PasswordVerifyDialogCallback extends CallBack<DataRsp<AccountInfoEx>> {
    public final PasswordVerifyDialogPresenter presenter;
    /**
     * Password sent with this request; a success puts it in the holder map and, when a token is
     * present, saves it with that token.
     */
    public final String password;
    // 构造函数
    public PasswordVerifyDialogCallback(PasswordVerifyDialogPresenter presenter, String password) {
        this.presenter = presenter;
        this.password = password;
    }
    // 处理失败的请求
    @Override
    public void onFailure(Call call, Exception e) {
        CommonUtils.logByMode("PasswordVerifyDialogPresenter", "verifyPassword() onFailure");
        // Cleared first in both callbacks, so the presenter drops the finished call whatever the
        // outcome.
        presenter.pendingCall = null;
        AbstractVerifyView dialogView = presenter.view;
        if (null != dialogView) {
            dialogView.showDialog();
            dialogView.dismissLoading();
        }
        presenter.reportVerifyResult(-88888, false);
    }
    // 处理成功的请求
    @Override
    public void onResponse(Response response, String originbody, DataRsp<AccountInfoEx> responseBean) {
        presenter.pendingCall = null;
        CommonUtils.logByMode("PasswordVerifyDialogPresenter", "verifyPassword() onResponse");
        AbstractVerifyView dialogView = presenter.view;
        // With no view the reply is dropped unreported, while onFailure reports even without a
        // view.
        if (dialogView == null) {
            return;
        }
        dialogView.showDialog();
        if (responseBean == null) {
            // A null bean reports, sets and sends -99999 with a fixed message.
            presenter.reportVerifyResult(-99999, false);
            presenter.presenter.setVerifyState(-99999);
            presenter.presenter.sendResponseCallback(-99999, "client default error");
            return;
        }
        int code = responseBean.getCode();
        String msg = responseBean.getMsg();
        presenter.reportVerifyResult(code, code == 0);
        // 如果返回的代码不是0，表示验证失败
        if (code != 0) {
            // 15035 takes its own path below; any other non-zero code stores msg as the error.
            if (code != 15035) {
                // 存储错误信息
                presenter.scene.errorMessage = msg;
                // The account check below runs only when data is present, a view is set and the
                // parent's configEnabled flag is on.
                if (responseBean.mData != null) {
                    AccountInfoEx info = responseBean.mData;
                    String accountName = info.getEncryptAccount();
                    CommonUtils.logByMode("PasswordVerifyDialogPresenter", "mVerifySwitch=");
                    if (presenter.view != null) {
                        if (presenter.presenter.configEnabled) {
                            String accountName1 = accountName;
                            // An empty encrypted account becomes the text "null", so the equals
                            // calls below never run on null.
                            if (TextUtils.isEmpty(accountName)) {
                                accountName1 = "null";
                            }
                            boolean z = false;
                            // z is true when the account matches neither the encrypted phone
                            // number nor the encrypted email; e.g. account "a", phone "b" and
                            // email "a" give false.
                            if (!accountName1.equals(info.getPhoneNumEncrypt()) && !accountName1.equals(info.getEmailEncrypt())) {
                                z = true;
                            }
                            CommonUtils.logByMode("PasswordVerifyDialogPresenter", "isAccountName=,encryptAccount=");
                            BaseVerifyScene scene = presenter.scene;
                            CommonUtils.logByMode("BaseScene", "updateAccountName");
                            scene.callerPackage = accountName1;
                            scene.findPhoneTimeout = z;
                            // The runnable is posted to the main handler after 100 ms and captures
                            // info from this reply.
                            MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    AccountVerifyPresenter accountPresenter = presenter.presenter;
                                    VLog.i("AccountVerifyAbsPresenter", "checkPhonenumAndEmailUpdate() enter ");
                                    if (info != null) {
                                        String account = info.getAccount();
                                        info.getEncryptAccount();
                                        String phoneNum = info.getPhoneNum();
                                        String phoneNumEncrypt = info.getPhoneNumEncrypt();
                                        String email = info.getEmail();
                                        String emailEncrypt = info.getEmailEncrypt();
                                        String upemail = info.getUpemail();
                                        CommonUtils.logByMode("AccountVerifyAbsPresenter", "encryptAccount=,encrypt=,encrypt=,upe=");
                                        // 在后台线程中检查手机号和邮箱是否有更新
                                        ThreadPools.getCachedExecutor().execute(new AccountInfoUpdateTask(accountPresenter, account, phoneNum,
                                                phoneNumEncrypt, email, emailEncrypt, upemail));
                                    }
                                }
                            }, 100L);
                        }
                    }
                }
                // State and callback run even when the check is skipped, so every failure except
                // 15035 reaches the caller with its code.
                presenter.presenter.setVerifyState(code);
                presenter.presenter.sendResponseCallback(code, msg);
            }else {
                VLog.i("PasswordVerifyDialogPresenter", "onPasswordVerifyLimited()");
                // Marks method 4 limited and starts the verify screen with verifyMethod 4 and
                // request code 3000; the callback follows without setVerifyState.
                presenter.presenter.markMethodLimited(4);
                Intent intent = new Intent();
                intent.putExtra("verifyMethod", 4);
                presenter.view.startVerifyForResult(intent, 3000);
                presenter.presenter.sendResponseCallback(code, msg);
            }
        } else {
            presenter.scene.resultMessage = msg;
            // A success without data sets the state and sends the callback without the UUID check
            // or saving the password.
            if (responseBean.mData == null) {
                presenter.presenter.setVerifyState(code);
                presenter.presenter.sendResponseCallback(code, msg);
            } else {
                // The data field is re-read from originbody as a string; a parse error leaves
                // extraData null.
                String extraData = null;
                try {
                    JSONObject json = new JSONObject(originbody);
                    extraData = AccountVerifyDialogFactory.getJsonString("data", json);
                } catch (Exception e) {}
                presenter.scene.extraData = extraData;
                AccountInfoEx accountInfoEx = responseBean.mData;
                // 如果需要在完成时解散对话框，并且accountInfoEx的RandomNum不为空，则设置randomNum
                if(presenter.scene.shouldDismissOnFinish() && StringUtils.isNotEmpty(accountInfoEx.getRandomNum())) {
                    presenter.presenter.randomNum = accountInfoEx.getRandomNum();
                }
                // When the presenter has a non-empty secretUuid, the reply's UUID must equal it,
                // or the success becomes -99999 with nothing saved. An empty secretUuid skips the
                // check, and the randomNum set above stays either way.
                if (!TextUtils.isEmpty(presenter.secretUuid) && !presenter.secretUuid.equals(accountInfoEx.getSecretUUID())) {
                    presenter.presenter.setVerifyState(-99999);
                    presenter.presenter.sendResponseCallback(-99999, "client default error");
                } else {
                    // If the scene's logout handling takes over, the method returns with no state
                    // set, nothing saved and no callback sent.
                    if (presenter.scene.handleLogout()) {
                        return;
                    }
                    // The password goes under "passWord" in the map of the holder from
                    // StringMapHolder.getInstance(), created on first use; an empty password
                    // leaves the map untouched.
                    StringMapHolder holder = StringMapHolder.getInstance();
                    if (!TextUtils.isEmpty("passWord") && !TextUtils.isEmpty(password)) {
                        if (holder.map == null) {
                            holder.map = new HashMap<>();
                        }
                        holder.map.put("passWord", password);
                    }
                    if (accountInfoEx != null) {
                        AccountInfoEx tmpAccInfo = accountInfoEx;
                        // The password is saved with the token only when the reply has a non-empty
                        // token; account info is updated either way.
                        if (!TextUtils.isEmpty(tmpAccInfo.getVivotoken())) {
                            BBKAccountManager.getInstance().savePassword(password, tmpAccInfo.getVivotoken());
                        }
                        presenter.presenter.updateAccountInfo(tmpAccInfo);
                    } else {
                        CommonUtils.logByMode("PasswordVerifyDialogPresenter", "tryUpdateAccountInfo skip. check data or info null.");
                    }
                    presenter.presenter.setVerifyState(code);
                    presenter.presenter.sendResponseCallback(code, msg);
                }
            }
        }
    }
}
