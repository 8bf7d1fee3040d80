/*
 * Handles a tap on one recommendation row: when the adapter has a callback and the row's label has
 * count 1, it asks the emergency contact presenter to request the family group. If that presenter
 * holds an activity, it also reports a share-card click trace event with the activity's common
 * parameters.
 */
package com.torviria.widget.recommend;

import android.view.View;

import app.recolor.LabelInfo;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.security.presenter.EmergencyContactPresenter;
import com.evmerel.account.feature.security.ui.EmergencyContactActivity;

import java.util.HashMap;

public final class RecommendItemClickListener implements View.OnClickListener {
    public final VRecommendView.RecommendAdapter adapter;
    public final LabelInfo item;

    public RecommendItemClickListener(VRecommendView.RecommendAdapter adapter, LabelInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        VRecommendView.ItemClickCallback listener = adapter.listener;
        if (listener != null) {
            // The callback is cast to EmergencyContactActivity, so any other ItemClickCallback set
            // on the adapter throws ClassCastException here.
            EmergencyContactActivity activity = (EmergencyContactActivity) listener;
            if (this.item.count == 1) {
                activity.presenter.requestFamilyGroup();
                EmergencyContactPresenter presenter = activity.presenter;
                if (presenter.activity != null) {
                    ReportSingleton.getInstance();
                    ReportConstants constants = ReportConstants.EMERGENCY_CONTACT_SHARE_CARD_CLICK;
                    HashMap<String, String> params = presenter.activity.getCommonParams();
                    ReportHelper.reportTraceEvent(true, constants, params);
                }
            }
        }
    }
}
