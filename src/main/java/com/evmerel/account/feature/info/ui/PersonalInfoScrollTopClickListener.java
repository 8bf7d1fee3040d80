/*
 * Scrolls the personal-info page back to the top when the back-to-top button is tapped, and logs
 * the tap first.
 */
package com.evmerel.account.feature.info.ui;

import android.view.View;
import android.widget.ScrollView;

import logging.LogUtils;

import com.evmerel.account.base.utils.ScrollToTopHelper;

/** 个人中心：滚动返回顶部按钮的点击事件。 */
public final class PersonalInfoScrollTopClickListener implements View.OnClickListener {
    public final PersonalInfoActivityOld activity;

    public PersonalInfoScrollTopClickListener(PersonalInfoActivityOld activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LogUtils.logByMode("PersonalInfoActivityOld", "scrollTopBack");
        // scrollToTop is static, so the instance fetched here does not do the scrolling; the
        // activity's scrollView is passed in directly.
        ScrollToTopHelper helper = ScrollToTopHelper.getInstance();
        ScrollView scrollView = this.activity.scrollView;
        helper.getClass();
        ScrollToTopHelper.scrollToTop(scrollView);
    }
}
