/*
 * Offers a one-tap sign-in to the account that already owns the number being registered, showing
 * its avatar and display name. start passes the account and verification details as extras, and
 * applyStatusBarStyle reads them, fills the views and only then creates the presenter. onCancel2
 * and onLoginSuccess both depend on that presenter. A successful login, whether from the presenter
 * or from a result with request code 2, ends in onLoginSuccess, which records the login and the
 * history and starts the post-login screens.
 */
package com.evmerel.account.feature.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.ParamsUtils;
import androidx.recyclerview.widget.SystemConfiguration;

import app.report.ReportHelper;

import app.ui.listeners.RegisterFastLoginClickListener;

import image.GlideTargetListener;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.LoginHistoryManager;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.feature.login.helper.LoginGuideManager;
import com.evmerel.account.feature.login.helper.NotificationHelper;
import com.evmerel.account.feature.login.mvp.LoginCallbacks;
import com.evmerel.account.feature.login.presenter.RegisterFastLoginPresenter;
import com.bumptech.glide.Glide;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

import account.login.BaseLoginActivity;
import account.login2.LoginStateManager;

import java.util.HashMap;
import java.util.Locale;

public class RegisterFastLoginActivity extends BaseLoginActivity implements LoginCallbacks {

    /** Opens fast sign-in to the number's existing account (the extras this page reads). */
    public static void start(android.app.Activity activity, int registerType, String accountName,
            String regionPhoneCode, String verifyCode, String randomNum, String photoUrl, String accountShowName) {
        Intent intent = new Intent(activity, RegisterFastLoginActivity.class);
        intent.putExtra("registerType", registerType);
        intent.putExtra("accountName", accountName);
        intent.putExtra("regionPhoneCode", regionPhoneCode);
        intent.putExtra("verifyCode", verifyCode);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("photoUrl", photoUrl);
        intent.putExtra("accountShowName", accountShowName);
        activity.startActivity(intent);
    }
    private static final String TAG = "RegisterFastLoginActivity";

    public CircleImageView photoView;
    public TextView accountShowNameView;

    public VButton fastLoginButton;
    public ViewGroup photoNameArea;

    public String accountName;
    public String regionPhoneCode;
    public String verifyCode;
    public String randomNum;
    public String photoUrl;
    public String accountShowName;
    /**
     * Read from the intent but not used elsewhere on this page, and start does not set it.
     */
    public String unfamiliarDevice;
    /**
     * Defaults to 1 when the extra is absent. It becomes presenter.pageType and is reported as
     * regtype.
     */
    public int registerType;

    public RegisterFastLoginPresenter presenter;

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        super.onBeforeToolbarSetup(savedInstanceState);
        setContentView(R.layout.account_register_fastlogin_page_activity);
        fastLoginButton = findViewById(R.id.btn_fast_login);
        accountShowNameView = findViewById(R.id.tv_account_show_name);
        photoView = findViewById(R.id.iv_personal_photo);
        photoNameArea = findViewById(R.id.photo_name_area);
        // The device-tips text gets the device brand formatted into it, and only when the layout
        // contains that view.
        TextView deviceTips = findViewById(R.id.tv_account_reg_login_tips);

        if (deviceTips != null) {
            deviceTips.setText(String.format(getResources().getString(R.string.register_account_fast_login), DeviceInfo.brand));
        }
        // Applies the night-mode setting helper to the photo view with a mode value of 0.
        FunctionUtils.setNightMode(0, photoView);
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        try {
            // Any exception while reading extras is logged and the fields already read are kept,
            // so later code must allow null strings.
            Intent intent = getIntent();
            if (intent != null) {
                registerType = intent.getIntExtra("registerType", 1);
                accountName = intent.getStringExtra("accountName");
                regionPhoneCode = intent.getStringExtra("regionPhoneCode");
                verifyCode = intent.getStringExtra("verifyCode");
                randomNum = intent.getStringExtra("randomNum");
                photoUrl = intent.getStringExtra("photoUrl");
                accountShowName = intent.getStringExtra("accountShowName");
                unfamiliarDevice = intent.getStringExtra("unfamiliarDevice");
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }

        // The name view and the accessibility description are set only when a display name exists.
        if (!TextUtils.isEmpty(accountShowName)) {
            accountShowNameView.setText(FunctionUtils.wrapBidiText(this, this.accountShowName));
            View area = photoNameArea;
            // The spoken description starts with the account-number label and a comma, followed by
            // the masked account name.
            StringBuilder builder = new StringBuilder().append(getString(R.string.account_num_label)).append(",");
            String secretName = FunctionUtils.getSecretPhone(accountName);
            if (!TextUtils.isEmpty(secretName)) {
                // Insert reading hints in front of letter and digit runs
                String numberTag = Locale.ENGLISH.getLanguage().equals(SystemConfiguration.get().locale.getLanguage()) ? "[n3]" : "[n1]";
                try {
                    // Inserts "[h1]" before each run of two or more letters and the locale's tag
                    // before each run of two or more digits. Under a non-English locale,
                    // "138****5678" becomes "[n1]138****[n1]5678", while lone characters are left
                    // untagged.
                    secretName = secretName.replaceAll("([a-zA-Z]{2,})", "[h1]$1").replaceAll("([0-9]{2,})", numberTag.concat("$1"));
                } catch (Exception e) {
                }
            }
            area.setContentDescription(builder.append(secretName).toString());
        }
        if (!TextUtils.isEmpty(this.photoUrl)) {
            Glide.with(this.getApplicationContext()).asDrawable().load(this.photoUrl).dontAnimate()
                    .placeholder(photoView.getDrawable()).into(new GlideTargetListener(this.photoView));
        }
        int pageType = this.registerType;
        // The presenter is created only after the extras are read, because it takes registerType
        // and the params from them. onCancel2 needs presenter.reportParams, so this must come before it.
        presenter = new RegisterFastLoginPresenter(this);
        presenter.registerView = this;
        presenter.pageType = pageType;
        // reportParams is a snapshot taken here from getCommonParams, so parameters added to the
        // common set later do not reach these reports.
        presenter.reportParams = this.getCommonParams();
        presenter.reportManager = new ReportHelper();
        fastLoginButton.setOnClickListener(new RegisterFastLoginClickListener(this));
        if (isAllPermissionGranted()) {
            this.onCancel2();
        }
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        // The parameters are copied so adding regtype leaves presenter.reportParams unchanged.
        HashMap<String, String> params = new HashMap<>(presenter.reportParams);
        // regtype carries the registerType value, e.g. 1 when the intent had no registerType
        // extra.
        ParamsUtils.putInt(presenter.pageType, "regtype", params);
        ReportHelper.reportTraceEvent(true, ReportConstants.ID_ACCOUNT_REGISTER_FAST_LOGIN_PAGIN_IN, params);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 2 is handled. The login completes only when it
        // carries a bindResult account and its resultCode extra is 0 or missing.
        if (resultCode == RESULT_OK && requestCode == 2) {
            AccountInfoEx accountInfo = (AccountInfoEx) data.getSerializableExtra("bindResult");
            int codePhoneToEmail = data.getIntExtra("resultCode", 0);
            if (accountInfo != null && codePhoneToEmail == 0) {
                this.onLoginSuccess(accountInfo);
            }
        }

    }

    /**
     * Also called directly from onActivityResult. Reports the fast-login result as successful,
     * with null as the first argument.
     */
    public final void onLoginSuccess(AccountInfoEx accountInfo) {
        NotificationHelper.notifyAccountInfo(accountInfo);
        LoginStateManager.getInstance().onUserLogin(-1, accountInfo, this.fromContext, this.loginPkgName, this.fromDetail, false, 3001, accountInfo.getPhoneNum());
        // History is stored under type 3 with the region code, and only when the account name is
        // non-empty.
        String historyName = this.accountName;
        if (!TextUtils.isEmpty(historyName)) {
            LoginHistoryManager.getInstance().addHistoryByType(3, new AccountHistoryBean(historyName, regionPhoneCode));
        }
        presenter.reportFastLoginResult(null, true);
        LoginGuideManager.getInstance().startActivitiesAfterLogin2();
    }
}
