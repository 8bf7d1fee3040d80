/*
 * Cancels the dialog on click, which for an Android dialog also fires any cancel listener
 * registered on it.
 */
package com.evmerel.account.feature.security.e2ee;

import android.content.DialogInterface;

public final class DialogCancelClickListener implements DialogInterface.OnClickListener{
  public DialogCancelClickListener() {
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
