package com.evmerel.account.feature.security.ui;


import com.evmerel.account.base.data.MapUtils;
import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.security.presenter.AddEmgContactPresenter;

import java.util.HashMap;

import mvp.BaseView;
import app.report.ReportHelper;

public final class AddEmgContactClickListener implements View.OnClickListener {
    public final AddEmgContactActivity activity;
    public AddEmgContactClickListener(AddEmgContactActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        AddEmgContactActivity a = activity;
        AddEmgContactPresenter presenter = a.presenter;
        String fromType = a.fromType;
        BaseView view = presenter.activity;
        if (view != null) {
            HashMap<String, String> map = view.getCommonParams();
            // The report adds fromType under widget_state. It is sent before the contact permission
            // request and only while the presenter holds a view; the request always runs.
            MapUtils.put("widget_state", fromType, map);
            ReportHelper.reportTraceEvent(true, ReportConstants.ADD_EMG_CONTACT_BTN_CLICK, map);
        }
        a.requestContactPermission();
    }
}
