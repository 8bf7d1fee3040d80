/*
 * Offers two ways to add recovery info, a security question or an email, each gated by a
 * verification screen. A button tap stores the choice in selectedAction and opens
 * AccountVerifyActivity with request 1; on RESULT_OK, onActivityResult opens the matching bind
 * screen (request 2 or 3), whose RESULT_OK is passed up as this screen closes. selectedAction is
 * kept across recreation through the saved state, and onResume closes the screen when the user is
 * logged out or the "retrievedinfo" account value is "true".
 */
package com.evmerel.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.account.AccountManager2;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.utils.FunctionUtils;

public class AddAccountInfoActivity extends BaseWhiteActivity implements View.OnClickListener {

    /**
     * 0 is no choice, 1 the question and 2 the email; it must survive recreation while
     * verification is open, so it is saved and restored.
     */
    private int selectedAction;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        if (savedInstanceState != null) {
            selectedAction = savedInstanceState.getInt("selectedAction", 0);
        }
        setContentView(R.layout.activity_add_account_info);

        // The summary names the installed find-phone app by its label, falling back to a bundled
        // string when the label is empty.
        String findPhoneName = FunctionUtils.getAppLabel(this,
                "com.vivo.findphone");
        if (TextUtils.isEmpty(findPhoneName)) {
            findPhoneName = getString(R.string.bbk_find_phone);
        }

        TextView description = (TextView) findViewById(R.id.text_description);
        description.setText(getString(R.string.add_account_info_summary, findPhoneName));

        findViewById(R.id.btn_bind_question).setOnClickListener(this);
        findViewById(R.id.btn_bind_email).setOnClickListener(this);
    }

    /**
     * The permission check runs here, after the base class sets up the navigation icon.
     */
    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        if(isAllPermissionGranted()){
            onAllPermissionGranted2();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectedAction", selectedAction);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                // Verification passed, so the remembered choice picks the bind screen; with
                // selectedAction 0 nothing opens and this screen stays.
                case 1:
                    if (selectedAction == 1) {
                        Intent bindQuestion = new Intent();
                        bindQuestion.setClassName("com.evmerel.account", "com.evmerel.account.activity.BindQuestionActivity");
                        startActivityForResult(bindQuestion, 2);
                    } else if (selectedAction == 2) {
                        Intent bindEmail = new Intent();
                        bindEmail.setClassName("com.evmerel.account", "com.evmerel.account.activity.BindEmailActivity");
                        startActivityForResult(bindEmail, 3);
                    }
                    break;
                // A bind screen succeeded, so success is passed to this screen's caller.
                case 2:
                case 3:
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bind_question:
                startActivityForResult(new Intent(AddAccountInfoActivity.this,
                        AccountVerifyActivity.class),
                        1);
                overridePendingTransition(0, 0);
                // Stored after launching, but read only when the verification result arrives in
                // onActivityResult.
                selectedAction = 1;
                break;
            case R.id.btn_bind_email:
                startActivityForResult(new Intent(AddAccountInfoActivity.this,
                        AccountVerifyActivity.class),
                        1);
                overridePendingTransition(0, 0);
                selectedAction = 2;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, including returns from child screens, so a logout meanwhile
        // closes this screen.
        if (!AccountManager2.getInstance().isLogin()) {
            finish();
        } else {
            // A "retrievedinfo" value of "true" ends the flow with RESULT_OK without further
            // input.
            if ("true".equals(AccountManager2.getInstance().getAccountInfo("retrievedinfo"))) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
    }
}
