/*
 * Handles the quit button on SelfDetailsPage by choosing one of two confirmation dialogs,
 * reporting the click and setting a preference flag. The newer tip is stored in secondDialog and
 * confirms through ConfirmQuitListener. The older one is stored in firstDialog and confirms
 * through QuitConfirmListener, which also reports. Both fields live on the page, so a dialog that
 * is still showing blocks a second copy.
 */
package app.avatar2;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.helper.UserManagerHelper;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.family.presenter.FamilyGroupDetailsViewPresenter;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import com.vivo.ic.BaseLib;

import java.util.HashMap;

/** 退出看kid空间按钮点击事件 */
public final class QuitKidSpaceClickListener implements View.OnClickListener {
  public final SelfDetailsPage view;

  public QuitKidSpaceClickListener(final SelfDetailsPage view) {
    this.view = view;
  }

  @Override
  public void onClick(final View v) {
    // The newer tip needs API 33 or higher, ROM version 13.5 or higher, child space support,
    // and a first click. The flag is saved after every click.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && FunctionUtils.getRomVersion() >= 13.5F
        && UserManagerHelper.isChildSpaceSupported()
        && !AccountPreferencesHelper.getBoolean2(BaseLib.getContext(), "has_click_quit_kid_space")) {
      // Unlike the older branch, this one checks that the activity exists and is not finishing
      // before it builds the dialog.
      if (view.activity != null && !view.activity.isFinishing()) {
        if (view.secondDialog == null || !view.secondDialog.isShowing()) {
          // Each show builds a fresh dialog around the custom tip layout. A failure in show is
          // logged rather than thrown, and the click is still reported afterwards.
          final com.torviria.widget.dialog.k_2 builder =
              new com.torviria.widget.dialog.k_2(view.activity, -3);
          final View _dialog = LayoutInflater.from(view.activity)
              .inflate(R.layout.dialog_quit_kid_space_tip_layout, null);
          builder.H(R.string.quit_kid_space_tips_new);
          builder.J(_dialog);
          builder.F(R.string.confirm_quit, new ConfirmQuitListener());
          builder.D(R.string.cancle, null);
          view.secondDialog = builder.a();
          view.secondDialog.setCanceledOnTouchOutside(true);
          try {
            view.secondDialog.show();
          } catch (Exception e) {
            androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logError("Exception is:", "a", e);
          }
        }
      }
    } else {
      if (view.firstDialog == null || !view.firstDialog.isShowing()) {
        final com.torviria.widget.dialog.k_2 builder =
            new com.torviria.widget.dialog.k_2(view.activity, -3);
        builder.B(R.string.quit_kid_space_tips);
        builder.F(R.string.confirm_quit, new QuitConfirmListener(view));
        builder.D(R.string.cancle, null);
        view.firstDialog = builder.a();
        view.firstDialog.setCanceledOnTouchOutside(true);
        try {
          view.firstDialog.show();
        } catch (Exception e) {
          androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logError("Exception is:", "a", e);
        }
      }
    }

    // 上报退出看kid空间点击埋点
    final FamilyGroupDetailsViewPresenter detailsPresenter = view.presenter;
    final FamilyDetailsBasePage reportView = detailsPresenter.page;
    if (reportView != null) {
      final HashMap<String, String> params = reportView.getReportParams();
      ReportSingleton.getInstance();
      ReportHelper.reportTraceEvent(true, ReportConstants.DETAIL_QUIT_SPACE_CLICK, params);
    }

    // The flag is set even when the newer dialog was cancelled or never shown, so every later
    // click takes the older branch while the flag stays set.
    AccountPreferencesHelper.putBoolean(BaseLib.getContext(), "has_click_quit_kid_space", true);
  }
}
