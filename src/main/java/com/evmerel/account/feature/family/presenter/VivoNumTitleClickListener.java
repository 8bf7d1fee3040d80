package com.evmerel.account.feature.family.presenter;

import android.view.View;

import com.evmerel.account.base.utils.ScrollToTopHelper;

/**
 * The toolbar title of the create-child page: a tap scrolls the page back to the top.
 */
public final class VivoNumTitleClickListener implements View.OnClickListener {
    public final CreateAccountIdViewManager manager;

    public VivoNumTitleClickListener(CreateAccountIdViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        ScrollToTopHelper.scrollToTop(manager.scrollView);
    }
}
