/*
 * Prompts the user to add recovery information, either a security question or an email. Tapping
 * either row opens identity verification with request code 1 and records which binding was chosen
 * in pendingVerifyType. When verification returns OK, the question page (request 2) or the email
 * page (request 3) opens, and an OK from either one closes this page with RESULT_OK. onResume
 * closes the page if the user is logged out, and closes it with OK once the account data marks the
 * information as retrieved.
 */
package com.evmerel.account.feature.security.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.security.web.BindEmailActivity;
import com.evmerel.account.feature.security.web.BindQuestionActivity;
import app.account.ui.BaseLoginActivity;

public class AddAccountInfoActivity extends BaseLoginActivity implements View.OnClickListener {

    /**
     * 0 means nothing was chosen, 1 the security question and 2 email; it survives page recreation
     * through the saved state.
     */
    public int pendingVerifyType;

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        // Calls the base onCancel2 directly, since this class does not override it.
        if (isAllPermissionGranted()) {
            super.onCancel2();
        }
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.pendingVerifyType = savedInstanceState.getInt("pendingVerifyType", 0);
        }
        setContentView(R.layout.activity_add_account_info);
        // The hint names the app with this package label, falling back to a string resource when
        // the label is empty.
        String appinfo = FunctionUtils.getAppLabel(this, "com.vivo.findphone");
        if (TextUtils.isEmpty(appinfo)) {
            appinfo = getString(R.string.findphone_name);
        }
        ((TextView) findViewById(R.id.msg_addaccount_info)).setText(getString(R.string.add_account_info_hint, appinfo));
        findViewById(R.id.set_pwpro_layout).setOnClickListener(this);
        findViewById(R.id.bind_email_layout).setOnClickListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pendingVerifyType", this.pendingVerifyType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results other than OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode != 1) {
                if (requestCode != 2) {
                    if (requestCode == 3) {
                        setResult(RESULT_OK);
                        finish();
                        return;
                    }
                    return;
                }
                setResult(RESULT_OK);
                finish();
                return;
            }
            int verifyType = this.pendingVerifyType;
            // With pendingVerifyType 0, verification success opens nothing.
            if (verifyType == 2) {
                Intent emailIntent = new Intent(this, BindEmailActivity.class);
                startActivityForResult(emailIntent, 3);
            } else if (verifyType == 1) {
                Intent questionIntent = new Intent(this, BindQuestionActivity.class);
                startActivityForResult(questionIntent, 2);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.set_pwpro_layout) {
            // pendingVerifyType is read only when the verification result arrives. It is saved
            // with the page, so a recreated page still opens the chosen binding page.
            ARouterWrapper.buildPostcard(this, "/feature_verify/AccountVerifyActivity").withTransition(0, 0).navigation(this, 1);
            this.pendingVerifyType = 1;
        } else if (id == R.id.bind_email_layout) {
            // Same verification route and request code 1 as the question row; only the recorded
            // type differs.
            ARouterWrapper.buildPostcard(this, "/feature_verify/AccountVerifyActivity").withTransition(0, 0).navigation(this, 1);
            this.pendingVerifyType = 2;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!BBKAccountManager.getInstance().isLogin()) {
            finish();
        } else if ("true".equals(BBKAccountManager.getInstance().getUserData("retrievedinfo"))) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
