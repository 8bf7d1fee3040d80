/*
 * Runnable that stores a history record on the one-key login presenter and pushes that record's
 * avatar and account name to the presenter's activity; AvatarSaveTask posts it to the main handler
 * once an avatar has been saved.
 */
package com.evmerel.account.feature.login.presenter;

import com.evmerel.account.base.bean.AccountHistoryData;

public final class AvatarNickNameUpdater implements Runnable {
    public final LoginOneKeyPresenter presenter;
    public final AccountHistoryData historyData;

    public AvatarNickNameUpdater(LoginOneKeyPresenter presenter, AccountHistoryData historyData) {
        this.presenter = presenter;
        this.historyData = historyData;
    }

    @Override
    public void run() {
        // Assigned before the activity check, so the presenter keeps the record even when no
        // activity is attached.
        presenter.historyBean = historyData;
        if (presenter.activity != null) {
            if (historyData != null) {
                presenter.activity.showAvatar(historyData.getSmallAvatarPath(), presenter.historyBean.getSmallAvatarUrl());
                String hasModifyNickname = presenter.historyBean.getHasModifyNickname();
                String nickName = presenter.historyBean.getNickName();
                androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.logTwoValues("hasModifyNickname=", hasModifyNickname, "\uff0cnickName=", nickName,
                        "LoginOneKeyPresenter");
                // The nickname is shown only when hasModifyNickname is exactly "1"; a null or any
                // other value shows an empty name.
                presenter.activity.showAccountName("1".equals(hasModifyNickname) ? nickName : "");
            } else {
                // 默认头像
                presenter.activity.showAvatar("", "");
            }
        }
    }

}
