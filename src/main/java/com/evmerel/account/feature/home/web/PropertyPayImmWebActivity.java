/*
 * Shows a page from the fixed account host in its own layout, taking the page path from the
 * load_url intent extra. getUrl appends that path to the host and adds device, client and language
 * query parameters. If the extra cannot be used, about:blank loads instead.
 */
package com.evmerel.account.feature.home.web;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.DeviceProperties;
import com.vivo.ic.SystemUtils;
import com.vivo.ic.VLog;

import cloudutil.CloudAccountHelper;

import java.util.HashMap;

@Route(path = "/feature_home/PropertyPayImmWebActivity")
public class PropertyPayImmWebActivity extends BaseWebActivity {
    @Override
    public final int getLayoutId() {
        return R.layout.account_propertypay_imm_layout;
    }

    @Override
    public final String getUrl() {
        String loadUrl = null;
        try {
            Intent intent = getIntent();
            if (intent != null) {
                loadUrl = intent.getStringExtra("load_url");
            }
        } catch (Exception e) {
            VLog.e("PropertyPayImmWebActivity", "", e);
        }
        // A null or empty extra, or one not starting with '/', '?' or '#', gives about:blank. The
        // check keeps the extra after the host name, so "/a/b" becomes the host followed by /a/b.
        // Text such as ".x.com/a" would instead have extended the host name.
        if (TextUtils.isEmpty(loadUrl) || !startsWithHostDelimiter(loadUrl)) {
            return "about:blank";
        }
        HashMap params = new HashMap();
        params.put("barHeight", String.valueOf(DeviceInfo.statusBarHeight));
        params.put("source", "app");
        params.put("clientId", "28");
        params.put("fromClient", "1");
        params.put("deviceType", "app");
        params.put("authcookie", "2");
        params.put("from", "com.evmerel.account");
        params.put("model",SystemUtils.getProductName());
        params.put("country", DeviceProperties.getInstance().getCountry());
        params.put("lang", CloudAccountHelper.getMatchLanguage());
        params.put("verCode", DeviceInfo.romVersion);
        return UrlHelpers.buildUrl("https://usrsys.vivo.com.cn" + loadUrl, params);
    }

    /**
     * Callers must pass a non-empty string, because charAt(0) throws on an empty one; the isEmpty
     * check in getUrl rules that out.
     */
    private static boolean startsWithHostDelimiter(String path) {
        char first = path.charAt(0);
        return first == '/' || first == '?' || first == '#';
    }
}
