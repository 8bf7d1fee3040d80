package com.evmerel.account.wxapi;

import android.app.Activity;
import android.os.Bundle;

import auth.wrapper.OAuthCallback;

/**
 * The page WeChat opens to hand back a sign-in result. oauthCallback holds the callback of the
 * last sign-in request (WeChatAuthHelper.requestAuth). Without WeChat on the device no result is
 * handed back, so the page only closes.
 */
public class WXEntryActivity extends Activity {
    public static OAuthCallback oauthCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
