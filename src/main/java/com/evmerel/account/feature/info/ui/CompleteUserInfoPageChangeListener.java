/*
 * Keeps the complete-user-info activity in step with its ViewPager2: each selected page is logged,
 * stored as the activity's current index and mirrored on the page indicator.
 */
package com.evmerel.account.feature.info.ui;

import androidx.viewpager2.widget.ViewPager2;

import logging.LogUtils;

public final class CompleteUserInfoPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final CompleteUserInfoActivity activity;

    public CompleteUserInfoPageChangeListener(CompleteUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        LogUtils.logByMode("CompleteUserInfoActivity",
                "position=" + position + ",mFragmentList.size()=" + this.activity.fragmentList.size());
        this.activity.currentIndex = position;
        // The indicator may be absent, and then only the index is updated.
        if (this.activity.mPageIndicator != null) {
            this.activity.mPageIndicator.setSelection(position);
        }
    }
}
