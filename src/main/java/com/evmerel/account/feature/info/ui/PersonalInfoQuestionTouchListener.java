/*
 * Touch handler for the question mark next to the ID on the personal info page: when a finger
 * lifts and the tap passes the rapid-click filter, it reports the click and opens the explanation
 * page.
 */
package com.evmerel.account.feature.info.ui;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.info.presenter.PersonalInfoPresenter;
import com.evmerel.account.feature.info.web.VivoIdExplainActivity;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.HashMap;

/**
 * <p>个人信息-vivo id问号点击事件</p>
 */
public final class PersonalInfoQuestionTouchListener implements View.OnTouchListener {

    private final PersonalInfoActivity activity;

    public PersonalInfoQuestionTouchListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Always returns true, so every touch event is consumed. Only the up event of a gesture reaches
     * this code, and the rapid-click filter limits how often the page opens.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final PersonalInfoActivity thisActivity = activity;
        // Down and move events fail this check but are still consumed by the return below, so the
        // view's normal click handling never runs; the page opens on the lift alone.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && FunctionUtils.isNotRapidClick()) {
            PersonalInfoPresenter presenter = thisActivity.getPresenter();
            if (presenter.view != null) {
                ReportSingleton.getInstance();
                ReportConstants constants = ReportConstants.VIVO_ID_QUESTION_MARK_CLICK;
                HashMap<String, String> map = presenter.view.getReportParams();
                ReportHelper.reportTraceEvent(true, constants, map);
            }
            // The page opens even when the presenter view is missing; only the report is skipped.
            thisActivity.startActivity(new Intent(thisActivity, VivoIdExplainActivity.class));
        }
        return true;
    }
}
