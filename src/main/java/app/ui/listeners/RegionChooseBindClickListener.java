/*
 * Opens the region chooser for a result from the bind-phone screen, with arguments 1 and 10000.
 * The message login screen passes 6 where this passes 10000.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.feature.login.ui.AccountBindPhoneActivity;
import com.evmerel.account.function.web.ChoseRegionActivity;

/** 区域选择点击事件 */
public final class RegionChooseBindClickListener implements View.OnClickListener {

  public final AccountBindPhoneActivity activity;

  public RegionChooseBindClickListener(AccountBindPhoneActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    ChoseRegionActivity.startForResult(this.activity, 1, 10000);
  }
}
