package com.evmerel.account.feature.home.ui;

import android.text.TextUtils;
import android.view.View;

import com.vivo.ic.VLog;

import highlight.HighlightHelper;

/**
 * Posted shortly after the main page resumes (type 0, the only type used): when the page was
 * opened from the settings search, the row named by the search key is highlighted. Unknown keys
 * do nothing and failures are only logged.
 */
public final class ResumeReportRunnable implements Runnable {
    public final int type;
    public final AccountMainActivity activity;

    public ResumeReportRunnable(int type, AccountMainActivity activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        AccountMainActivity activity = this.activity;
        String searchKey = activity.getSearchKey();
        if (activity.isFinishing() || activity.isDestroyed() || TextUtils.isEmpty(searchKey)) {
            return;
        }
        View target = null;
        if ("find_phone".equals(searchKey)) {
            target = activity.mFindPhoneItem;
        } else if ("mobile_manager".equals(searchKey)) {
            target = activity.mDeviceManageItem;
        } else if ("help".equals(searchKey)) {
            target = activity.mHelpFeedbackItem;
        }
        if (target == null) {
            return;
        }
        try {
            HighlightHelper.highlight(target);
        } catch (Exception e) {
            VLog.e("AccountMainActivity", "highlight search item", e);
        }
    }
}
