/*
 * Adds profile edit model and report helper fields to CompleteUserInfoBasePresenter, whose
 * constructor receives the completion callback as given.
 */
package com.evmerel.account.feature.info.presenter;

import model.ProfileEditModel;
import account.info.view.CompleteInfoCallback;
import app.report.ReportHelper;

public class SubmitUserInfoPresenter extends CompleteUserInfoBasePresenter {
    public ProfileEditModel profileEditModel;
    public ReportHelper userModel;

    public SubmitUserInfoPresenter(CompleteInfoCallback callback) {
        super(callback);
    }
}
