/*
 * Transparent activity, reached by its route path, that shows a single alert built from the
 * disable tips strings. When the status bar style is applied it reads the disFrom extra, shows the
 * dialog and registers itself as the dialog's callback. A positive click closes this activity and,
 * unless disFrom is 1, also finishes every activity on the ActivityStack.
 */
package com.evmerel.account.feature.home.ui;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.base.utils.ActivityStack;
import com.evmerel.account.base.widget.dialog.DialogHelper;

import app.account.ui.BaseLoginActivity;
import app.switchui.CommonUtils;

@Route(path = "/feature_home/AccountDisableByAdminActivity")
public class AccountDisableByAdminActivity extends BaseLoginActivity {
    private static final String TAG = "AccountDisableByAdminActivity";
    /**
     * Origin code from the disFrom extra: 1 keeps the other activities open on confirm, while any
     * other value, including the default 0, closes them all.
     */
    public int mDisFrom = 0;

    @Override
    public final void onCommonPositiveClick(String str) {
        CommonUtils.logByMode(TAG, androidx.activity.result.TextLogHelpers.builderOf3("onCommonPositiveClick,tag: ", str, "mDisFrom:").append(this.mDisFrom).toString());
        finish();
        // This activity is finished first, then the whole stack when the origin is not 1; for
        // example disFrom 0 clears everything and disFrom 1 returns to the previous page.
        if (this.mDisFrom != 1) {
            ActivityStack.getInstance().finishAll();
        }
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle bundle) {
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        Intent intent = getIntent();
        if (intent != null) {
            // A missing intent or extra leaves the default 0.
            this.mDisFrom = intent.getIntExtra("disFrom", 0);
        }
        CommonUtils.logByMode(TAG, "showDisableDialog");
        String string = getResources().getString(R.string.sim_pwd_dialog_title);
        String string2 = getResources().getString(R.string.account_disable_tips);
        String string3 = getResources().getString(R.string.ok_label);
        // The returned dialog's callback is set to this activity, so its clicks arrive at the
        // onCommon handlers here.
        DialogHelper.showAlertDialog(this, getDialogFragmentManager(), "AccountDisableDialog", string, string2, string3, "", true).callback = this;
    }

    @Override
    public final void applyTheme() {
        super.applyTheme();
        // Called after the base theme, so the transparent style is the one applied last.
        setTheme(R.style.Theme_Account_Transparent);
    }

    @Override
    public final void onCommonNegativeClick(String str) {
    }

    public final void onCommonNeutralClick(String str) {
    }
}
