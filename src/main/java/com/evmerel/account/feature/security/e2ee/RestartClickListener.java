/*
 * Restarts the pull-up flow on click by asking the activity's view model to jump to it again. It
 * then reports a restart-button trace event with the activity's common params, flagged false
 * unlike the dialog reports.
 */
package com.evmerel.account.feature.security.e2ee;

import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;

import app.report.ReportHelper;

/**
 * 重新唤端点击事件
 */
public final class RestartClickListener implements View.OnClickListener {
  public final E2eePushLandingActivity activity;

  public RestartClickListener(E2eePushLandingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View it) {
    int unset = E2eePushLandingActivity.unset;
    E2eePullUpViewModel viewModel = activity.getViewModel();
    viewModel.jumpToPullUp();
    ReportHelper.reportTraceEvent(
        false,
        ReportConstants.E2EE_PUSH_LANDING_RESTART_BUTTON_CLICK,
        activity.getCommonParams());
  }
}
