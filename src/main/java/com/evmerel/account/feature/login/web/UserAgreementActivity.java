package com.evmerel.account.feature.login.web;

import cloudutil.CloudAccountHelper;
import com.evmerel.account.feature.login.popuplogin.methods.pwd.PwdInputHelper;
import com.evmerel.account.base.activity.BaseWebActivity;

public class UserAgreementActivity extends BaseWebActivity {
    @Override
    public final String getUrl() {
        // Loaded from the app's assets by language. For example, a language value of "en" loads
        // reg_pro_en.html.
        return PwdInputHelper.concat("file:///android_asset/protocol/regPro/reg_pro_", CloudAccountHelper.getMatchLanguage(), ".html");
    }
}
