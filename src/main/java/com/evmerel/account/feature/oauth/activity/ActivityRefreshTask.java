/*
 * Runs on the main handler after a confirm result and hands the activity's stored selected ids,
 * unselected ids and single scope name to the presenter's confirmScope.
 */
package com.evmerel.account.feature.oauth.activity;

import com.evmerel.account.base.utils.SafeRunnable;

public final class ActivityRefreshTask extends SafeRunnable {
  public final AuthorizeResultListener owner;

  public ActivityRefreshTask(AuthorizeResultListener authorizeResultListener) {
    this.owner = authorizeResultListener;
  }

  @Override
  public void safeRun() {
    AuthorizeDialogActivity activity = owner.activity;
    activity.presenter.confirmScope(activity.widgetState, activity.requestType,
            activity.scopeInfo);
  }
}
