/*
 * Handles the business-config reply that follows a replay-account registration. Once the activity
 * is present, every reply opens the guide, passing the config only when the code is 0 and data is
 * present. Otherwise it passes null.
 */
package com.evmerel.account.feature.login.presenter;

import com.evmerel.account.base.bean.AccountInfoGuideBean;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;

import app.account.ui.BaseDialogActivity;

import okhttp3.Call;
import okhttp3.Response;

class RegisterReplayAccountPresenter$2 extends CallBack<DataRsp<AccountInfoGuideBean>> {
  public final RegisterReplayPresenter presenter;

  public RegisterReplayAccountPresenter$2(RegisterReplayPresenter replayPresenter) {
    presenter = replayPresenter;
  }

  @Override
  public void onFailure(Call call, Exception exception) {
    BaseDialogActivity activity = presenter.activity;
    if (activity != null) {
      activity.showDialog();
      activity.dismissLoading();
    }
  }

  @Override
  public void onResponse(Response response, String responseTime, DataRsp<AccountInfoGuideBean> basicResponse) {
    BaseDialogActivity activity = presenter.activity;
    if (activity == null) {
      return;
    }

    activity.showDialog();
    // A null body, a non-zero code and missing data all lead to navigateToGuide(null), so the
    // guide still opens when the config cannot be read.
    if (basicResponse == null) {
      presenter.activity.navigateToGuide(null);
      return;
    }

    if (basicResponse.getCode() == 0
        && basicResponse.mData != null) {
      presenter.activity.navigateToGuide(basicResponse.mData);
    } else {
      presenter.activity.navigateToGuide(null);
    }
  }
}
