/*
 * Handles the reply to a new-account registration started from the replay-account screen. A
 * failure or a non-zero code reports the dialog click as failed, and a non-zero code also shows
 * the server message. A zero code with account data stores the new token, saves the login history,
 * reports success and announces the login. It then either posts a business-config request, whose
 * reply goes to RegisterReplayAccountPresenter$2, or starts the post-login activities. Each screen
 * step is skipped once the presenter's activity is null.
 */
package com.evmerel.account.feature.login.presenter;

import android.text.TextUtils;

import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.data.config.LoginHistoryManager;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.login.helper.LoginGuideManager;
import com.evmerel.account.feature.login.helper.NotificationHelper;
import com.evmerel.account.feature.login.ui.RegisterReplayAccountActivity;

import logging.LogUtils;
import account.login2.LoginStateManager;
import app.account.ui.BaseDialogActivity;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

class RegisterReplayAccountPresenter$1 extends CallBack<DataRsp<AccountInfoEx>> {
  /**
   * Every callback reads the activity from this presenter, so clearing the presenter's activity
   * stops all screen updates from this class.
   */
  public final RegisterReplayPresenter presenter;

  public RegisterReplayAccountPresenter$1(RegisterReplayPresenter replayPresenter) {
    presenter = replayPresenter;
  }

  @Override
  public void onFailure(Call call, Exception exception) {
    LogUtils.logByModeWithThrowable("RegisterReplayAccountPresenter",
        "registerNewAccount failed ",
        exception
    );
    // A transport failure is reported with the fixed reason "1" rather than a server code, and
    // nothing is reported when the activity is gone.
    BaseDialogActivity activity = presenter.activity;
    if (activity != null) {
      activity.showDialog();
      activity.dismissLoading();
      presenter.reportDialogClick(String.valueOf(1), false);
    }
  }

  @Override
  public void onResponse(Response response, String json, DataRsp<AccountInfoEx> rsp) {
    BaseDialogActivity activity = presenter.activity;
    if (activity != null) {
      // The dialog is shown before the body is checked, so a null body returns with the dialog
      // visible and no report sent.
      activity.showDialog();
    }
    if (rsp == null) {
      return;
    }

    int retcode = rsp.getCode();
    String message = rsp.getMsg();

    // A non-zero code is reported even when the activity is gone; only showing the message needs
    // the activity.
    if (retcode != 0) {
      if (activity != null) {
        activity.showResultCode(0, message);
      }
      // 上报失败结果
      presenter.reportDialogClick(String.valueOf(retcode), false);
    } else {
      RegisterReplayAccountActivity replayActivity = presenter.activity;
      if (replayActivity != null) {
        AccountInfoEx accountInfoEx = rsp.mData;
        // A zero code without account data is still treated as a failure and reported with the
        // reason "0".
        if (accountInfoEx == null) {
          replayActivity.showResultCode(0, message);
          presenter.reportDialogClick(String.valueOf(retcode), false);
          return;
        }
        NotificationHelper.notifyAccountInfo(accountInfoEx);
        // The activity's stored password is paired with the returned token before the login is
        // announced.
        LoginStateManager.getInstance().updatePassword(replayActivity.password, accountInfoEx.getVivotoken());

        // 保存登录历史
        if (!TextUtils.isEmpty(replayActivity.accountName)) {
          LoginHistoryManager.getInstance()
              .addHistoryByType(3,
                  new AccountHistoryBean(replayActivity.accountName, replayActivity.regionPhoneCode)
              );
        }

        // 上报成功结果
        replayActivity.presenter.reportDialogClick(null, true);
        // Both branches make the same onUserLogin call; they differ only in what follows it, a
        // config fetch here or the post-login activities below.
        if (FunctionUtils.shouldImproveUserInfo()) {
          // 回调success返回的数据
          LoginStateManager.getInstance()
              .onUserLogin(-1, accountInfoEx, replayActivity.fromContext,
                  replayActivity.loginPkgName, replayActivity.fromDetail, false, 3001,
                  accountInfoEx.getPhoneNum()
              );
          replayActivity.setAccountName(null);
          // 拉取业务配置
          RegisterReplayPresenter replayPresenter = replayActivity.presenter;
          HashMap<String, String> params = new HashMap<>();
          BaseDialogActivity presenterActivity = replayPresenter.activity;
          if (presenterActivity != null) {
            // The map returned by buildRequest replaces the empty one, so the request sends
            // whatever parameters buildRequest supplies.
            params = (HashMap<String, String>) presenterActivity.buildRequest(params);
          }
          OkHttpManager.getInstance().submitAsync(Method.POST,
              "https://accountinfo.example/userplatform/getBizConfig", params,
              new RegisterReplayAccountPresenter$2(replayPresenter), false);
        } else {
          // 回调success返回的数据
          LoginStateManager.getInstance()
              .onUserLogin(-1, accountInfoEx, replayActivity.fromContext,
                  replayActivity.loginPkgName, replayActivity.fromDetail, false, 3001,
                  accountInfoEx.getPhoneNum()
              );
          LoginGuideManager.getInstance().startActivitiesAfterLogin2();
        }
        // The server message is shown on both success paths, after the login work has been
        // started.
        replayActivity.showResultCode(0, message);
      }
    }
  }

}
