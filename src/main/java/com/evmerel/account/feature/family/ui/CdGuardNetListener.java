/*
 * Connects NetUtil's retry callback to the approval message screen; it holds only the activity and
 * reads its presenter when onRetry fires.
 */
package com.evmerel.account.feature.family.ui;

import com.evmerel.account.base.utils.NetUtil;

public final class CdGuardNetListener implements NetUtil.OnRetryListener {
    public final CdGuardRequestMsgCenterActivity activity;

    public CdGuardNetListener(CdGuardRequestMsgCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRetry() {
        // Retry reloads the messages.
        this.activity.presenter.loadApprovalMessages();
    }
}
