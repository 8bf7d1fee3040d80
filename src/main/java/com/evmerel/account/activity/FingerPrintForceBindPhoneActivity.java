/*
 * Collects a phone number and an SMS verification code, binds that phone through
 * BindPhonePresenter, and returns the bind outcome to the caller as an activity result.
 * initContent inflates the layout and reads the phonenum, bioRandomNum and openid extras. It then
 * prepares the views, and initListeners requests the region asynchronously and sets the click
 * handlers. The code button and the next button validate input before calling the presenter, whose
 * answers arrive in onSendCodeResult and onBindResult. Region picking and rebinding run as child
 * activities on request codes 10000 and 17, which onActivityResult handles.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.manager.AccountManager2;
import com.evmerel.account.base.manager.config.ConfigManager;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.bean.RegionMode;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.PasswordUtils;
import com.evmerel.account.base.utils.ViewUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.bean.AccountInfoEx;
import com.evmerel.account.contract.BindPhoneView;
import com.evmerel.account.smscode.AccountInputCallback;
import com.evmerel.account.smscode.BindChannel;
import com.evmerel.account.smscode.SmsCodeHelper;
import com.evmerel.account.presenter.BindPhonePresenter;
import com.evmerel.account.widget.CustomEditView;
import com.evmerel.account.widget.VerifyCodeTimerTextView;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

public class FingerPrintForceBindPhoneActivity extends BaseWhiteActivity implements BindPhoneView {

    private static final String TAG = "FingerPrintForceBindPhoneActivity";

    private CustomEditView mAccountEdit = null;
    private CustomEditView mCodeEdit = null;
    /**
     * Region dialling code sent with each code request. It is set by the async region lookup or by
     * the region picker result, and stays null if the user taps before either has answered.
     */
    private String mRegionPhoneCode;
    private TextView mRegionCodeView;
    private ImageView mRegionFlagView;
    private TextView mRegionTipView;
    private VButton mNextButton;
    private LinearLayout mRootLayout;
    private VerifyCodeTimerTextView mTimerView = null;
    private VButton mSkipButton;

    private String mPhoneNum;
    private BindPhonePresenter mBindPresenter;
    /**
     * Passed with each code request together with mOpenid; both come straight from the Intent and
     * are null when the extra is absent.
     */
    private String mBioRandomNum;
    private String mOpenid;
    // 手机验证码自动填充
    private SmsCodeHelper mPhoneVerifyHelper;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        VLog.i(TAG, "***********************onCreate");
        setContentView(R.layout.bbk_account_activity_bind_phone);
        // Extras are read before initViews because initViews prefills the phone field from
        // mPhoneNum.
        readIntentExtras();
        initViews();
        initListeners();
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        if(mBindPresenter != null) {
            mBindPresenter.reportPageExposure();
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
    }

    private void readIntentExtras() {
        try {
            Intent intent = getIntent();
            if (intent == null) {
                return;
            }
            mPhoneNum = intent.getStringExtra("phonenum");
            mBioRandomNum = intent.getStringExtra("bioRandomNum");
            mOpenid = intent.getStringExtra("openid");
            // Launches from the setup-wizard package finish at once. finish() does not return
            // early, so initViews and initListeners still run afterwards.
            if ("com.vivo.setupwizard".equals(mFromPackage)) {
                VLog.e(TAG, "is not force bind and  from setupwizard ,finish  activity!!!");
                finish();
            }

        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    private void initViews() {
        // The presenter is created here, before any listener or result callback can use it.
        mBindPresenter = new BindPhonePresenter(this);
        mAccountEdit = (CustomEditView) findViewById(R.id.account_input_edit);
        mAccountEdit.setHintText(getResources().getString(R.string.bbk_account_phonenum_input));
        mCodeEdit = (CustomEditView) findViewById(R.id.verify_code_edit);
        mCodeEdit.setHintText(getResources().getString(R.string.bbk_account_verifycode_input));
        mTimerView = (VerifyCodeTimerTextView) findViewById(R.id.bbk_account_timer);
        mRegionCodeView = (TextView) findViewById(R.id.group_zone);
        mRegionFlagView = (ImageView) findViewById(R.id.group_zone_flag);
        mRegionTipView = (TextView) findViewById(R.id.decivety_select_region);
        mRegionTipView.setText(String.format(getResources().getString(R.string.bbk_account_decivety_name), DeviceUtils.getDeviceName()));
        mNextButton = (VButton) findViewById(R.id.bbk_account_next);
        mSkipButton = (VButton) findViewById(R.id.bbk_account_skip);
        mRootLayout = findViewById(R.id.root_layout);
        // A prefilled number is shown with the cursor placed after its last digit.
        if(!TextUtils.isEmpty(mPhoneNum)) {
            mAccountEdit.setText(mPhoneNum);
            mAccountEdit.getEditText().setSelection(mPhoneNum.length());
        }
        // 不显示跳过按钮
        mSkipButton.setVisibility(View.GONE);
        ViewUtils.applyTextStyle(this, mRegionCodeView, 6);
    }

    private void initListeners() {
        // The region answer may arrive after the activity has started finishing, hence the
        // isFinishing() check. A null region leaves mRegionPhoneCode unchanged.
        ConfigManager.getInstance().requestRegion(new ConfigManager.RegionCallback() {
            @Override
            public void onRegionResult(RegionMode regionMode) {
                if (!isFinishing()) {
                    if (regionMode == null) {
                        VLog.e(TAG, "regionMode is null");
                        return;
                    }
                    mRegionPhoneCode = regionMode.getRegionPhoneCode();
                    mRegionCodeView.setText(mRegionPhoneCode);
                }
            }
        });
        mRegionCodeView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the code text and the flag open the same picker with request code 10000,
                // which onActivityResult answers.
                ChoseRegionActivity.start(FingerPrintForceBindPhoneActivity.this, 1, 10000);
            }
        });

        mRegionFlagView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChoseRegionActivity.start(FingerPrintForceBindPhoneActivity.this, 1, 10000);
            }
        });

        mTimerView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The base-class checks run first, then the number check; the trimmed number is
                // sent, not the raw text.
                if (!checkBeforeRequest()) {
                    return;
                }
                if (!checkAccountValid()) {
                    return;
                }
                String account = mAccountEdit.getText().toString().trim();
                mBindPresenter.sendVerifyCode(mRegionPhoneCode, account, mBioRandomNum, mOpenid);
            }
        });
        mNextButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkBeforeRequest()) {
                    return;
                }
                // Short-circuits, so the code is checked only when the number is valid and at most
                // one error toast appears.
                if (!checkAccountValid() || !checkCodeValid()) {
                    return;
                }
                String code = mCodeEdit.getText().toString().trim();
                mBindPresenter.bindPhone(code);
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                            0);
                }

            }
        });
        mSkipButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The button is hidden in initViews, so this path runs only if the button is shown
               // again. It skips using the stored account openid rather than mOpenid.
               mBindPresenter.skipBind(AccountManager2.getInstance().getAccountValue("openid"));
                InputMethodManager imm = (InputMethodManager) FingerPrintForceBindPhoneActivity.this.getSystemService(
                        INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                            0);
                }
                finish();
            }
        });
    }

    /**
     * verify if the account is valid
     */
    private boolean checkAccountValid() {
        // Delegates format checking of the trimmed text to PasswordUtils.
        return PasswordUtils.checkAccount(this, mAccountEdit.getText().toString().trim());
    }

    /**
     * Empty and malformed codes each show their own toast and return false. For example,
     * whitespace-only input trims to "" and fails the first check.
     */
    public boolean checkCodeValid() {
        // 校验验证码是否为空
        String code = mCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast(R.string.vcode_empty, 0);
            return false;
        }

        // 校验验证码格式是否正确
        if (!PasswordUtils.isVerifyCodeValid(code)) {
            showToast(R.string.vcode_format_error, 0);
            return false;
        }
        return true;
    }

    @Override
    public void onSendCodeResult(int resultCode, String retMsg) {
        // The server message is shown for every result code, success included.
        showToastText(retMsg, 0);

        if (resultCode == 0) {
            mTimerView.startCountDown();

            // 仅手机号时自动填充短信验证码
            if (!mAccountEdit.getText().toString().contains("@")) {
                // Any earlier observer is stopped first, so resending a code never leaves two
                // observers writing into the field.
                if (mPhoneVerifyHelper != null) {
                    mPhoneVerifyHelper.stopObserve();
                    mPhoneVerifyHelper = null;
                }
                mPhoneVerifyHelper = new SmsCodeHelper(new AccountInputCallback() {
                    @Override
                    public void onCodeReceived(String code) {
                        if (!TextUtils.isEmpty(code)) {
                            mCodeEdit.setText(code);
                            mCodeEdit.getEditText().setSelection(code.length());
                        }
                        // The observer stops itself after its first delivery, even when the
                        // delivered code is empty.
                        if (mPhoneVerifyHelper != null) {
                            mPhoneVerifyHelper.stopObserve();
                            mPhoneVerifyHelper = null;
                        }
                    }
                }, new BindChannel("vivo"));
                mPhoneVerifyHelper.startObserve(FingerPrintForceBindPhoneActivity.this);
            }
            mTimerView.setEnabled(false);
        } else if (resultCode == 10104) {
            finish();
        } else if (resultCode == 10117) {
            mTimerView.resetCountDown();
        }
        // Reported as success only for code 0, with the result code sent as a string.
        mBindPresenter.reportSendCodeResult(resultCode == 0,
                String.valueOf(resultCode),mOpenid);
    }


    @Override
    public void onBindResult(int resultCode, String retMsg, AccountInfoEx account) {
        // 10111 is handled like 0: both return the account info and the code with RESULT_OK, and
        // both count as success in the report below.
        if (resultCode == 0 || resultCode == 10111) {
            showToastText(retMsg, 0);
            Intent intent = new Intent();
            intent.putExtra("bindResult", account);
            intent.putExtra("resultCode", resultCode);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (10136 == resultCode) {
            // 10136 opens RebindPhoneActivity for request 17 and keeps this screen open; its
            // answer comes back through onActivityResult.
            RebindPhoneActivity.start(this, 17, account, 1);
       } else if (10104 == resultCode) {
            showToastText(retMsg, 0);
            finish();
       } else {
            showToastText(retMsg, 0);
       }
        // The reported openid comes from the returned account, not from mOpenid, and is null when
        // no account came back.
        mBindPresenter.reportBindResult(resultCode == 0 || resultCode == 10111,
                String.valueOf(resultCode), account != null ? account.getOpenid() : null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early on a null Intent, so a child that finishes without data changes nothing
        // here.
        if (data == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10000) {
                // 选择地区后处理
                String phoneCode = data.getStringExtra("regionPhoneCode");
                mRegionPhoneCode = phoneCode;
                mRegionCodeView.setText(phoneCode);
            } else if (requestCode == 17) {
                // Result type 1 clears both fields and resets the timer for another attempt. Type
                // 2 is passed on to this activity's caller, which then finishes. Any other value,
                // including the default 0, does nothing.
                int result = data.getIntExtra("resultCodeType", 0);
                if (1 == result) {
                    // 重新绑定手机号
                    mAccountEdit.setText("");
                    mCodeEdit.setText("");
                    // 重置验证码倒计时
                    mTimerView.resetCountDown();
                } else if (2 == result) {
                    Intent intent = new Intent();
                    intent.putExtra("resultCodeType", result);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mRootLayout == null) {
            return;
        }

        // Large screens use the divided-layout margin on both sides; other screens use the
        // standard width margin.
        if (FunctionUtils.isLargeScreen(getBaseContext())) {
            FunctionUtils.setHorizontalMargins(getBaseContext(), mRootLayout, R.dimen.bbk_account_vn_divide_layout_margin, R.dimen.bbk_account_vn_divide_layout_margin);
        } else {
            FunctionUtils.setHorizontalMargins(getBaseContext(), mRootLayout, R.dimen.bbk_account_widthpixel_margin, R.dimen.bbk_account_widthpixel_margin);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBindPresenter != null) {
            // Releases the presenter's view, stops the countdown and stops any SMS observer left
            // running.
            mBindPresenter.detachView(this);
        }
        if (mTimerView != null) {
            mTimerView.stopCountDown();
        }
        if (mPhoneVerifyHelper != null) {
            mPhoneVerifyHelper.stopObserve();
            mPhoneVerifyHelper = null;
        }
    }

    @Override
    protected void onRestoreInstanceState(final Bundle state) {
        super.onRestoreInstanceState(state);
        VLog.i(TAG, "-----------onRestoreInstanceState----------------");
        if (state != null) {
            // The fields are set 100 ms later on the main handler, after this restore pass, so the
            // saved values are the ones left in the fields. The keys match those written in
            // onSaveInstanceState.
            MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAccountEdit.setText(state.getString("account"));
                    mCodeEdit.setText(state.getString("code"));

                }
            }, 100);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        VLog.i(TAG, "-----------onSaveInstanceState----------------");

        // Saves the raw, untrimmed text of both fields under the keys that onRestoreInstanceState
        // reads back.
        outState.putString("account", mAccountEdit.getText().toString());
        outState.putString("code", mCodeEdit.getText().toString());
    }

}
