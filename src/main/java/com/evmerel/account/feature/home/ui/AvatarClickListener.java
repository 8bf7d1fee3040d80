/*
 * Handles taps on the avatar of the account home screen. After a rapid-click guard and a
 * demo-device check, it reports a click event through the activity's presenter. In the China
 * region it then routes to the big-avatar page with the current big avatar URL; elsewhere it shows
 * a two-item list dialog whose item clicks go back to the activity itself. It reads and writes
 * state on the activity: its presenter, the presenter's data and the avatarDialog field.
 */
package com.evmerel.account.feature.home.ui;

import android.view.View;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.home.presenter.AccountMainPresenter;

import datamatrix.VerifyHelper;

import logging.AppLog;


import java.util.ArrayList;
import java.util.HashMap;

public final class AvatarClickListener implements View.OnClickListener {
    public final AccountMainActivity activity;

    public AvatarClickListener(AccountMainActivity h5) {
        this.activity = h5;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Taps that FunctionUtils reports as rapid repeats are ignored entirely, including the
        // report event.
        if (FunctionUtils.isNotRapidClick()) {
            AccountMainActivity activity = this.activity;
            // Demo devices stop here, before any report, navigation or dialog.
            if (VerifyHelper.checkDemoDeviceForbidden(activity)) {
                return;
            }
            AccountMainPresenter presenter = activity.mPresenter;
            // The report needs the presenter's view for common params, so with no presenter the
            // click is still handled but not reported.
            if (presenter != null && presenter.activity != null) {
                ReportSingleton.getInstance();
                HashMap<String, String> params = presenter.activity.getCommonParams();
                ReportHelper.reportTraceEvent(true, ReportConstants.AVATAR_CHANGE_BIG_AVATAR_CLICK, params);
            }
            if (FunctionUtils.isChinaRegion()) {
                // A null presenter passes a null URL to the target page instead of failing here.
                String avatarUrl = presenter != null ? presenter.data.mBigAvatarUrl : null;
                // The extras mark the page as editable with viewOnly false, show the
                // avatar-library entry, and tag the entry point with user_from 1.
                ARouterWrapper.buildPostcard(activity, "/feature_info/BigAvatarActivity")
                        .withString("bigAvatarUrl", avatarUrl).withBoolean("viewOnly", false)
                        .withBoolean("showAvatarLibraryItem", true).withInt("user_from", 1).navigation(activity);
            } else {
                AppLog.d("AccountMainActivity", "showCommonAvatarDialog");
                // Item order fixes each choice's position in the dialog: take photo first, local
                // photo second.
                ArrayList<String> items = new ArrayList<>();
                items.add(activity.getString(R.string.take_photo));
                items.add(activity.getString(R.string.select_local_photo));
                AccountMainActivity view = presenter != null ? presenter.activity : null;
                if (view != null) {
                    HashMap<String, String> params = view.getCommonParams();
                    params.put("page_from", "1");
                    ReportSingleton.getInstance();
                    ReportHelper.reportTraceEvent(true, ReportConstants.AVTAR_CHANGE_DIALOG_SHOW, params);
                }
                // The dialog is kept on the activity and its item clicks are routed to the
                // activity, which must implement the dialog's listener type.
                activity.avatarDialog = DialogHelper.showListDialog(activity, activity.getDialogFragmentManager(), "CommonAvatarDialog", items);
                activity.avatarDialog.itemClickListener = activity;
            }
        }
    }
}
