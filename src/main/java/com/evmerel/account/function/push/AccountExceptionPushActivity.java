/*
 * Screen that tells the user their account was logged out. The account name for the message comes
 * from the "account" intent extra. Leaving the screen, by the toolbar navigation or by back,
 * closes every activity in ActivityStack and then opens the launcher route. The user therefore
 * starts again from a fresh task.
 */
package com.evmerel.account.function.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.constraintlayout.core.parser.AuthInfoTextHelpers;

import com.evmerel.account.R;
import com.evmerel.account.activity.PushReceiverActivity;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.utils.ActivityStack;
import com.vivo.ic.VLog;

import app.account.ui.BaseLoginActivity;

import app.switchui.CommonUtils;

public class AccountExceptionPushActivity extends BaseLoginActivity {
  public TextView tipsView;
  public String account;

  /**
   * Any exception thrown while starting the activity is only logged here. The caller gets no
   * signal that the screen did not open.
   */
  public static void startWithAccount(PushReceiverActivity activity, String account) {
    try {
      Intent intent = new Intent(activity, AccountExceptionPushActivity.class);
      intent.putExtra("account", account);
      activity.startActivity(intent);
    } catch (Exception e) {
      VLog.i("AccountExceptionPushActivity", "startActivity()", e);
    }
  }

  @Override
  public final void onBeforeToolbarSetup(Bundle bundle) {
    CommonUtils.logByMode("AccountExceptionPushActivity", "AccountExceptionPushActivity onCreate");
    setContentView(R.layout.account_exception_push_activity);

    // A failure while reading the extra is logged, and account stays null.
    try {
      Intent intent = getIntent();
      if (intent != null) {
        account = intent.getStringExtra("account");
      }
    } catch (Exception e) {
      AuthInfoTextHelpers.logError("exception e:", "AccountExceptionPushActivity", e);
    }
    tipsView = findViewById(R.id.tv_tips);
    // A null or empty account still formats the tips string, with an empty name, so the
    // placeholder never shows unfilled.
    if (!TextUtils.isEmpty(account)) {
      tipsView.setText(String.format(getString(R.string.account_have_logout_tips), account));
    } else {
      tipsView.setText(String.format(getString(R.string.account_have_logout_tips), ""));
    }
  }

  @Override
  public final void onNavigationClick() {
    // The stack is cleared before navigating, so the launcher does not sit on top of the older
    // screens.
    ActivityStack.getInstance().finishAll();
    ARouterWrapper.buildPostcard(this, "/app/LauncherActivity").navigation(this);
  }

  @Override
  public final void onBackPressed() {
    CommonUtils.logByMode("AccountExceptionPushActivity", "onBackPressed");
    ActivityStack.getInstance().finishAll();
    ARouterWrapper.buildPostcard(this, "/app/LauncherActivity").navigation(this);
  }
}
