/*
 * Shows a notice about an account problem raised by a push, with the account name from the intent
 * inserted into the tip text. Leaving by the toolbar or the back key closes activities through
 * AppManager and starts LauncherActivity, instead of returning to the previous screen.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.utils.AppManager;
import com.vivo.ic.VLog;

/**
 * @Description : 推送异常处理
 */
public class AccountExceptionPushActivity extends BaseWhiteActivity {
    private static final String TAG = "AccountExceptionPushActivity";
    private TextView accountText;
    private Intent intent;
    private String account;

    /**
     * Start failures are only logged.
     */
    public static void start(Activity activity, String account) {
        try {
            Intent intent = new Intent(activity, AccountExceptionPushActivity.class);
            intent.putExtra("account", account);
            activity.startActivity(intent);
        } catch (Exception e) {
            VLog.i(TAG, "startActivity()", e);
        }
    }

    /**
     * Closes activities through AppManager first, then starts LauncherActivity from this context.
     */
    private void goToLauncher() {
        AppManager.getInstance().finishAllActivities();
        startActivity(new Intent(this, LauncherActivity.class));
    }

    private void initViews() {
        try {
            //解析intent数据
            intent = getIntent();
            if (null != intent) {
                account = intent.getStringExtra("account");
            }
        } catch (Exception e) {
            VLog.e(TAG, "exception e:" + e);
        }
        accountText = findViewById(R.id.account_exception_push_text);
        // The tip format always gets one argument: the account, or an empty string when none was
        // passed.
        if (!TextUtils.isEmpty(account)) {
            accountText.setText(String.format(getString(R.string.account_exception_push_tip), account));
        } else {
            accountText.setText(String.format(getString(R.string.account_exception_push_tip), ""));
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);

        VLog.d(TAG, "AccountExceptionPushActivity onCreate");
        setContentView(R.layout.activity_account_exception_push);

        initViews();
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();

    }

    @Override
    protected void onNavigateBack() {
        goToLauncher();
    }

    /**
     * The system back key takes the same route as toolbar back and does not call super.
     */
    @Override
    public void onBackPressed() {
        VLog.d(TAG, "onBackPressed");
        goToLauncher();
    }
}
