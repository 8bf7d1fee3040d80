/*
 * Delivers a result bundle to the dialog's parent fragment manager under the dialog's request key,
 * then dismisses the dialog. The bundle is captured at construction and posted unchanged when the
 * task runs, and requestKey is read only at that point.
 */
package com.evmerel.account.feature.oauth.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.evmerel.account.base.utils.SafeRunnable;

public final class ShopAddressResultTask extends SafeRunnable {
  public final ShopAddressDialog dialog;
  public final Bundle args;

  public ShopAddressResultTask(ShopAddressDialog dialog, Bundle bundle) {
    this.dialog = dialog;
    this.args = bundle;
  }

  @Override
  public void safeRun() {
    ShopAddressDialog shopAddressDialog = dialog;
    FragmentManager fragmentManager = shopAddressDialog.getParentFragmentManager();
    String requestKey = shopAddressDialog.requestKey;
    fragmentManager.setFragmentResult(requestKey, args);
    shopAddressDialog.dismissDialog();
  }
}
