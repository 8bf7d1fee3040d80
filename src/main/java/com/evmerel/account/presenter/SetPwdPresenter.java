/*
 * Posts the hashed password and the flow's randomNum, then reports the result on the main thread.
 * Each outcome ends in one onPasswordSet call: the account on success, or null on failure, after a
 * toast when the server gave a message. detachView clears the view, and the posted runnable then
 * returns without touching it.
 */
package com.evmerel.account.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.contract.OAuthSetPwdView;
import com.evmerel.account.utils.MD5;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Sets the password of an account made through third-party sign-in and registers it.
 */
public class SetPwdPresenter {
    private static final String TAG = "SetPwdPresenter";
    /** The set-password-and-register address of the OAuth flow. */
    private static final String SET_PWD_URL = "https://usrsys.example/usrprd/v5/oauth/setPwd";

    /**
     * This is nulled by detachView and checked by deliver before use.
     */
    private OAuthSetPwdView view;

    public SetPwdPresenter(OAuthSetPwdView view) {
        this.view = view;
    }

    /** Called once every permission is granted; nothing needs loading before the user types. */
    public void start() {
    }

    /** Drops the screen so late answers go nowhere. */
    public void detachView(OAuthSetPwdView view) {
        if (this.view == view) {
            this.view = null;
        }
    }

    /** Sends the password with the flow's randomNum; the screen gets the account or null. */
    public void setPassword(String password, String randomNum) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The password is passed through MD5.encode32, and only that result is sent.
        params.put("pwd", MD5.encode32(password));
        // A null randomNum is sent as empty text rather than omitted.
        params.put("randomNum", randomNum == null ? "" : randomNum);
        OkHttpManager.getInstance().submitAsync(Method.POST, SET_PWD_URL, params,
                new CallBack<DataRsp<AccountInfoEx>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        VLog.e(TAG, "setPassword onFailure", e);
                        // A network failure delivers null info and no message, so no toast is
                        // shown and the screen gets null.
                        deliver(null, null);
                    }

                    @Override
                    public void onResponse(Response response, String body, DataRsp<AccountInfoEx> rsp) {
                        // Code 0 delivers mData as it is, so a success without data also reaches
                        // the screen as null.
                        if (rsp != null && rsp.getCode() == 0) {
                            deliver(rsp.mData, null);
                        } else {
                            // A null rsp gives no message, while a non-zero code passes the
                            // server's msg along for the toast.
                            deliver(null, rsp == null ? null : rsp.getMsg());
                        }
                    }
                }, false);
    }

    private void deliver(final AccountInfoEx info, final String msg) {
        MainHandlerHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    return;
                }
                view.dismissLoadingDialog();
                // The toast is shown only when a message exists, before the result is passed on.
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(BaseLib.getContext(), msg, Toast.LENGTH_SHORT).show();
                }
                // This is called on every delivery, with null meaning the password was not set.
                view.onPasswordSet(info);
            }
        });
    }
}
