/*
 * Handles the organizer's release-group button. After reporting the click, a group with a child
 * gets an informational dialog stored in OrganizerSelfView.exitDialog. Any other group opens the
 * account verify screen with a password-check message, using request code 11, which
 * OrganizerSelfView.onActivityResult checks before finishing the page.
 */
package app.avatar2;

import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.family.bean.FamilyMemStatusBean;
import app.switchui.CommonUtils;
import com.vivo.ic.VLog;

/** 解散家庭按钮点击事件处理 */
public final class ReleaseGroupClickListener implements View.OnClickListener {
  public final OrganizerSelfView view;

  public ReleaseGroupClickListener(final OrganizerSelfView view) {
    this.view = view;
  }

  @Override
  public void onClick(final View v) {
    view.presenter.reportExitAndDisbandClick();
    // Only hasChild equal to 1 blocks the release. The dialog has a single button, wired to
    // ExitDialogCallback to close it.
    if (view.memberDetails.getHasChild() == 1) {
      CommonUtils.logByMode("OrganizerSeeSelfView", "showExitHasKidDialog");
      if (view.activity == null || view.activity.isFinishing()) {
        return;
      }
      final String title = view.activity.getString(R.string.cant_release_group_dialog_title);
      final String message = view.activity.getString(R.string.cant_release_group_dialog_msg);
      final String leftBtn = view.activity.getString(R.string.verify_btn_known);

      view.exitDialog =
          DialogHelper.showAlertDialogWithStyle(view.activity, view.activity.getSupportFragmentManager(),
              "ExitConfirmDialog", title, message, leftBtn, null, 1);
      view.exitDialog.callback = new ExitDialogCallback(view);
    } else {
      final String accountName = view.memberDetails.getAccount();
      CommonUtils.logByMode("OrganizerSeeSelfView", "verifyPwdToDeleteGroup");
      try {
        final FamilyMemStatusBean memberBean = view.presenter.memberStatus;
        // The default message names the account, and a variant replaces it when memberStatus
        // reports cloud space in use. Any exception while building the message or navigating is
        // logged, and the click then does nothing more.
        String message =
            String.format(view.activity.getString(R.string.organize_dissolve_verify_pwd_msg), accountName);
        if (memberBean != null && memberBean.isCloudSpaceUsed()) {
          message = String.format(view.activity.getString(
              R.string.organize_dissolve_verify_pwd_msg_has_cloud_space), accountName);
        }

        if (view.activity != null) {
          ARouterWrapper.buildPostcard(view.activity, "/feature_verify/AccountVerifyActivity")
              .withInt("verifyType", 9).withString("verifyContent", message)
              .withTransition(0, 0).navigation(view.activity, 11);
        }
      } catch (Exception e) {
        VLog.e("OrganizerSeeSelfView", "", e);
      }
    }
  }
}
