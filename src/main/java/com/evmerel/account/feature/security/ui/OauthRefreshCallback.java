/*
 * Network retry callback for the authorization manager page; it asks the presenter to request the
 * list again.
 */
package com.evmerel.account.feature.security.ui;

import com.evmerel.account.base.utils.NetUtil;

public final class OauthRefreshCallback implements NetUtil.OnRetryListener {
    public final AccountOauthManagerActivity activity;
    public OauthRefreshCallback(AccountOauthManagerActivity activity){ this.activity=activity; }
    @Override public void onRetry() { activity.presenter.requestList(); }
}
