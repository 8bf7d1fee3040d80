package com.evmerel.account.feature.family.presenter;

import com.evmerel.account.base.listener.LinkClickListener;
import com.evmerel.account.function.web.BannerWebActivity;

/**
 * The agreement and privacy links of the create-child page (phone way): each opens in the web
 * page.
 */
public final class PhonePrivacyClickListener implements LinkClickListener {
    public final CreateChildGuideViewManager manager;

    public PhonePrivacyClickListener(CreateChildGuideViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLinkClick(String url) {
        BannerWebActivity.startWithUrl(manager.activity, url);
    }
}
