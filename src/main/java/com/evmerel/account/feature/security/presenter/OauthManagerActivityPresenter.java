/*
 * Presenter for the OAuth management screen that holds the attached activity and a report helper.
 */
package com.evmerel.account.feature.security.presenter;

import app.ui.listeners.BasePresenter;
import app.report.ReportHelper;
import app.account.view.AccountView;

import com.evmerel.account.feature.security.ui.OauthManagerActivity;

public final class OauthManagerActivityPresenter extends BasePresenter {
    public OauthManagerActivity oauthActivity;
    public ReportHelper reporter;

    
    /**
     * Calls the base initViewIfPresent with the view, then clears oauthActivity; reporter is left
     * as it was.
     */
    public final void detachView(AccountView accountView) {
        super.initViewIfPresent(accountView);
        this.oauthActivity = null;
    }
}
