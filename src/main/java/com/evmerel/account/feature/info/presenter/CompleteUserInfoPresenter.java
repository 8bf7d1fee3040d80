/*
 * Holds its CompleteUserInfoActivity and a ReportHelper as public fields and adds nothing else to
 * BasePresenter.
 */
package com.evmerel.account.feature.info.presenter;

import app.ui.listeners.BasePresenter;

import com.evmerel.account.feature.info.ui.CompleteUserInfoActivity;

import app.report.ReportHelper;

public final class CompleteUserInfoPresenter extends BasePresenter {
    public CompleteUserInfoActivity activity;
    public ReportHelper reporter;
}
