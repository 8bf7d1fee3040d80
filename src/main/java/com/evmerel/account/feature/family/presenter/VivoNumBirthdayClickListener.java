package com.evmerel.account.feature.family.presenter;

import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;

import java.util.HashMap;

/**
 * The birthday row of the create-child page (account-name way, type 1): reports the click and
 * opens the birthday dialog with the birthday chosen so far.
 */
public final class VivoNumBirthdayClickListener implements View.OnClickListener {
    public final CreateAccountIdViewManager manager;

    public VivoNumBirthdayClickListener(CreateAccountIdViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        CreateChildGuidePresenter guidePresenter = manager.presenter;
        if (guidePresenter.activity != null) {
            HashMap<String, String> params = guidePresenter.activity.getCommonParams();
            params.put("child_account", String.valueOf(1));
            guidePresenter.reporter.reportTraceEvent(true, ReportConstants.FAMILY_CREATE_CHILD_BIRTHDAY_CLICK, params);
        }
        manager.activity.showBirthdayIllegalDialog(manager.arguments);
    }
}
