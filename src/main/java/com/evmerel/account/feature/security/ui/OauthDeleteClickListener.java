/*
 * Asks for confirmation before an app's OAuth authorization is deleted. A tap builds a custom
 * dialog from the delete message, the delete button text and the cancel text. It registers the
 * activity as the dialog's content click listener, so the activity handles the user's choice. It
 * then reports a dialog-shown trace event tagged with the app's client id.
 */
package com.evmerel.account.feature.security.ui;


import com.evmerel.account.base.data.MapUtils;
import android.view.View;

import app.account.ui.BaseDialogActivity;
import app.switchui.CommonUtils;
import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.security.presenter.AccountOauthAppDetailPresenter;
import app.report.ReportHelper;

import java.util.HashMap;

public final class OauthDeleteClickListener implements View.OnClickListener {

    public final AccountOauthAppDetailActivity activity;

    public OauthDeleteClickListener(AccountOauthAppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CommonUtils.logByMode("AccountOauthAppDetailActivity", "showDeleteDialog");
        String message = activity.getResources().getString(R.string.delete_dialog_message);
        String deleteText = activity.getResources().getString(R.string.oauth_delete_btn);
        String cancelText = activity.getResources().getString(R.string.cancle);
        // The dialog is shown under the tag "DeleteDialog" in the activity's dialog fragment
        // manager, with no title and an empty third text.
        DialogHelper.showCustomDialog(activity, activity.getDialogFragmentManager(), "DeleteDialog", message, null, "", deleteText, cancelText, 2).setContentTextClickListener(activity);
        AccountOauthAppDetailPresenter presenter = activity.presenter;
        String clientId = activity.clientId;
        BaseDialogActivity reportView = presenter.activity;
        if (reportView != null) {
            HashMap<String, String> map = reportView.getReportParams();
            // The client id goes into the report map under "widget_bs", so the event identifies
            // which authorized app the dialog was shown for.
            MapUtils.put("widget_bs", clientId, map);
            ReportHelper.reportTraceEvent(true, ReportConstants.OAUTH_DELE_DIALOG_SHOW, map);
        }
    }
}
