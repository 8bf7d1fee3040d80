/*
 * Dialog button handler that calls switchUser(0) on the UserManagerHelper singleton for whichever
 * button it is attached to.
 */
package app.avatar2;

import android.content.DialogInterface;

import com.evmerel.account.base.helper.UserManagerHelper;

/** 退出确认监听器 */
public final class ConfirmQuitListener implements DialogInterface.OnClickListener {
  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    UserManagerHelper.getInstance().switchUser(0);
  }
}
