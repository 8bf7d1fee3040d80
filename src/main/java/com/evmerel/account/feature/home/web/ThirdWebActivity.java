/*
 * Shows the page passed in the "url" intent extra and copies the page title into the activity
 * title.
 */
package com.evmerel.account.feature.home.web;

import android.os.Bundle;

import com.evmerel.account.base.activity.BaseWebActivity;

public class ThirdWebActivity extends BaseWebActivity {
    public String url;

    @Override
    public final String getUrl() {
        return url;
    }

    @Override
    public final void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        if (getIntent() != null) {
            // url is set before loadPage runs. Until then, or when the extra is absent, getUrl
            // returns null.
            url = getIntent().getStringExtra("url");
        }
        loadPage();
    }

    @Override
    public final void onReceivedTitle(String title) {
        setTitleText(title);
    }
}
