/*
 * Opens the ID explanation page from the question mark beside the ID. It works from raw touch
 * events instead of a click listener.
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

/** 个人中心：vivoId 旁的问号提示的触摸事件。 */
public final class PersonalInfoVivoIdExplainTouchListener implements View.OnTouchListener {
    public final PersonalInfoActivityOld activity;

    public PersonalInfoVivoIdExplainTouchListener(PersonalInfoActivityOld activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each touch event passes through here, so only a finger lifted inside the view opens the
        // page, and the rapid-click guard stops one tap from opening several pages.
        if (event.getActionMasked() == MotionEvent.ACTION_UP
                && event.getX() >= 0 && event.getX() < v.getWidth()
                && event.getY() >= 0 && event.getY() < v.getHeight()
                && FunctionUtils.isNotRapidClick()) {
            // The bounds test leaves out the right and bottom edges: on a view 40 pixels wide, an
            // ACTION_UP at x = 39.5 opens the page, but one at x = 40 does not.
            PersonalInfoActivityOld a = this.activity;
            PersonalInfoPresenter presenter = a.presenter;
            // The trace event is sent only while the presenter still has a view to supply the
            // common parameters; the page opens either way.
            if (presenter.view != null) {
                ReportSingleton.getInstance().getClass();
                ReportConstants constants = ReportConstants.VIVO_ID_QUESTION_MARK_CLICK;
                HashMap<String, String> map = presenter.view.getCommonParams();
                presenter.reportHelper.getClass();
                ReportHelper.reportTraceEvent(true, constants, map);
            }
            a.startActivity(new Intent(a, VivoIdExplainActivity.class));
        }
        // Returning true consumes every event, including those that fail the check above, so this
        // view's own click and long-click handling never runs.
        return true;
    }
}
