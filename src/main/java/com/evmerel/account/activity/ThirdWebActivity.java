/*
 * Opens any web address passed in the "url" extra, exactly as given with no added parameters, and
 * hides the toolbar. startThirdWeb is the launcher. Titles the page reports are still passed to
 * setTitleText.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evmerel.account.base.activity.BaseWebActivity;

/**
 * @description: 第三方网页通用的跳转
 */
public class ThirdWebActivity extends BaseWebActivity {
    private String url;

    private void readUrlFromIntent() {
        if (getIntent() == null) {
            return;
        }
        url = getIntent().getStringExtra("url");
    }

    public static void startThirdWeb(Activity activity, String url) {
        Intent intent = new Intent(activity, ThirdWebActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        readUrlFromIntent();
        hideToolbar();
    }


    @Override
    public String getStartUrl() {
        // Returns the extra unchanged; a missing extra gives null here.
        return url;
    }

    @Override
    public void onReceivedTitle(String title) {
        setTitleText(title);
    }

}
