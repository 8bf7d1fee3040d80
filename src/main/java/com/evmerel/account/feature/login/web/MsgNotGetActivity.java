/*
 * Shows a fixed help page for users who did not get a code, tagged with where it was opened from
 * and whether the setup wizard applies. Once onPageFinished has fired, every exit path (finish,
 * system back and toolbar back) reports RESULT_OK to the caller; before that, no result is set
 * here.
 */
package com.evmerel.account.feature.login.web;

import app.switchui.CommonUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.family.ui.RhythmAnimationHelper;
import com.vivo.ic.VLog;

import java.util.HashMap;

@Route(path = "/feature_login/MsgNotGetActivity")
public class MsgNotGetActivity extends BaseWebActivity {
    // Once the page has loaded, leaving reports RESULT_OK to the caller.
    public boolean pageLoaded = false;

    public static final int REQUEST_CODE = 0;
    /**
     * Defaults to "0" and is replaced only by a non-empty pageFrom extra, so page_from is never
     * null in the URL.
     */
    public String pageFrom = "0";

    @Override
    public final String getUrl() {
        HashMap params = new HashMap();
        params.put("lang", RhythmAnimationHelper.putPairAndBuildKey(params, "country", "CN", "deviceType", "app"));
        params.put("verCode", "7.4.2.10");
        params.put("from", "com.evmerel.account");
        params.put("page_from", this.pageFrom);
        // isSetupwizard is "1" when FunctionUtils.isInSetupWizard accepts the login package name,
        // otherwise "0".
        params.put("isSetupwizard", FunctionUtils.isInSetupWizard(this.loginPkgName) ? "1" : "0");
        return UrlHelpers.buildUrl("https://accounts.example/#/loginProblemUnableCode", params);
    }

    @Override
    public final void onActivityCreate(Bundle bundle) {
        super.onActivityCreate(bundle);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                String stringExtra = intent.getStringExtra("pageFrom");
                if (!TextUtils.isEmpty(stringExtra)) {
                    this.pageFrom = stringExtra;
                }
                CommonUtils.logByMode("MsgNotGetActivity", "mPageFrom is: " + this.pageFrom);
            }
        } catch (Exception e) {
            VLog.e("MsgNotGetActivity", "", e);
        }
    }

    @Override
    public final void initView() {
        super.initView();
        setBackEnabled();
        setTitleResId(R.string.help);
    }

    @Override
    public final void finish() {
        // Overriding finish as well covers closes that come from the page or other code, not just
        // the two back paths below.
        if (this.pageLoaded) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public final void onBackPressed() {
        // The result is set before finish, which sets it again; a back press before the page loads
        // falls through to the default behaviour, and no result is set here.
        if (this.pageLoaded) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void handleBack() {
        if (this.pageLoaded) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        super.handleBack();
    }

    @Override
    public final void onPageFinished(String url) {
        super.onPageFinished(url);
        this.pageLoaded = true;
    }
}
