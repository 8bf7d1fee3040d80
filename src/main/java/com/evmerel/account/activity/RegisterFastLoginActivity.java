/*
 * Shows a login screen for an account whose name, avatar, verification code and random number
 * arrive as intent extras. The next button either logs in with that verification code or, for a
 * device flagged unfamiliar, opens the password screen instead. initContent fills the view fields
 * first, and applyNavigationIcon then reads the extras, builds the presenter and reports any
 * permission grant to it. The presenter answers through onLoginSuccess, toForceBindPhone or
 * onLoginSuccAndBind. A forced phone binding comes back through onActivityResult under request
 * code 2 and finishes the same success path.
 */
package com.evmerel.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseDialogActivity;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.data.history.AccountHistoryManager;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.ToolbarUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.bean.AccountInfoEx;
import com.evmerel.account.contract.IRegisterFastLoginPresenter;
import com.evmerel.account.contract.IRegisterFastLoginView;
import com.evmerel.account.helper.AccountManagerHelper;
import com.evmerel.account.manager.AccountSessionManager;
import com.evmerel.account.manager.AccountSyncHelper;
import com.evmerel.account.presenter.RegisterFastLoginPresenter;
import com.evmerel.account.utils.AccountInfoUtils;
import com.evmerel.account.utils.AreaCodeUtils;
import com.evmerel.account.widget.CircleImageView;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

public class RegisterFastLoginActivity extends BaseLoginActivity implements IRegisterFastLoginView {
    VButton nextButton;
    private TextView nameView;
    private CircleImageView avatarView;
    private ViewGroup accountInfoLayout;
    IRegisterFastLoginPresenter presenter;
    /**
     * Stays 0 when no intent is present, becomes 1 when the intent lacks the extra, and is passed
     * to the presenter's constructor.
     */
    int registerType;
    String accountName;
    String regionPhoneCode;
    String verifyCode;
    String randomNum;
    String photoUrl;
    String accountShowName;

    /**
     * Only the exact string "1" sends the next button to the password screen; null, empty or any
     * other value keeps the verification-code login.
     */
    String unfamiliarDevice;

    /**
     * Finds the views right after the layout is set, because readIntentExtras20 writes into
     * nameView, accountInfoLayout and avatarView without null checks.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);

        setContentView(R.layout.vivo_layout_register_fast_layout);

        findViews();
    }

    /**
     * The extras must be read first, since readIntentExtras20 creates the presenter and
     * onAllPermissionGranted2 calls it without a null check.
     */
    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        readIntentExtras20();

        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        presenter.onPermissionGranted();
    }

    /**
     * Any exception thrown while reading extras is logged, and the fields read before it keep
     * their values. The view setup below still runs with nulls in the rest, which the isEmpty
     * checks skip.
     */
    private void readIntentExtras20() {
        try {
            Intent intent = getIntent();
            if (null != intent) {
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
            VLog.e("RegisterFastLoginActivity", "", e);
        }

        if (!TextUtils.isEmpty(accountShowName)) {
            // The visible label is the formatted show name, while the content description pairs
            // the account label with a speakable form of the formatted account name.
            nameView.setText(FunctionUtils.formatShowName(this, accountShowName));
            accountInfoLayout.setContentDescription(getString(R.string.vivo_account_desc) + "," + ToolbarUtils.getInstance().toSpeakableText(FunctionUtils.formatAccountName(accountName)));
        }

        // Glide loads the photo as a bitmap without animation, using the avatar's current drawable
        // as placeholder so the old image stays until the new one arrives. The application context
        // ties the request to the app rather than to this screen.
        if (!TextUtils.isEmpty(photoUrl)) {
            com.bumptech.glide.RequestBuilder requestBuilder = com.bumptech.glide.Glide.with(getApplicationContext()).asBitmap();
            requestBuilder.load(photoUrl);
            requestBuilder = (com.bumptech.glide.RequestBuilder)((com.bumptech.glide.RequestBuilder)requestBuilder.dontAnimate()).placeholder(avatarView.getDrawable());
            requestBuilder.into(new com.bumptech.glide.request.target.BitmapImageViewTarget(avatarView));
        }

        // Built after the extras so it receives the registerType just read.
        presenter = new RegisterFastLoginPresenter(this, registerType);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When canLogin refuses, the tap is dropped without starting any login.
                if (!canLogin()) {
                    return;
                }
                if (!TextUtils.isEmpty(unfamiliarDevice) && unfamiliarDevice.equals("1")) {
                    // 陌生设备改用密码登录
                    RegisterPwdLoginActivity.start(RegisterFastLoginActivity.this, 1, accountName, regionPhoneCode, randomNum, photoUrl, accountShowName, unfamiliarDevice, 1, true);
                } else {
                    // The region code is normalised by AreaCodeUtils before it reaches the
                    // presenter.
                    presenter.loginWithVerifyCode(accountName, AreaCodeUtils.formatRegionCode(regionPhoneCode), verifyCode, randomNum);
                }
            }
        });
    }

    private void findViews() {
        nextButton = (VButton) findViewById(R.id.next_button);
        nameView = (TextView) findViewById(R.id.account_name_text);
        avatarView = (CircleImageView) findViewById(R.id.image_photo);
        accountInfoLayout = (ViewGroup) findViewById(R.id.account_info_layout);
        // The hint view is optional in the layout; when present, the device name fills the format
        // slot of the tip string.
        TextView messageHintText = (TextView) findViewById(R.id.message_text);
        if (null != messageHintText) {
            messageHintText.setText(String.format(getResources().getString(R.string.vivo_account_teenager_register_tip), DeviceUtils.getDeviceName()));
        }
        FunctionUtils.applyViewStyle(avatarView, 0);
    }

    @Override
    public void backToEntrance() {
        // The entrance screen is chosen from mFromType; CLEAR_TOP removes the screens above it if
        // it is already in the task.
        Intent intent = new Intent(this, AreaCodeUtils.getEntranceClass(mFromType));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Saves the account, hands it to the account manager, records history, reports success and
     * only then announces that login has finished.
     */
    @Override
    public void onLoginSuccess(AccountInfoEx accountInfo) {
        AccountInfoUtils.saveAccountInfo(accountInfo);
        AccountManagerHelper.getInstance().onLoginSuccess(RegisterFastLoginActivity.class.getSimpleName(), -1, accountInfo, mLoginFrom, mFromType, mFromPkgName, false);
        // History is written only for a non-empty account name, stored together with its region
        // code under type 3.
        if (!TextUtils.isEmpty(accountName)) {
            AccountHistoryManager.getInstance().addHistory(3, new AccountHistoryBean(accountName, regionPhoneCode));
        }
        presenter.reportLoginResult(true, null);
        AccountSessionManager.getInstance().notifyLoginFinished();
    }

    @Override
    public void toForceBindPhone(String randomNum, String openid) {
        Intent intent = new Intent(RegisterFastLoginActivity.this, AccountBindPhoneActivity.class);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("forcebind", true);
        if (!TextUtils.isEmpty(openid)) {
            intent.putExtra("openid", openid);
        }
        // Request code 2 is the value that onActivityResult checks for.
        startActivityForResult(intent, 2);
    }

    @Override
    public void onLoginSuccAndBind(int code, String msg, AccountInfoEx accountInfo) {
        VLog.i("RegisterFastLoginActivity", "loginSuccAndBind() , code = " + code + " , msg = ");
        // Without account info the whole step is skipped, so neither sync, success nor binding
        // happens.
        if (accountInfo == null) {
            return;
        }
        AccountSyncHelper.syncLoginState(mFromType, mFromPkgName);
        onLoginSuccess(accountInfo);
        // Started without a result, so this optional binding (forcebind false) never reports back
        // here.
        openBindPhone(accountInfo);
    }

    private void openBindPhone(AccountInfoEx info) {
        VLog.i("RegisterFastLoginActivity", "onBindPhoneEmail() enter");
        if (info == null) {
            VLog.e("RegisterFastLoginActivity", "onBindPhoneEmail() , mAccountInfo is null......");
            return;
        }
        Intent intent = new Intent(this, AccountBindPhoneActivity.class);
        String phoneNum = info.getPhoneNum();
        String email = info.getEmail();
        String randomNum = info.getRandomNum();
        intent.putExtra("phonenum", phoneNum);
        intent.putExtra("email", email);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("forcebind", false);
        intent.putExtra("regionCode", info.getRegionCode());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing "resultCode" extra reads as 0, so a returned bindResult alone counts as
        // success.
        if (resultCode == RESULT_OK && requestCode == 2) {
            AccountInfoEx info = (AccountInfoEx) data.getSerializableExtra("bindResult");
            int code = data.getIntExtra("resultCode", 0);
            if (info != null && code == 0) {
                onLoginSuccess(info);
            }
        }
    }

    /**
     * The extra keys written here must match the ones readIntentExtras20 reads.
     */
    public static void start(BaseDialogActivity activity, int registerType, String accountName, String regionPhoneCode, String verifyCode, String randomNum, String photoUrl, String accountShowName, String unfamiliarDevice) {
        Intent intent = new Intent(activity, RegisterFastLoginActivity.class);
        intent.putExtra("registerType", registerType);
        intent.putExtra("accountName", accountName);
        intent.putExtra("regionPhoneCode", regionPhoneCode);
        intent.putExtra("verifyCode", verifyCode);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("photoUrl", photoUrl);
        intent.putExtra("accountShowName", accountShowName);
        intent.putExtra("unfamiliarDevice", unfamiliarDevice);
        activity.startActivity(intent);
    }
}
