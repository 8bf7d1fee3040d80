/*
 * Shows an account-exception notice for a security event, choosing one of two texts by the error
 * code passed in the launch intent. Leaving the page by the navigation button or the back key
 * closes all open activities and starts the launcher activity, so no earlier screen is shown
 * again.
 */
package com.evmerel.account.family.securityevent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.activity.LauncherActivity;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.utils.AppManager;
import com.evmerel.account.base.utils.SecureIntent;
import com.vivo.ic.VLog;

public class SecurityEventAccountExceptionActivity extends BaseWhiteActivity {
    private static final String TAG = "SecurityEventAccountExceptionActivity";
    private int errorCode;
    private TextView errorText;

    private void showErrorText() {
        errorText = findViewById(R.id.security_event_account_exception_error_text);
        // Only code 30073 gets the known-cause text; every other code shows the generic text.
        if (errorCode == 30073) {
            errorText.setText(R.string.security_event_account_exception_known_text);
        } else {
            errorText.setText(R.string.security_event_account_exception_unknown_text);
        }
    }

    /**
     * A failure to start the activity is logged at info level and otherwise ignored.
     */
    public static void start(Activity activity, int errorCode) {
        try {
            Intent intent = new Intent(activity, SecurityEventAccountExceptionActivity.class);
            intent.putExtra("errorCode", errorCode);
            activity.startActivity(intent);
        } catch (Exception e) {
            VLog.i(TAG, "startActivity()", e);
        }
    }

    private void exitToLauncher() {
        // All activities are finished before the launcher starts, so the back stack holds only the
        // launcher afterwards.
        AppManager.getInstance().finishAllActivities();
        Intent intent = new Intent(this, LauncherActivity.class);
        startActivity(intent);
    }

    private void parseIntent(Intent intent) {
        if (intent == null) return;
        SecureIntent secIntent = new SecureIntent(intent);
        // A missing extra defaults to 30073, so it shows the known-cause text rather than the
        // generic one.
        errorCode = secIntent.getIntExtra("errorCode", 30073);
        VLog.d(TAG, "error code :" + errorCode);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        VLog.d(TAG, "AccountExceptionPushActivity onCreate");
        setContentView(R.layout.activity_family_security_event_account_exception);
        // The error code must be parsed before showErrorText reads it.
        parseIntent(getIntent());
        showErrorText();
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
    }

    @Override
    protected void onNavigateBack() {
        // The toolbar back button takes the same exit path as the back key.
        exitToLauncher();
    }

    @Override
    public void onBackPressed() {
        VLog.d(TAG, "onBackPressed");
        // The default back behaviour is not called, so this page never simply closes back to its
        // caller.
        exitToLauncher();
    }
}
