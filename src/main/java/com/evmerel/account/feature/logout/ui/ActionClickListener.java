/*
 * Routes a click to one of three actions chosen by actionType, casting the stored activity to the
 * class that action needs, so the id passed to the constructor must match the activity passed with
 * it. Case 0 reports the button click on an AccountExitFindPhoneTipActivity, sets result code 99
 * and finishes it. Case 1 reports a find-password click and opens the find-password flow from a
 * VerifyOrganizerDialogActivity. Any other value reports click_type 4 and shares a wallpaper file.
 */
package com.evmerel.account.feature.logout.ui;

import android.app.Activity;
import android.view.View;

import app.ui.util.EventReporter;
import app.navigation.FindPasswordNavigator;
import com.vivo.avatar.core.ShareHelper;
import com.vivo.avatar.core.wallpaper.preview.PreviewWallpaperActivity;

import java.io.File;
import java.util.HashMap;

public final class ActionClickListener implements View.OnClickListener {
    public final int actionType;
    public final Activity activity;

    public ActionClickListener(Activity activity, int id) {
        this.actionType = id;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Activity target = activity;
        switch (actionType) {
            case 0: {
                // An activity of the wrong class throws ClassCastException here, at click time
                // rather than when the listener is built.
                AccountExitFindPhoneTipActivity tipActivity = (AccountExitFindPhoneTipActivity) target;
                tipActivity.getExitPresenter().reportButtonClick("1");
                tipActivity.setResult(99);
                tipActivity.finish();
                break;
            }
            case 1: {
                VerifyOrganizerDialogActivity dialogActivity = (VerifyOrganizerDialogActivity) target;
                dialogActivity.getPresenter().reportFindPwdClick(dialogActivity.getVerifyType());
                FindPasswordNavigator.openFindPassword(dialogActivity, "4");
                break;
            }
            // Every actionType other than 0 and 1 treats target as a PreviewWallpaperActivity and
            // shares the file at its picPath.
            default: {
                PreviewWallpaperActivity wallpaperActivity = (PreviewWallpaperActivity) target;
                HashMap<String, String> params = new HashMap<>();
                params.put("click_type", "4");
                EventReporter.report(params);
                ShareHelper.share(wallpaperActivity, new File(wallpaperActivity.picPath));
            }
        }
    }
}
