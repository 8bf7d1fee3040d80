/*
 * Opens the bind-phone flow when the dialog's confirm button is pressed, handing over the source's
 * random number. It then reports a confirm-click trace event whose common activity params are
 * tagged with sceneType 2.
 */
package com.evmerel.account.feature.security.e2ee;

import android.content.DialogInterface;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.CommonUtils;

import java.util.HashMap;

import app.navigation.BindPhoneNavigator;
import app.report.ReportHelper;

public final class BindDialogOkListener implements DialogInterface.OnClickListener {
  public final E2eePushLandingActivity activity;
  public final AccountBindPhoneBean2 source;

  public BindDialogOkListener(E2eePushLandingActivity activity, AccountBindPhoneBean2 source) {
    this.activity = activity;
    this.source = source;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    BindPhoneNavigator.openBindPhone(0, activity,
        "",
        "",
        source.getRandomNum(),
        "");
    // The scene tag is added to the activity's common params map before that map goes to the
    // report.
    HashMap<String, String> params = activity.getCommonParams();
    CommonUtils.putToMap("sceneType", "2", params);
    ReportHelper.reportTraceEvent(true, ReportConstants.PHONE_BIND_DIALOG_CLICK_OK, params);
  }
}
