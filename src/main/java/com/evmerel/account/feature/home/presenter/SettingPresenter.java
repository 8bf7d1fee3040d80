/*
 * Presenter for the settings page that holds the page, a report helper, an upgrade checker and an
 * upgrade button listener. Its teardown hook clears the page reference. When an upgrade checker
 * was assigned and the upgrade library reports itself initialized, it also stops the library's
 * query and tells the library the main activity is being destroyed.
 */
package com.evmerel.account.feature.home.presenter;

import com.evmerel.account.base.libwrapper.UpgradeManager;
import com.evmerel.account.feature.home.ui.SettingActivity;
import com.evmerel.account.feature.verify.mvp.AccountVerifyBasePresenter;
import com.vivo.upgradelibrary.UpgrageModleHelper;

import app.account.view.AccountView;
import app.report.ReportHelper;
import app.switchui.CommonUtils;

public final class SettingPresenter extends AccountVerifyBasePresenter {
    static final String CHECK_TAG = "UpgradeManager";
    public SettingActivity activity;
    public ReportHelper model;
    public UpgradeManager upgradeChecker;
    public UpgradeButtonListener upgradeListener;

    // Releases the page and stops a running upgrade check
    @Override
    public final void initViewIfPresent(AccountView accountView) {
        super.initViewIfPresent(accountView);
        this.activity = null;
        // Nothing is stopped unless a checker was assigned, and the library is touched only once
        // UpgradeManager reports it initialized.
        if (this.upgradeChecker != null) {
            CommonUtils.logByMode(CHECK_TAG, "stop check upgrade");
            if (UpgradeManager.initialized) {
                UpgrageModleHelper.getInstance().doStopQuery();
                UpgrageModleHelper.getInstance().onMainActivityDestroy();
            }
        }
    }
}
