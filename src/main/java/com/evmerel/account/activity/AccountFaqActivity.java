/*
 * Shows the help FAQ web page in its own layout. It requests a night skin when the device uses
 * night mode and turns off forced dark rendering. The back key first walks back through the web
 * view's history before leaving the page.
 */
package com.evmerel.account.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.WebEnvManager;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Map;

public class AccountFaqActivity extends BaseWebActivity {

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // Prepares the web environment before the layout and web view are created;
        // super.initContent is not called.
        WebEnvManager.prepare();
        setContentView(R.layout.activity_faq);
        initWebViewLayout();
    }

    @Override
    public String getStartUrl() {
        Map<String, String> webParams = new HashMap<String, String>();
        webParams.put("appCode", "account");
        // Adds skin=night only in night mode; in day mode the parameter is left out.
        if (FunctionUtils.isNightModeUsed()) {
            webParams.put("skin", "night");
        }
        String url = UrlHelpers.appendParams("https://faq.vivo.com.cn/faqstatic/index.html?", webParams);
        VLog.d("AccountFaqActivity", "URL is " + url);
        return url;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed when goBackToCorrectPage(-1) returns true and the current URL is
            // not about:blank; otherwise the key goes to default handling.
            if (webView.goBackToCorrectPage(-1) && !"about:blank".equals(webView.getUrl())) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean isForceDarkEnabled() {
        return false;
    }
}
