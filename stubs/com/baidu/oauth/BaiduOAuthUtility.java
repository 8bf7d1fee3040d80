/*
 * Stand-in for Baidu's OAuth SDK (com.baidu.oauth, an Android SDK not served here): the app's
 * registration with Baidu sign-in. No Baidu sign-in service is set up here, so registering keeps
 * the settings and signs nobody in.
 */
package com.baidu.oauth;

import android.content.Context;

class BaiduOAuthUtility {
    protected final String secretKey;
    protected String apiKey;
    protected String callbackUrl;

    public BaiduOAuthUtility(String secretKey) {
        this.secretKey = secretKey;
    }

    public BaiduOAuthUtility() {
        this(null);
    }

    /** Registers the app's API key and default callback url. */
    public void register(Context context, String apiKey, String callbackDefault) {
        this.apiKey = apiKey;
        this.callbackUrl = callbackDefault;
    }
}
