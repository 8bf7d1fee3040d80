/*
 * Callback for the dialog held in OrganizerSelfView.exitDialog: the positive button dismisses that
 * dialog if the field is still set, and the other two callbacks do nothing.
 */
package app.avatar2;

import com.evmerel.account.base.widget.dialog.common.CommonDialog;

/** 无法解散家庭对话框回调处理 */
public final class ExitDialogCallback implements CommonDialog.CommonDialogCallback {
  public final OrganizerSelfView view;

  public ExitDialogCallback(OrganizerSelfView view) {
    this.view = view;
  }

  @Override
  public void onAccountNameChanged(String tag) {}

  @Override
  public void onCommonPositiveClick(String tag) {
    if (view.exitDialog != null) {
      view.exitDialog.dismissDialog();
    }
  }

  @Override
  public void onCommonNegativeClick(String tag) {}
}
