/*
 * Copies each checked-state change of a scope checkbox into its ScopeSelectBean, so the bean's
 * selected flag, read when the result is built, follows the box.
 */
package com.evmerel.account.feature.oauth.activity;

import android.widget.CompoundButton;

import com.evmerel.account.feature.oauth.bean.ScopeSelectBean;

public final class ScopeCheckedListener implements CompoundButton.OnCheckedChangeListener {
  public final ScopeSelectBean bean;

  public ScopeCheckedListener(ScopeSelectBean bean) {
    this.bean = bean;
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
    bean.setSelected(b);
  }
}
