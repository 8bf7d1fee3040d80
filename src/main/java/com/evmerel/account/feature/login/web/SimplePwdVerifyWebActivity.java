/*
 * Runs a web check of a simple password and, on success, moves on to changing the password,
 * passing that screen's outcome back to the caller. onActivityCreate reads randomNum and
 * page_from, getUrl puts both into the page URL, and the simplePwdVerify JS handler parses the
 * page's JSON reply. Code 0 opens ChangePassWordActivity with request code 1, and onActivityResult
 * passes its result straight through; code 20002 is returned as the result code, and any other
 * code just finishes.
 */
package com.evmerel.account.feature.login.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.constraintlayout.core.parser.AuthInfoTextHelpers;

import app.factory.AccountVerifyDialogFactory;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.feature.family.ui.RhythmAnimationHelper;
import com.evmerel.account.feature.login.ui.ChangePassWordActivity;
import com.vivo.ic.VLog;
import com.vivo.ic.webview.CallBack;

import java.util.HashMap;

import org.json.JSONObject;

public class SimplePwdVerifyWebActivity extends BaseWebActivity {

    public String pageFrom;
    /**
     * Starts empty but becomes null if the intent lacks the randomNum extra, because the read
     * replaces it unconditionally.
     */
    public String randomNum = "";

    @Override
    public final String getUrl() {
        HashMap params = new HashMap();
        params.put("lang", RhythmAnimationHelper.putPairAndBuildKey(params, "country", "CN", "deviceType", "app"));
        params.put("verCode", "7.4.2.10");
        params.put("from", "com.evmerel.account");
        params.put("page_from", this.pageFrom);
        params.put("randomNum", this.randomNum);
        // authRandomNum is inherited and is added only when non-empty.
        if (!TextUtils.isEmpty(this.authRandomNum)) {
            params.put("authRandomNum", this.authRandomNum);
        }
        String buildUrl = UrlHelpers.buildUrl("https://accounts.example/#/simplePasswordWay", params);
        AuthInfoTextHelpers.logValue("getLoadUrl() , url=", buildUrl, "SimplePwdVerifyWebActivity");
        return buildUrl;
    }

    @Override
    public final void onActivityCreate(Bundle bundle) {
        VLog.i("SimplePwdVerifyWebActivity", "onActivityCreate()  enter .............");
        super.onActivityCreate(bundle);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                this.randomNum = intent.getStringExtra("randomNum");
                this.pageFrom = intent.getStringExtra("page_from");
            }
        } catch (Exception e) {
            VLog.e("SimplePwdVerifyWebActivity", "", e);
        }
    }

    @Override
    public final void initView() {
        super.initView();
        setTitleResId(R.string.verify_identify_num_label);
        setBackEnabled();
        registerJsHandler("simplePwdVerify", new CallBack() {
            @Override
            public final void onCallBack(String str, String str2) {
                SimplePwdVerifyWebActivity.this.simplePwdVerify(str);
            }
        });
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any outcome of the password change closes this page: RESULT_OK forwards the returned
        // intent unchanged, and everything else becomes RESULT_CANCELED with no data.
        if (1 == requestCode) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, intent);
                finish();
                return;
            }
            setResult(RESULT_CANCELED, null);
            finish();
        }
    }

    @Override
    public final void handleBack() {
        finish();
    }

    private void simplePwdVerify(String payload) {
        if (!TextUtils.isEmpty(payload)) {
            try {
                JSONObject json = new JSONObject(payload);
                int code = AccountVerifyDialogFactory.getJsonInt("code", json);
                String msg = AccountVerifyDialogFactory.getJsonString("msg", json);
                String verifiedRandomNum = AccountVerifyDialogFactory.getJsonString("randomNum", AccountVerifyDialogFactory.getJsonObject("data", json));
                // Any non-empty msg is shown as a toast before the code is checked, so a success
                // shows it too.
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }
                if (code == 0) {
                    // Example: {"code":0,"msg":"","data":{"randomNum":"abc"}} opens the change
                    // screen with randomNum abc and change_pwd_from "2", and this page stays open
                    // until that screen returns.
                    Intent intent = new Intent(this, ChangePassWordActivity.class);
                    intent.putExtra("randomNum", verifiedRandomNum);
                    intent.putExtra("change_pwd_from", "2");
                    startActivityForResult(intent, 1);
                } else if (code == 20002) {
                    setResult(20002);
                    finish();
                } else {
                    finish();
                }
            } catch (Exception e) {
                VLog.e("SimplePwdVerifyWebActivity", "simplePwdVerify error, e = ", e);
            }
        }
    }
}
