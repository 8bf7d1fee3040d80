/*
 * Handles the cancel tap on the bind-phone screen. When the presenter still holds its dialog
 * activity, it reports a cancel-click trace event with the common parameters plus openid and
 * login_type. It then hides the soft keyboard and finishes the activity. The keyboard is hidden
 * and the activity is finished even when no report is sent.
 */
package app.ui.listeners;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.account.ui.BaseDialogActivity;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.feature.login.presenter.AccountBindPresenter;
import com.evmerel.account.feature.login.ui.AccountBindPhoneActivity;

import java.util.HashMap;

/** 取消按钮点击事件 */
public final class AccountBindCancelClickListener implements View.OnClickListener {

  /**
   * Screen whose presenter, system services and lifecycle this click acts on.
   */
  public final AccountBindPhoneActivity activity;

  public AccountBindCancelClickListener(AccountBindPhoneActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {

    AccountBindPhoneActivity activity1 = this.activity;
    AccountBindPresenter bindPresenter = activity1.presenter;
    // Read before the null check so it can go into the report. A null or empty openid is sent as
    // the literal text null.
    String openId = BBKAccountManager.getInstance().getUserData("openid");

    BaseDialogActivity dialogActivity = bindPresenter.activity;
    if (dialogActivity != null) {

      HashMap<String, String> params = dialogActivity.getCommonParams();
      if (!TextUtils.isEmpty(openId)) {
        params.put("openid", openId);
      } else {
        params.put("openid", "null");
      }
      // login_type is 1 when the dialog activity's authRandomNum is null or empty and 2 otherwise.
      // For example, an authRandomNum of "abc" gives 2.
      boolean isTokenEmpty = TextUtils.isEmpty(bindPresenter.activity.authRandomNum);
      if (isTokenEmpty) {
        params.put("login_type", "1");
      } else {
        params.put("login_type", "2");
      }
      ReportSingleton reportSingleton = ReportSingleton.getInstance();
      /* 关闭按钮点击上报 */
      reportSingleton.getClass();
      ReportConstants constants = ReportConstants.FINISH_ACCOUNT_INFO_CANCEL_BTN_CLICK;
      bindPresenter.reporter.getClass();
      ReportHelper.reportTraceEvent(true, constants, params);
    }

    // "input_method" is the input method service name, and flag 1 is HIDE_IMPLICIT_ONLY. The
    // keyboard is hidden before finish, while the view still has its window token.
    Object systemService = activity1.getSystemService("input_method");
    InputMethodManager inputMethodManager = (InputMethodManager) systemService;
    if (inputMethodManager != null) {
      inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 1);
    }
    activity1.finish();
  }
}
