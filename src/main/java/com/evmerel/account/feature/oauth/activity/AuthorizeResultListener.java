/*
 * Receives the consent dialog's result under the oauth_dialog key, copies its strings into the
 * activity's fields, reports the button choice through the presenter and schedules the next
 * activity step on the main handler after 300 ms. Results under other keys, and codes other than 0
 * or 1, are ignored.
 */
package com.evmerel.account.feature.oauth.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import app.account.glue.ActivityStepTask;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.feature.oauth.OauthReportManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AuthorizeResultListener implements FragmentResultListener {
  public final AuthorizeDialogActivity activity;

  public AuthorizeResultListener(AuthorizeDialogActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFragmentResult(String requestKey, Bundle bundle) {
    if ("oauth_dialog".equals(requestKey)) {
      int code = bundle.getInt("code");
      // Code 0 comes from refuse, close, dismiss or destroy: sets resultCode 1, reports button 2
      // and an auth failure, then runs ActivityStepTask with step 2.
      if (code == 0) {
        //返回失败
        activity.resultCode = 1;
        activity.widgetState = bundle.getString("selectScope");
        activity.widgetGroup = bundle.getString("scopeType");
        activity.presenter.reportButtonClick(activity.widgetState, "2");
        OauthReportManager.getInstance().reportAuthFailed(3);

        MainHandlerHolder.getMainHandler().postDelayed(new ActivityStepTask(activity, 2),
                300L);
      } else if (code == 1) {
        //返回成功
        activity.widgetState = bundle.getString("selectScope");
        activity.requestType = bundle.getString("unSelectScope");
        activity.widgetGroup = bundle.getString("scopeType");
        // scopeInfo is set only when exactly one name was selected: "email" sets it to email,
        // while "email,phone_num" leaves its earlier value; an empty string splits into one empty
        // entry and sets it empty.
        String scopeNames = bundle.getString("selectScopeName");
        if (scopeNames != null) {
          String[] nameArray = scopeNames.split(",");
          List<String> nameList = new ArrayList<>(Arrays.asList(nameArray));
          if (nameList.size() == 1) {
            activity.scopeInfo = nameList.get(0);
          }
        }
        activity.presenter.reportButtonClick(activity.widgetState, "1");
        // ActivityRefreshTask reads widgetState, requestType and scopeInfo from the activity when
        // it runs, so they are all assigned before it is posted.
        MainHandlerHolder.getMainHandler().postDelayed(new ActivityRefreshTask(this),
                300L);
      }
    }
  }
}
