/*
 * Tells the user that an administrator disabled the account, using a one-button common dialog, and
 * then closes. The caller passes a disFrom code, which is read back when navigation is set up.
 * Dismissing the dialog finishes this activity and, unless disFrom is 1, also closes all other
 * activities through AppManager. The positive and negative button callbacks do nothing.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.utils.AppManager;
import com.evmerel.account.base.widget.dialog.DialogFactory;
import com.evmerel.account.base.widget.dialog.common.CommonDialog;
import com.vivo.ic.VLog;

public class AccountDisableByAdminActivity extends BaseWhiteActivity implements CommonDialog.CommonDialogListener {

    private CommonDialog disableDialog;
    /**
     * Defaults to 0 when absent; only the value 1 keeps the rest of the app open after the dialog.
     */
    private int disFrom = 0;

    /**
     * Starts with no transition animation, and any failure to start is swallowed.
     */
    public static void start(Activity activity, int disFrom) {
        try {
            Intent intent = new Intent(activity, AccountDisableByAdminActivity.class);
            intent.putExtra("disFrom", disFrom);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        } catch (Exception e) {
            // ignore.
        }
    }

    private void readDisFrom() {
        Intent mIntent = getIntent();
        if (mIntent == null) {
            return;
        }
        disFrom = mIntent.getIntExtra("disFrom", 0);
    }

    public void showDisableDialog() {
        VLog.d("AccountDisableByAdminActivity", "showDisableDialog");
        String title = getResources().getString(R.string.account_disable_title);
        String content = getResources().getString(R.string.account_disable_content);
        String confirm = getResources().getString(R.string.know);
        // The dialog is tagged AccountDisableDialog and gets the confirm label plus an empty
        // string for the second button text.
        disableDialog = DialogFactory.createCommonDialog(this, obtainFragmentManager(), "AccountDisableDialog", title, content, confirm, "");
        disableDialog.setDialogListener(this);
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        // disFrom must be read before the dialog exists, because the dialog's cancel callback
        // branches on it.
        readDisFrom();
        showDisableDialog();
    }

    @Override
    public void onDialogCancel(String tag) {
        VLog.d("AccountDisableByAdminActivity", "onCommonPositiveClick,tag: " + tag + "mDisFrom:" + disFrom);
        // This page always finishes first. For example, disFrom 1 returns here, while 0 or any
        // other value also closes every activity.
        finish();
        if (disFrom == 1) {
            return;
        }
        AppManager.getInstance().finishAllActivities();
    }

    @Override
    public void onDialogPositiveClick(String tag) {

    }

    @Override
    public void onDialogNegativeClick(String tag) {

    }
}
