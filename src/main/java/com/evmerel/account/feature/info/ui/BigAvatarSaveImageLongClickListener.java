/*
 * Shows a save-image list dialog when the big avatar is long-pressed, and reports that the dialog
 * appeared.
 */
package com.evmerel.account.feature.info.ui;

import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import common.CommonListDialog;

import logging.LogUtils;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.ArrayList;
import java.util.HashMap;

public final class BigAvatarSaveImageLongClickListener implements View.OnLongClickListener {
    public final BigAvatarActivity activity;

    public BigAvatarSaveImageLongClickListener(BigAvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        BigAvatarActivity aty = this.activity;
        aty.getClass();

        LogUtils.logByMode("BigAvatarActivity", "showSaveImageDialog");
        // The list holds one entry, the save-image text, so the dialog offers a single choice.
        ArrayList<String> content = new ArrayList<>();
        content.add(aty.getString(R.string.save_image));
        CommonListDialog dialog = DialogHelper
                .showListDialog(aty, aty.getSupportFragmentManager(), "SaveImageDialog", content);
        // Item taps on the dialog go to the activity, so the activity must implement the dialog's
        // item-click listener type.
        dialog.itemClickListener = aty;
        // The show event is reported only while the presenter still holds an activity, because the
        // common parameters come from it; the dialog is shown either way.
        if (aty.presenter.activity != null) {
            ReportSingleton.getInstance()
                    .getClass();
            ReportConstants constants = ReportConstants.BIG_AVATAR_SAVE_DIALOG_SHOW;
            HashMap<String, String> map = aty.presenter.activity.getCommonParams();
            ReportHelper.reportTraceEvent(true, constants, map);
        }
        // Returning true consumes the long press, so no ordinary click is delivered for it as
        // well.
        return true;
    }
}
