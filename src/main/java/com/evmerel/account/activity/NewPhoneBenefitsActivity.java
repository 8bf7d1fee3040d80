/*
 * Web page at a fixed member-activity address, with the toolbar hidden, a close navigation and the
 * title taken from the loaded page.
 */
package com.evmerel.account.activity;

import android.os.Bundle;

import com.evmerel.account.base.activity.BaseWebActivity;

public class NewPhoneBenefitsActivity extends BaseWebActivity {
    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        hideToolbar();
        showCloseNavigation();
    }

    @Override
    public void onReceivedTitle(String title) {
        // Each title the web content reports replaces the page title.
        setTitleText(title);
    }

    @Override
    public String getStartUrl() {
        return "https://member.example/memberActivitiy/TP7b2hakyyn7o0/index.html?h5source=tqxq";
    }
}
