/*
 * Shows the region phone-code layout while the account field reports its area as active and hides
 * it otherwise. It uses GONE, so the hidden layout takes no space.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.base.widget.textview.BBKAccountEditTextView;
import com.evmerel.account.feature.login.ui.LoginActivityNewVersion;

/** 根据状态显示或隐藏区号布局 */
public final class ClearButtonVisibilityListener implements BBKAccountEditTextView.OnAreaChangeListener {

  public final LoginActivityNewVersion activity;

  public ClearButtonVisibilityListener(LoginActivityNewVersion activity) {
    this.activity = activity;
  }

  @Override
  public final void onAreaChange(boolean isActive) {
    int visibility = isActive ? View.VISIBLE : View.GONE;
    this.activity.regionPhoneLayout.setVisibility(visibility);
  }
}
