/*
 * Sends a trace event for the gender button on the complete-info screen. It uses the common params
 * of the hosting dialog activity and does nothing when there is no such activity.
 */
package com.evmerel.account.feature.info.presenter;

import androidx.fragment.app.Fragment;

import account.info.view.CompleteInfoCallback;
import app.syvinex.wall.GenderFragmentHolder;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.account.ui.BaseDialogActivity;

import com.evmerel.account.base.constant.ReportConstants;

import java.util.HashMap;

public final class CompleteUserInfoGenderPresenter extends CompleteUserInfoBasePresenter {

    public GenderFragmentHolder fragment;

    public ReportHelper reporter;

    public CompleteUserInfoGenderPresenter(CompleteInfoCallback callback) {
        super(callback);
    }

    /**
     * Reports the gender button click only when fragment.getActivity() returns a BaseDialogActivity, whose
     * params are sent with the event.
     */
    public void reportGenderClick() {
        // Taken as a Fragment to reach getActivity; a null holder skips the report entirely.
        Fragment fragment = this.fragment;
        if (fragment != null && fragment.getActivity() != null && fragment.getActivity() instanceof BaseDialogActivity) {
            HashMap<String, String> params = ((BaseDialogActivity) fragment.getActivity()).getCommonParams();
            ReportSingleton.getInstance();
            // The event goes out through the static ReportHelper call; the reporter field is not
            // used here.
            ReportHelper.reportTraceEvent(true, ReportConstants.COMPLETE_INFO_GENDER_BTN, params);
        }
    }
}
