package com.evmerel.account.presenter;

import android.content.Context;

import com.evmerel.account.contract.VerifyContract;
import com.evmerel.account.net.HttpCallback;
import com.evmerel.account.net.HttpClient;
import com.evmerel.account.net.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Sends the find-password code to the account's phone or email.
 */
public class VerifyPhonePresenter {
    /** The older screens' get-code request (the same account/uuid parameters). */
    private static final String SEND_CODE_URL = "https://account.example/v2/main/getCodeForV2S6";

    public final Context context;
    public final VerifyContract.VerifyView view;

    public VerifyPhonePresenter(Context context, VerifyContract.VerifyView view) {
        this.context = context;
        this.view = view;
    }

    /** Asks the server to send a code to the account; the answer goes to onSendCodeResult. */
    public void sendCode(String account, String uuid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("uuid", uuid);
        HttpClient.request(context, SEND_CODE_URL, params, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jo = new JSONObject((String) result);
                    view.onSendCodeResult(jo.getInt("stat"), jo.optString("msg"));
                } catch (JSONException e) {
                    view.onSendCodeResult(-1, null);
                }
            }

            @Override
            public void onFailure(RequestError error) {
                view.onSendCodeResult(-1, null);
                view.showDialogById(100);
            }
        });
    }
}
