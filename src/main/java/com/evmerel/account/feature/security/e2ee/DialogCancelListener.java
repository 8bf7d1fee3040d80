/*
 * Reports a cancel trace event whenever the dialog is cancelled, sending the activity's common
 * params tagged with sceneType 2, the same tag the confirm report uses.
 */
package com.evmerel.account.feature.security.e2ee;

import android.content.DialogInterface;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.CommonUtils;

import java.util.HashMap;

import app.report.ReportHelper;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
  public final E2eePushLandingActivity activity;

  public DialogCancelListener(E2eePushLandingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    HashMap<String, String> params = activity.getCommonParams();
    CommonUtils.putToMap("sceneType", "2", params);
    ReportHelper.reportTraceEvent(true, ReportConstants.PHONE_BIND_DIALOG_CLICK_CANCEL, params);
  }
}
