package com.evmerel.account.feature.home.web;

import com.evmerel.account.base.activity.BaseActivity;

/**
 * 新机权益
 */
public class NewPhoneBenefitsActivity extends BaseActivity {

    @Override
    public final void initViews() {
        super.initViews();
        loadContent();
        enableWebBack();
    }

    @Override
    public final void onReceivedTitle(String title) {
        setPageTitle(title);
    }

    @Override
    public final String getPageUrl() {
        return "https://member.vendor.example/memberActivitiy/TP7b2hakyyn7o0/index.html?h5source=tqxq";
    }
}
