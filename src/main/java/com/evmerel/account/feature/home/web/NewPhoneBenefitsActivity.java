/*
 * Shows a fixed member benefits page in the shared web activity, loading it once the base view is
 * built and using the page's own title as the screen title.
 */
package com.evmerel.account.feature.home.web;

import com.evmerel.account.base.activity.BaseWebActivity;

/**
 * 新机权益
 */
public class NewPhoneBenefitsActivity extends BaseWebActivity {

    @Override
    public final void initView() {
        super.initView();
        loadPage();
        setBackEnabled();
    }

    @Override
    public final void onReceivedTitle(String title) {
        setTitleText(title);
    }

    @Override
    public final String getUrl() {
        return "https://member.vendor.example/memberActivitiy/TP7b2hakyyn7o0/index.html?h5source=tqxq";
    }
}
