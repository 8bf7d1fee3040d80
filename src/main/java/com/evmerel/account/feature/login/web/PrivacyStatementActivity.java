package com.evmerel.account.feature.login.web;

import cloudutil.CloudAccountHelper;
import com.evmerel.account.feature.login.popuplogin.methods.pwd.PwdInputHelper;
import webview.WebViewActivity;

public class PrivacyStatementActivity extends WebViewActivity {
    @Override
    public final String getPageUrl() {
        // The page is read from the app's assets, chosen by language. For example, a language
        // value of "en" loads privacy_en.html.
        return PwdInputHelper.concat("file:///android_asset/protocol/policy/privacy_", CloudAccountHelper.getMatchLanguage(), ".html");
    }
}
