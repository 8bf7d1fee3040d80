/*
 * Shows a password screen that turns on a second verification step for the account passed in the
 * launching intent. onBeforeToolbarSetup builds the views and creates an OpenDoubleCheckPresenter
 * whose view field points back at this activity. It also wires the commit button, the password
 * field and the find-password link to listener objects that each receive this activity. Page-entry
 * reporting runs through onCancel2, which reads common params from the presenter's view, so the
 * presenter must be attached before that call. Typed text survives recreation through
 * onSaveInstanceState and a delayed restore.
 */
package com.evmerel.account.feature.security.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FontFamilyUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.TimeManageUtils;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.feature.security.presenter.OpenDoubleCheckPresenter;
import com.evmerel.account.feature.security.web.FindPasswordActivity;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

import java.util.HashMap;

import app.account.ui.BaseLoginActivity;
import app.report.ReportHelper;
import app.report.ReportSingleton;

/**
 * 开启二次校验
 */
public class OpenDoubleCheckActivity extends BaseLoginActivity {

    private static final String TAG = "OpenDoubleCheckActivity";

    public CustomEditView pwdEditView;
    public VButton commitButton;
    public String account;

    public TextView subTipsView;
    public TextView findPwdView;

    public OpenDoubleCheckPresenter mPresenter;

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {

        // Window settings are applied before the layout is inflated. The soft-input mode asks for
        // the keyboard to be shown whenever this window gets input focus.
        FunctionUtils.setScreenSecure(this);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        setContentView(R.layout.activity_open_double_check);

        // Reading the extra is wrapped so that a malformed intent only logs. In that case account
        // stays null and the subtitle update below is skipped.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                account = intent.getStringExtra("account");
            }
        } catch(Exception e) {
            VLog.e(TAG, "", e);
        }
        subTipsView = findViewById(R.id.tv_open_double_sub_tips);
        findPwdView = findViewById(R.id.tv_find_pwd);
        // When no account was passed, the subtitle keeps its layout text. Otherwise the account is
        // bidi-wrapped and then inserted into the format string, so mixed-direction text renders
        // in order.
        if (!TextUtils.isEmpty(account)) {
            subTipsView.setText(String.format(getString(R.string.double_verify_title_sub), FunctionUtils.wrapBidiText(OpenDoubleCheckActivity.this, account)));
        }

        pwdEditView = findViewById(R.id.cev_pwd);
        pwdEditView.setPwdEditView(true);
        pwdEditView.requestFocus();
        pwdEditView.setFocusable(true);
        pwdEditView.setFocusableInTouchMode(true);
        // The show/hide password toggle is hidden when TimeManageUtils reports the time-manage
        // role.
        pwdEditView.setSwitchPwdBtnLayoutVisibility(!TimeManageUtils.isTimeManageRole());
        pwdEditView.setHintText(getString(R.string.toast_input_password));

        FontFamilyUtils.applyDefaultTextStyle((TextView) findViewById(R.id.double_verify_title_tv));

        // The presenter is wired by field assignment. Its view must be set before onCancel2 runs
        // below, because onCancel2 skips reporting when view is null.
        mPresenter = new OpenDoubleCheckPresenter();
        mPresenter.view = this;
        mPresenter.reporter = new ReportHelper();

        commitButton = findViewById(R.id.commit_pwd_btn);
        // The button starts disabled. Each listener below is given this activity so it can reach
        // these public fields.
        commitButton.setEnabled(false);
        commitButton.setOnClickListener(new OpenDoubleCheckClickListener(this));
        pwdEditView.focusListener = new OpenDoubleCheckFocusListener(this);
        pwdEditView.showPwdListener = new DoubleCheckToggleListener(this);
        findPwdView.setOnClickListener(new DoubleCheckForgetPwdClickListener(this));
        pwdEditView.textChangeListener = new DoubleCheckInputWatcher(this);

        // The page-in event is reported here only when all permissions are already granted.
        if (isAllPermissionGranted()) {
            onCancel2();
        }

    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        // Reports only while the presenter still holds a view, using that view's common params.
        if (mPresenter.view != null) {
            HashMap<String, String> params = mPresenter.view.getCommonParams();
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.DC_PWD_VERIFY_PAGE_IN, params);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VLog.d(TAG, "onActivityResult(), requestCode=" + requestCode + ",resultCode=" + resultCode);
    }

    @Override
    public final void onAccountNameChanged(String account) {

    }

    /**
     * Any positive dialog button, whatever its tag, opens FindPasswordActivity with pageFrom set
     * to "3".
     */
    @Override
    public final void onCommonPositiveClick(String tag) {
        VLog.i(TAG, "onCommonPositiveClick,tag:" + tag);
        Intent intent = new Intent(OpenDoubleCheckActivity.this, FindPasswordActivity.class);
        intent.putExtra("pageFrom", "3");
        startActivity(intent);
    }

    @Override
    public final void onCommonNegativeClick(String tag) {

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The null check lets onDestroy run even if setup never created the presenter.
        if (null != mPresenter) {
            mPresenter.detachView(this);
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        VLog.e(TAG,"-----------onRestoreInstanceState----------------");

        // The runnable captures savedInstanceState and reads the same "newpwd" key that
        // onSaveInstanceState writes. If the key is missing, getString returns null and setText
        // receives null.
        if(savedInstanceState!=null){
            //延迟100毫秒后恢复输入的密码
            MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //取出存在bundle中的数据
                    pwdEditView.setText(savedInstanceState.getString("newpwd"));
                }
            },100L);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        VLog.e(TAG,"-----------onSaveInstanceState----------------");
        // Stores the current field text so that onRestoreInstanceState can put it back after the
        // activity is recreated.
        outState.putString("newpwd", pwdEditView.getText());

    }
}
