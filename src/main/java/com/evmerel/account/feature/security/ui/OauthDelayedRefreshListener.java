/*
 * On a load-more request from the authorization list, waits one second on the main thread, then
 * asks the presenter to request the list again.
 */
package com.evmerel.account.feature.security.ui;

import com.evmerel.account.base.utils.MainHandlerHolder;
import ui.recycler.BaseMessageAdapter;

public final class OauthDelayedRefreshListener implements BaseMessageAdapter.LoadMoreListener {
    public final AccountOauthManagerActivity activity;
    public OauthDelayedRefreshListener(AccountOauthManagerActivity activity){ this.activity=activity; }
    @Override public void onLoadMore() {
 MainHandlerHolder.getMainHandler().postDelayed(new Runnable(){ @Override public void run(){ activity.presenter.requestList(); } },1000);
    }
}
