package com.evmerel.account.feature.family.ui;

import com.evmerel.account.base.utils.NetUtil;

public final class CdGuardNetListener implements NetUtil.OnRetryListener {
    public final CdGuardRequestMsgCenterActivity activity;

    public CdGuardNetListener(CdGuardRequestMsgCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRetry() {
        // Retry reloads messages directly, without first showing a loading view.
        this.activity.presenter.loadRequestMessages();
    }
}
