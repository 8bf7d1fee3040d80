/*
 * Shows an account-exception notice chosen by the errorCode extra. Both back and toolbar
 * navigation finish every activity on the stack and then route to the launcher.
 */
package com.evmerel.account.feature.family.ui;


import com.evmerel.account.base.data.DataLog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.utils.ActivityStack;
import com.evmerel.account.base.utils.SecureIntent;
import app.switchui.CommonUtils;
import app.account.ui.BaseLoginActivity;

public class SecurityEventAccountExceptionActivity extends BaseLoginActivity {
    private static final String TAG = "SecurityEventAccountExceptionActivity";

    public int errorCode;

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        CommonUtils.logByMode(TAG, "AccountExceptionPushActivity onCreate");
        setContentView(R.layout.account_exception_activity);
        Intent intent = getIntent();
        if (intent != null) {
            SecureIntent mSIntent = new SecureIntent(intent);
            // A missing extra defaults to 30073, which shows the left-group text. If the intent
            // itself is null, errorCode stays 0 and the account-deleted text is shown.
            errorCode = mSIntent.getIntExtra("errorCode", 30073);

            StringBuilder log = new StringBuilder("error code :");
            DataLog.logWithIndex(errorCode, TAG, log);
        }

        TextView title = (TextView) findViewById(R.id.tv_tips_title);
        // Only 30073 gets the left-group title; every other code shows the account-deleted title.
        if (errorCode == 30073) {
            title.setText(R.string.account_has_leave_group);
        } else {
            title.setText(R.string.account_has_delete);
        }
    }

    @Override
    public final void onBackPressed() {
        CommonUtils.logByMode(TAG, "onBackPressed");
        // The stack is cleared before navigating, so no earlier page stays under the launcher;
        // super.onBackPressed is not called.
        ActivityStack.getInstance().finishAll();
        ARouterWrapper.buildPostcard(SecurityEventAccountExceptionActivity.this, "/app/LauncherActivity").navigation(SecurityEventAccountExceptionActivity.this);
    }

    @Override
    public final void onNavigationClick() {
        // Toolbar navigation does the same as back: clear the stack, then open the launcher.
        ActivityStack.getInstance().finishAll();
        ARouterWrapper.buildPostcard(SecurityEventAccountExceptionActivity.this, "/app/LauncherActivity").navigation(SecurityEventAccountExceptionActivity.this);
    }
}
