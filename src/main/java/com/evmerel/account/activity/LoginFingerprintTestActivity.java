/*
 * Runs a fingerprint login screen. It shows the account stored for fingerprint login, verifies the
 * finger through FingerprintLoginPresenter, and closes once login succeeds or the user leaves.
 * onBeforeToolbarSetup builds the views and the presenter. onCancel2 initialises the presenter
 * once permissions and privacy consent are present, either at creation or later from onAgree.
 * Verification starts in onResume and is cancelled in onPause and onStop, and the presenter
 * answers through onFingerprintAuthenticated, onFingerprintFailed, onLoginSuccess, onLoginFailed
 * and toForceBindPhone. callbackState carries the outcome to onDestroy, which then sends success
 * or error to the authenticator response; each notify clears that response, so it is answered at
 * most once.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.FingerprintInfoBean;
import com.evmerel.account.contract.FingerprintLoginContract;
import com.evmerel.account.base.data.db.fingerprintlogin.FingerprintLoginOperator;
import com.evmerel.account.base.helper.FingerprintHelper;
import com.evmerel.account.base.data.config.LoginHistoryManager;
import account.login2.LoginStateManager;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.presenter.FingerprintLoginPresenter;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.utils.ActivityStack;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper;
import com.evmerel.account.feature.login.helper.NotificationHelper;
import com.evmerel.account.utils.AccountUtils;
import com.evmerel.account.base.libwrapper.WrapperSingleton;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import account.login.BaseLoginActivity;
import com.evmerel.account.feature.login.ui.FingerPrintForceBindPhoneActivity;

/**
 * Implements the view side of the fingerprint login contract, so the presenter built in initViews
 * drives this screen through the callback methods below.
 */
public class LoginFingerprintTestActivity extends BaseLoginActivity implements FingerprintLoginContract.FingerprintLoginView {
    private static final String TAG = "LoginFingerprintTestActivity";
    /**
     * Created in initViews, which onBeforeToolbarSetup calls; onPause, onStop and onDestroy check
     * it for null before use.
     */
    protected FingerprintLoginPresenter presenter;
    // 回调状态，0表示失败，1表示成功
    protected int callbackState = 0;
    protected RelativeLayout fingerTestLayout;
    protected ImageView fingerprintIcon;
    protected TextView tipsView;
    /**
     * Filled asynchronously by fillPhoneInfo. Until that query returns it stays null, and
     * onFingerprintAuthenticated then logs in with empty openid and bioKey.
     */
    protected FingerprintInfoBean fingerprintInfo;
    protected TextView errorTipsView;
    protected TextView otherWayView;
    /**
     * Set by onLoginSuccess or by the bind-phone result in onActivityResult; turnLoginSuccess2
     * saves it and notifyResponseSuccess reads its token and id.
     */
    protected AccountInfoEx accountInfo;
    protected View loginLayoutView;
    protected RelativeLayout loginBgLayout;
    /**
     * Read once in initViews before setupTipsLayout, which uses it to pick the dark avatar and
     * text colours; nothing here updates it later.
     */
    protected boolean darkMode = false;

    /**
     * Set to true in initViews; while true, applyStatusBarStyle picks the black back icon and a
     * light status bar.
     */
    protected boolean isBlackTitle = false;
    @Override
    public void onBeforeToolbarSetup(Bundle savedInstanceState) {
        super.onBeforeToolbarSetup(savedInstanceState);
        VLog.i(TAG, "-----------onActivityCreate----------");
        // The layout must be set before initViews, which looks up its views by id.
        setContentView(getLayoutId());
        FunctionUtils.setScreenSecure(this);
        initViews();
        // Without both permissions and privacy consent the presenter is not initialised here;
        // onAgree repeats the permission check after consent is given.
        if (isAllPermissionGranted() && PrivacyUtils.isPrivacyAgreed()) {
            onCancel2();
        }
    }

    @Override
    public void onCancel2() {
        super.onCancel2();
        // presenter.init runs before the login check, so it also runs when the screen is about to
        // close.
        presenter.init();
        // An account already logged in is saved to the database, and the screen closes.
        if (BBKAccountManager.getInstance().isLogin()) {
            BBKAccountManager.getInstance().checkAndSaveAccountIntoDb2();
            finish();
        }
    }

    @Override
    public void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        if (!AccountUtils.useDefaultTitleIcon()) {
            if (isBlackTitle) {
                setTitleLeftButtonIcon(R.drawable.bbkcloud_btn_bbk_title_back_black);
                StatusBarCompatibilityHelper.setLightStatusBar(this);
            } else {
                setTitleLeftButtonIcon(R.drawable.bbkcloud_btn_bbk_title_back_white);
                StatusBarCompatibilityHelper.clearLightStatusBar(this);
            }
        }
        if (toolbar != null) {
            toolbar.setTitleTextColor(getResources().getColor(R.color.text_color_login_color));
        }
        if (toolbar != null) {
            // Colour 0 is fully transparent, so the toolbar and status bar let the background
            // layout show through.
            toolbar.setBackgroundColor(0);
        }
        getWindow().setStatusBarColor(0);
    }

    /** Sets the title bar's back icon. */
    private void setTitleLeftButtonIcon(int resId) {
        if (toolbar != null) {
            toolbar.setNavigationIcon(resId);
        }
    }

    /**
     * Builds the tip area, the presenter and the click handlers. It runs from
     * onBeforeToolbarSetup, before onResume uses tipsView, fingerprintIcon and presenter.
     */
    public void initViews() {

        loginBgLayout = (RelativeLayout) findViewById(R.id.account_login_bg_test);
        darkMode = AccountUtils.isNightMode();

        // Runs after darkMode is read, because setupTipsLayout applies dark colours from that
        // flag.
        setupTipsLayout();

        isBlackTitle = true;

        // Passes the calling package and detail values held by the base login activity to the
        // presenter.
        presenter = new FingerprintLoginPresenter(this, loginPkgName, fromDetail);

        errorTipsView = (TextView) findViewById(R.id.fingerprint_tips);
        otherWayView = (TextView) findViewById(R.id.login_fingerprint_other_way);
        fingerprintIcon = (ImageView) findViewById(R.id.iv_fingerprint_icon);
        tipsView = (TextView) findViewById(R.id.fingerprint_tips);
        fingerTestLayout = findViewById(R.id.login_finger_test);
        fingerprintIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the icon starts verification again and reports the click.
                presenter.startVerify();
                presenter.reportFingerprintIconClick();
            }
        });
        otherWayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes false; onResume passes true when the device lacks fingerprint support.
                // The presenter decides what the flag changes.
                presenter.toOtherLogin(false);
                presenter.reportOtherWayClick();
            }
        });
        // Only for this calling package the wrapper is prepared, as on the main fingerprint login
        // screen, which has no back-password entry.
        if ("com.kaixinkan.ugc.video".equals(loginPkgName)) {
            WrapperSingleton.getInstance();
        }
    }

    /**
     * Queries the first stored fingerprint record and shows its phone number, else its email, else
     * its name, else an empty text. The text is posted to the main handler so the view is only
     * touched on the main thread.
     */
    public void fillPhoneInfo(final TextView textView) {
        FingerprintHelper.queryFirstOpenFingerprint(null, new FingerprintLoginOperator.OnQueryFingerDataListener() {
            @Override
            public void onFingerprintInfoLoaded(FingerprintInfoBean info) {
                // Kept in the field for onFingerprintAuthenticated; a null result leaves the label
                // text unchanged.
                fingerprintInfo = info;
                if (fingerprintInfo != null) {
                    MainHandlerHolder.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // For example, a record with no phone number but a non-empty email
                            // shows the email, even if a name is present too.
                            if (!TextUtils.isEmpty(fingerprintInfo.getPhonenum())) {
                                textView.setText(fingerprintInfo.getPhonenum());
                            } else if (!TextUtils.isEmpty(fingerprintInfo.getEmail())) {
                                textView.setText(fingerprintInfo.getEmail());
                            } else if (!TextUtils.isEmpty(fingerprintInfo.getName())) {
                                textView.setText(fingerprintInfo.getName());
                            } else {
                                textView.setText("");
                            }
                        }
                    });
                    String openid = fingerprintInfo.getOpenid();
                    if (!TextUtils.isEmpty(openid)) {
                        // Saved only when non-empty, so a value saved earlier under
                        // temp_finger_openid is kept otherwise.
                        AccountPreferencesHelper.putString(BaseLib.getContext(), "temp_finger_openid", openid);
                    }
                }
            }
        });
    }

    /**
     * Replaces the children of the background layout with the inflated tip layout, fills the title
     * with the app name and starts the account lookup for the small label.
     */
    public void setupTipsLayout() {

        // Inflated without attaching and added after removeAllViews, so only one copy stays even
        // if this runs again.
        loginLayoutView = LayoutInflater.from(this).inflate(R.layout.account_minimalism_style_one, loginBgLayout, false);
        loginBgLayout.removeAllViews();
        loginBgLayout.addView(loginLayoutView);
        // Found through the activity because the inflated view is now part of its content.
        TextView loginTipsView = (TextView) findViewById(R.id.login_tips_big_normal);
        // The app name is passed as the format argument of login_one_key_title.
        String loginTipsInfo = String.format(getResources().getString(R.string.login_one_key_title), getString(R.string.app_name));
        loginTipsView.setText(loginTipsInfo);
        TextView loginTipsPhoneView = (TextView) findViewById(R.id.login_tips_small_normal);
        fillPhoneInfo(loginTipsPhoneView);
        if (darkMode) {
            ImageView avatarView = (ImageView) findViewById(R.id.iv_login_avatar);
            avatarView.setImageResource(R.drawable.minimal_one_avatar_dark);
            loginTipsView.setTextColor(ContextCompat.getColor(LoginFingerprintTestActivity.this, R.color.minimal_one_dark_color));
            loginTipsPhoneView.setTextColor(ContextCompat.getColor(LoginFingerprintTestActivity.this, R.color.minimal_one_dark_color));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        VLog.i(TAG, "-------onResume()---------");
        // An unsupported device is sent at once to another login screen, and the tip and icon are
        // not shown.
        if (!isFingerprintSupported()) {
            VLog.d(TAG, "-------no fingerprint ,jump to other login activity---------");
            presenter.toOtherLogin(true);
            return;
        }
        tipsView.setText(R.string.finger_dialog_tips);
        tipsView.setTextColor(getResources().getColor(R.color.login_title));
        tipsView.setVisibility(View.VISIBLE);
        fingerprintIcon.setVisibility(View.VISIBLE);
        // Without privacy consent no verification starts here. onAgree starts it later.
        if (PrivacyUtils.isPrivacyAgreed()) {
            startFingerprintVerify();
        }
    }


    /**
     * Support means the helper returned 0 for the calling package; any other code counts as
     * unsupported.
     */
    public boolean isFingerprintSupported() {
        int isSupport = FingerprintHelper.isSupportFingerLoginActivity2(loginPkgName);
        VLog.d(TAG, "isSupportFingerprintLogin(),isSupport=" + isSupport);
        return isSupport == 0;
    }

    /**
     * Resets the tip text and icon, then starts verification through the presenter. It does
     * nothing when DeviceInfo.isFingerprintUnavailable returns true.
     */
    private void startFingerprintVerify() {
        VLog.i(TAG, "-------backFingerprintStartVerify()---------");
        if (DeviceInfo.isFingerprintUnavailable()) {
            return;
        }
        errorTipsView.setText(R.string.finger_dialog_tips);
        // The icon is made unclickable while this verification runs, so a tap cannot start another
        // one.
        fingerprintIcon.setClickable(false);
        fingerprintIcon.setImageResource(R.drawable.finger_dialog_icon);
        // The night icon replaces the day icon set just above.
        if (AccountUtils.isNightMode()) {
            fingerprintIcon.setImageResource(R.drawable.finger_dialog_icon_night);
        }
        presenter.startVerify();
    }

    @Override
    public void onDisagree() {
        super.onDisagree();
        // Refusing the privacy terms exits the whole app, not just this screen.
        ActivityStack.getInstance().finishAll();
    }

    @Override
    public void onAgree() {
        super.onAgree();
        // Records in preferences that network use is allowed; LoginMsgCodeNewTestActivity reads
        // the same key before querying OAuth entries.
        PreferenceUtils.putBoolean(this, "sp_allow_use_network", true);
        startFingerprintVerify();
        // onBeforeToolbarSetup skipped this call while the terms were not agreed.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        VLog.i(TAG, "------onPause-------------");
        // Verification is cancelled here and started again by onResume when the screen returns.
        if (!DeviceInfo.isFingerprintUnavailable() && presenter != null) {
            presenter.cancelVerify();
        }
    }

    @Override
    public void onFingerprintAuthenticated(int errorCount) {
        // Empty defaults are sent when fillPhoneInfo has not yet loaded a record.
        String openid="";
        String bioKey="";
        if(fingerprintInfo!=null){
            openid=fingerprintInfo.getOpenid();
            bioKey=fingerprintInfo.getBioKey();
        }
        // errorCount is passed on unchanged to the presenter's login call.
        presenter.login(errorCount,openid,bioKey);
    }

    @Override
    public void onFingerprintFailed() {
        // A failed match is reported with reason "1", then verification restarts. The error text
        // is set after the restart because startFingerprintVerify resets the tip to the normal
        // text.
        presenter.reportLoginResult(false, "1");
        startFingerprintVerify();
        errorTipsView.setText(R.string.finger_error_tips);
        errorTipsView.setTextColor(getResources().getColor(R.color.finger_error_color));
    }


    /**
     * Public entry for a restart; it adds nothing to startFingerprintVerify.
     */
    public void restartFingerprintVerify() {
        startFingerprintVerify();
    }


    @Override
    public void toForceBindPhone(String randomNum, String openId) {
        // Opens the forced bind-phone screen with request code 1001, which onActivityResult
        // handles; the openid extra is left out when empty.
        Intent intent = new Intent(this, FingerPrintForceBindPhoneActivity.class);
        intent.putExtra("bioRandomNum", randomNum);
        intent.putExtra("forcebind", true);
        if (!TextUtils.isEmpty(openId)) {
            intent.putExtra("openid", openId);
        }
        startActivityForResult(intent, 1001);
    }

    /**
     * 登录成功，token获取成功
     *
     * @param info 用户信息
     */
    @Override
    public void onLoginSuccess(AccountInfoEx info) {
        VLog.d(TAG, "turnLoginSuccess() enter ");
        // A null info returns with no state change, so callbackState stays 0 and onDestroy reports
        // an error when the screen closes.
        if (info == null) {
            return;
        }
        accountInfo = info;
        turnLoginSuccess2();
    }


    /**
     * 登录失败
     *
     * @param stat 错误码
     * @param msg  描述
     */
    @Override
    public void onLoginFailed(int stat, String msg) {
        VLog.i(TAG, "onLoginFailed(), stat=" + stat + ",msg=" + msg);
        // Shows the message, then cancels and restarts verification so the user can try again.
        showToast(Toast.LENGTH_SHORT, msg);
        if (!DeviceInfo.isFingerprintUnavailable()) {
            presenter.cancelVerify();
            presenter.startVerify();
        }
    }


    /**
     * Completes a login. It saves the account, posts the account notification, marks success for
     * onDestroy, hands the account to LoginStateManager, records the phone number in history type
     * 3 and closes the screen.
     */
    protected void turnLoginSuccess2() {
        VLog.i(TAG, "turnLoginSuccess() enter");
        VLog.d(TAG, "mAccountInfoEx= " + accountInfo);
        if (accountInfo == null) {
            VLog.e(TAG, "turnLoginSuccess(), -------mAccountInfoEx is null---");
            return;
        }
        presenter.saveAccountInfo(accountInfo);
        NotificationHelper.notifyAccountInfo(accountInfo);
        // Set before finish, so onDestroy, reached after it, calls notifyResponseSuccess.
        callbackState = 1;
        // 登录成功记录信息
        LoginStateManager.getInstance().updatePassword("", accountInfo.getVivotoken());
        //返回结果
        LoginStateManager.getInstance().onUserLogin(-1, accountInfo, fromContext, loginPkgName, fromDetail, false, 1001, accountInfo.getName());

        // History is added only when the account has a phone number, and the region string passed
        // with it is fixed.
        if (!TextUtils.isEmpty(accountInfo.getPhoneNum())) {
            LoginHistoryManager.getInstance().addHistoryByType(3,
                new AccountHistoryBean(accountInfo.getPhoneNum(), "86"));
        }
        finish();
    }

    @Override
    public void onNavigationClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        VLog.d(TAG, "------------onBackPressed---------");
        // Value 3 matches neither branch in onDestroy, so the error and login event sent here are
        // not sent a second time there.
        callbackState = 3;
        notifyResponseError();
        LoginStateManager.postLoginEvent(0, fromContext);
    }

    @Override
    public void onStop() {
        super.onStop();
        VLog.i(TAG, "------onStop-------------");
        if (presenter != null) {
            // Cancels whenever the presenter exists, while onPause also requires the sensor to be
            // available.
            presenter.cancelVerify();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VLog.i(TAG, "-----onDestroy()--------");
        VLog.d(TAG, "mCallbackState=" + callbackState);
        // 0 means no result yet and sends an error plus a login event with 0; 1 sends the token
        // and id; any other value sends nothing more.
        if (callbackState == 0) {
            notifyResponseError();
            LoginStateManager.postLoginEvent(0, fromContext);
        } else if (callbackState == 1) {
            notifyResponseSuccess();
        }
        if (presenter != null) {
            // Detaching ends the presenter's calls into this view.
            presenter.detachView(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored, even for request 1001.
        if (data == null) {
            return;
        }
        if(resultCode == RESULT_OK){
            if (requestCode == 1001) {
                int code = data.getIntExtra("resultCodeType", 0);
                // Result type 2 resumes verification. Any other type reads the bound account from
                // bindResult and completes the login; a missing extra reads as 0 and takes that
                // path.
                if (code == 2) {
                    presenter.startVerify();
                } else {
                    accountInfo = (AccountInfoEx) data.getSerializableExtra("bindResult");
                    VLog.d(TAG, "onActivityResult(),REQUEST_BIND_PHONE_EMAIL_FORCE,code="
                            + data.getIntExtra("resultCode", 0) + ", mAccountInfoEx= " + accountInfo);
                    turnLoginSuccess2();
                }
            }
        }
    }

    /**
     * Sends error code 4 to the waiting authenticator response and clears it, so a second call
     * does nothing.
     */
    private void notifyResponseError() {
        VLog.d(TAG, "onResponseError enter");
        if (authenticatorResponse != null) {
            VLog.d(TAG, "---onResponseError.Response.onError-----");
            authenticatorResponse.onError(4, null);
            authenticatorResponse = null;
        }
    }

    /**
     * Puts authtoken and accountId in the bundle only when non-empty; with a null accountInfo an
     * empty bundle is still delivered.
     */
    private void notifyResponseSuccess() {
        VLog.d(TAG, "onResponseSuccess enter");
        Bundle bundle = new Bundle();
        if (accountInfo != null) {
            if(!TextUtils.isEmpty(accountInfo.getAuthtoken())){
                bundle.putString("authtoken", accountInfo.getAuthtoken());
            }
            if(!TextUtils.isEmpty(accountInfo.getId())) {
                bundle.putString("accountId", accountInfo.getId());
            }
        }
        if (authenticatorResponse != null) {
            VLog.d(TAG, "---mResponse.onResult-----");
            authenticatorResponse.onResult(bundle);
            authenticatorResponse = null;
        }
    }

    /**
     * initViews and setupTipsLayout look up their ids in the layout returned here.
     */
    public int getLayoutId() {
        return R.layout.activity_login_fingerprint_test;
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
