/*
 * Loads a bundled privacy policy HTML file from the app assets, named privacy_ plus the value of
 * CloudAccountHelper.getMatchLanguage plus .html.
 */
package com.evmerel.account.feature.login.web;

import cloudutil.CloudAccountHelper;
import com.evmerel.account.feature.login.popuplogin.methods.pwd.PwdInputHelper;
import com.evmerel.account.base.activity.BaseWebActivity;

public class PrivacyStatementActivity extends BaseWebActivity {
    @Override
    public final String getUrl() {
        return PwdInputHelper.concat("file:///android_asset/protocol/policy/privacy_", CloudAccountHelper.getMatchLanguage(), ".html");
    }
}
