/*
 * Positive-button handler for the older quit tip built by QuitKidSpaceClickListener. It reports
 * the confirm event with the page's report parameters, then calls switchUser(0) on the
 * UserManagerHelper singleton.
 */
package app.avatar2;

import android.content.DialogInterface;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.helper.UserManagerHelper;
import com.evmerel.account.feature.family.presenter.FamilyGroupDetailsViewPresenter;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.HashMap;

public final class QuitConfirmListener implements DialogInterface.OnClickListener {
  public final SelfDetailsPage view;

  public QuitConfirmListener(final SelfDetailsPage view) {
    this.view = view;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    // 上报退出看kid空间弹窗的确定点击
    final FamilyGroupDetailsViewPresenter detailsPresenter = view.presenter;
    // The report is skipped when the presenter no longer holds a page, but the user switch below
    // still runs.
    final FamilyDetailsBasePage reportView = detailsPresenter.page;
    if (reportView != null) {
      final HashMap<String, String> params = reportView.getReportParams();
      ReportSingleton.getInstance();
      ReportHelper.reportTraceEvent(true, ReportConstants.QUIT_SPACE_DIALOG_CONFIRM_CLICK, params);
    }
    UserManagerHelper.getInstance().switchUser(0);
  }
}
