/*
 * Shows the one-key phone-number bind screen and drives a bound OneKeyBindService that performs
 * the verification. Startup reads timing and source extras, caches the ICCID of SIM slots 0 and 1,
 * and wires the views to click listeners. Once permissions allow, the current SIM's number is
 * shown, and the service is then bound. On connection, the service gets a parameter bundle and
 * `verifyListener`. Countdown ticks update the bind button, and each result code is routed by
 * `handleVerifyResult` to success, an account-confirm or identity-check page, a freeze dialog, or
 * the fallback message-login page, whose results come back through `onActivityResult`.
 */
package com.evmerel.account.feature.login.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers;

import app.report.ReportHelper;

import app.ui.listeners.OneKeyBindClickListener;
import app.ui.listeners.OneKeyBindStartClickListener;
import app.ui.listeners.OneKeyOAuthClickListener;

import account.login.BaseLoginActivity;
import account.login.helper.LoginUtils;
import account.onekey.OneKeyHelper;
import account.ui.dialog.AccountFreezeDialog;
import app.switchui.CommonUtils;
import onekey.verify.BaseOneKeyVerifyService;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.SimInfoHelper;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.login.mvp.LoginCallbacks;
import com.evmerel.account.feature.login.onekeyverify.service.OneKeyBindService;
import com.evmerel.account.feature.login.presenter.OneKeyBindPresenter;
import com.evmerel.account.feature.login.web.AuthenticationWebActivity;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

import java.util.HashMap;

/**
 * description:一键绑定页面，一键绑定的绘制与成功后跳转逻辑处理。
 */
public class OneKeyBindActivity extends BaseLoginActivity implements LoginCallbacks {

    public static final String TAG = "OneKeyBindActivity";
    /**
     * Key in the request map passed to the service; its value is `authRandomNum4` from the
     * launching intent.
     */
    private static final String AUTHAPP_RANDOM_NUM = "authAppRandomNum";
    /**
     * Key in the same request map; this screen always sends "0".
     */
    private static final String HANDLE_COOLINGOFF_TYPE = "handleCoolingOffType";
    private static final String CONFIRM_DIALOG_TAG = "ConfirmDialog";//新设备身份校验弹框
    public ImageView switchButton;
    public VButton bindButton;
    public TextView phoneNumText;
    public TextView upsmsTips;

    public TextView titleText;
    public TextView otherPhoneText;
    public ViewGroup phoneNumGroup;

    public OneKeyBindPresenter presenter;
    public int currentSimId;
    /**
     * SIM slot first shown on this screen; -1 means none yet, and `onCancel2` fills it once and
     * never overwrites it.
     */
    public int firstExposeSim = -1;
    /**
     * Slot currently shown and used for binding, login and unbind calls; stays -1 until
     * `onCancel2` or `refreshPhoneNum` runs.
     */
    public int simId = -1;
    public String account;
    public String randomNum;
    /**
     * Random number from the launching intent's "authRandomNum" extra, forwarded to the presenter
     * and the fallback page.
     */
    public String authRandomNum4;
    public int oneKeyTimeoutLimit;
    public int fromType;
    /**
     * Replaced in `onBeforeToolbarSetup` by `oneKeyTimeoutLimit * 1000 - 5000`, so the default
     * limit of 20 keeps it at 15000.
     */
    public int timeoutThreshold = 15000;//计时长度阈值
    public final BindConnection serviceConnection = new BindConnection();
    /**
     * Set once the account-confirm page returns OK with data, whatever choice it carries.
     */
    public boolean confirmedChoice = false;
    /**
     * Extras from the latest verify result; the listener stores it before `handleVerifyResult`
     * reads it.
     */
    public Bundle callbackBundle;
    public final BaseOneKeyVerifyService.VerifyListener verifyListener = new BaseOneKeyVerifyService.VerifyListener() {
        @Override
        public final void onVerifyResult(String code, String msg, AccountInfoEx userInfo, Bundle callbackBundle) {
            InterpolationLogHelpers.logTwoValues("onVerifyResult, code: ", code, ", msg: ", msg, TAG);
            OneKeyBindActivity.this.callbackBundle = callbackBundle;
            handleVerifyResult(code, msg, userInfo);
        }

        @Override
        public final void onProgress(long time, long total) {
            VLog.i(TAG, "onTimerTick:" + time + " total:" + total);
            // Ticks above the threshold show a seconds countdown; at or below it the button shows
            // the "still binding" text. With the default limit of 20, a tick of 18000 gives
            // currentTime 3000 and "3"; a tick of 15001 gives 1 ms, rounded up to "1".
            int currentTime = (int) (time - timeoutThreshold);
            int tempTime = (int) Math.ceil(currentTime / 1000.0f);
            String retryText = getResources().getString(R.string.login_time_count_down);
            // The button stays disabled, with the SIM switch hidden, during every tick; only a
            // tick of exactly 0 re-enables it below.
            setBindButtonState(OneKeyBindActivity.this, false);
            if (currentTime > 0) {
                bindButton.setText(retryText.replace("*", String.valueOf(tempTime)));
            } else {
                String againText = getResources().getString(R.string.bind_still);
                bindButton.setText(againText);
            }
            if (time == 0) {
                setBindButtonState(OneKeyBindActivity.this, true);
            }
        }
    };
    public long timeoutMillis;
    public BaseOneKeyVerifyService.ServiceBinder serviceBinder;
    public String messageId = "";
    public int degrade = 0;
    public String noVerifySwitch;
    public final HashMap simIdToIccidMap = new HashMap();

    /**
     * Disabling also hides the SIM switch. Enabling restores the bind label and shows the switch
     * only on domestic dual-SIM devices, so a caller that hides the switch on enable must do so
     * itself.
     */
    public static void setBindButtonState(OneKeyBindActivity activity, boolean active) {
        if (!active) {
            activity.bindButton.setEnabled(false);
            activity.switchButton.setVisibility(View.GONE);
        } else {
            activity.bindButton.setEnabled(true);
            if (SimInfoHelper.getInstance().isDualSimDomestic()) {
                activity.switchButton.setVisibility(View.VISIBLE);
            }
            activity.bindButton.setText(activity.getString(R.string.phone_num_one_key_bind));
        }
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        super.onBeforeToolbarSetup(savedInstanceState);
        VLog.i(TAG, "------------onActivityCreate-----------");
        setContentView(R.layout.one_key_bind_activity);
        // The map uses string keys "0" and "1" for the two slots; the same map goes to the
        // presenter and to the service as "simid2IccidCacheMap".
        String firstSimId = String.valueOf(0);
        String firstIccid = SimInfoHelper.getInstance().getIccId(0);
        simIdToIccidMap.put(firstSimId, firstIccid);
        String secondSimId = String.valueOf(1);
        String secondIccid = SimInfoHelper.getInstance().getIccId(1);
        simIdToIccidMap.put(secondSimId, secondIccid);
        Intent intent = getIntent();
        if (intent != null) {
            try {
                authRandomNum4 = intent.getStringExtra("authRandomNum");
                // Defaults are a 20-second limit and fromType -1 when the extras are absent; an
                // exception while reading extras is only logged, and the fields keep their
                // defaults.
                oneKeyTimeoutLimit = intent.getIntExtra("oneKeyTimeoutLimit", 20);
                fromType = intent.getIntExtra("fromType", -1);
                noVerifySwitch = intent.getStringExtra("mNoVerifySwitch");
            } catch (Exception exception) {
                VLog.e(TAG, "", exception);
            }
        }
        // The presenter is created before the views are looked up, so it holds the ICCID map but
        // cannot rely on the view fields yet.
        presenter = new OneKeyBindPresenter(this, this.loginPkgName, this.fromContext, this.fromDetail, simIdToIccidMap);
        titleText = findViewById(R.id.tv_bind_title);
        phoneNumText = findViewById(R.id.phone_num_text);
        switchButton = findViewById(R.id.switch_btn);
        bindButton = findViewById(R.id.bind_btn);
        upsmsTips = findViewById(R.id.upsms_tips);
        otherPhoneText = findViewById(R.id.tv_bind_other_phone);
        phoneNumGroup = findViewById(R.id.phone_num_group);
        FunctionUtils.setTextWeight(titleText, 70);
        FunctionUtils.setTextWeight(phoneNumText, 60);
        FunctionUtils.setTextWeight(upsmsTips, 40);
        FontSizeUtils.limitFontSize(this, bindButton.getButtonTextView(), 5);
        switchButton.setOnClickListener(new OneKeyBindClickListener(this));
        bindButton.setOnClickListener(new OneKeyBindStartClickListener(this));
        otherPhoneText.setOnClickListener(new OneKeyOAuthClickListener(this));
        // Must follow the extras read so the threshold and limit use the intent's value; 20 gives
        // 15000 and 20000 ms.
        timeoutThreshold = (oneKeyTimeoutLimit * 1000) - 5000;
        timeoutMillis = oneKeyTimeoutLimit * 1000L;
        // Non-large screens with a font scale above 154 percent use the landscape top margin for
        // the number group; every other case uses the portrait margin.
        if (FunctionUtils.isScreenNotLargeLayout(getBaseContext()) && FontSizeUtils.getFontScalePercent(this) > 154) {
            FunctionUtils.setTopMargin(getBaseContext(), phoneNumGroup, R.dimen.one_key_bind_phone_margin_top_land);
        } else {
            FunctionUtils.setTopMargin(getBaseContext(), phoneNumGroup, R.dimen.one_key_bind_phone_margin_top_port);
        }
    }

    //权限满足时刷新号码显示，并绑定一键绑定服务
    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        // The number is refreshed only when all permissions are granted, but the service is bound
        // either way; without permissions `simId` stays at its previous value, -1 at first, when
        // the connection bundle is built.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
        startAndBindService();
    }

    private void startAndBindService() {
        Intent intent = new Intent(this, OneKeyBindService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; `serviceConnection` then
        // receives the binder asynchronously.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    public final HashMap<String, String> getCommonParams() {
        HashMap<String, String> map = super.getCommonParams();
        // A null or hidden tips view reports "2"; only a visible one reports "1".
        boolean isConsultationFeeCopyShow = upsmsTips != null && upsmsTips.getVisibility() == View.VISIBLE;
        map.put("isConsultationFeeCopy", isConsultationFeeCopyShow ? "1" : "2");
        // Slots are reported one-based: slot 0 becomes "1", and the unset value -1 becomes "0".
        map.put("first_expose_sim", String.valueOf(firstExposeSim + 1));
        map.put("sceneType", "2");
        return map;
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        // `currentSimId` and `simId` both take the checked default slot, and `refreshPhoneNum`
        // sets `simId` to it again.
        currentSimId = LoginUtils.getDefaultSimIdWithCheck();
        simId = currentSimId;
        if (-1 == firstExposeSim) {
            firstExposeSim = currentSimId;
        }
        if (SimInfoHelper.getInstance().isDualSimDomestic()) {
            switchButton.setVisibility(View.VISIBLE);
        } else {
            switchButton.setVisibility(View.GONE);
        }
        refreshPhoneNum(currentSimId);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 5 and 6 match the `startActivityForResult` calls for the account-confirm
        // page in `handleVerifyResult` and for the identity-check page in `onCommonPositiveClick`.
        switch (requestCode) {
            case 5:// 账号确认页面回调。
                if (resultCode == android.app.Activity.RESULT_OK) {
                    if (null != data) {
                        SecureIntent secureIntent = new SecureIntent(data);
                        confirmedChoice = true;
                        // Choice 1 logs in, choice 2 unbinds, and 0 or any other value does
                        // nothing further. Both calls use the random number returned by the
                        // confirm page, not the one stored in `randomNum`.
                        int confirmChoice = secureIntent.getIntExtra("confirmChoice", 0);
                        if (confirmChoice == 1) {
                            //登录操作。
                            presenter.fastLogin(simId, account, secureIntent.getStringExtra("randomNum"), authRandomNum4);
                        } else if (confirmChoice == 2) {
                            //废弃登录操作。
                            presenter.regUnbind(simId, account, secureIntent.getStringExtra("randomNum"), authRandomNum4);
                        }
                    }
                }
                break;
            case 6:// 实名校验页面回调。
                if (resultCode == android.app.Activity.RESULT_OK) {
                    if (null != data) {
                        SecureIntent secureIntent = new SecureIntent(data);
                        // After a passed identity check, login goes on with the account saved from
                        // result 10153 and the random number returned by the check page.
                        presenter.fastLogin(simId, account, secureIntent.getStringExtra("randomNum"), authRandomNum4);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // The binder is null until the service connects, so a back press before then cancels
        // nothing in the service.
        if (null != serviceBinder) {
            serviceBinder.getService().doCancel();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Intent intent = new Intent(this, OneKeyBindService.class);
        // The service is stopped and then unbound; the connection object is the same one passed to
        // `bindService`.
        stopService(intent);
        unbindService(serviceConnection);
        presenter.initViewIfPresent(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        CommonUtils.logByMode(TAG, "------ onResume() ------");
    }

    @Override
    public final void onStart() {
        CommonUtils.logByMode(TAG, "------ onStart() ------");
        super.onStart();
    }

    @Override
    public final void onStop() {
        CommonUtils.logByMode(TAG, "------ onStop() ------");
        super.onStop();
    }

    @Override
    public final void onLoginRequest(String account, String loginMethod, HashMap options) {
        // Every login request from this screen goes through the cooling-off dialog first; its
        // buttons come back through `onCommonPositiveClick` and `onCommonNegativeClick` with the
        // "logoutCoolingOffDialog" tag.
        showLogoutCoolingOffDialog(account, loginMethod, options, presenter);
    }

    public final void handleVerifyResult(String code, String msg, AccountInfoEx userInfo) {
        // A missing callback bundle yields forceCellular false, an empty messageId and degrade 0.
        boolean callFlashAfterCellularOpen = callbackBundle != null && callbackBundle.getBoolean("shouldCallInCellular", false);
        presenter.forceCellular = callFlashAfterCellularOpen;
        messageId = callbackBundle == null ? "" : callbackBundle.getString("messageId", "");
        degrade = callbackBundle == null ? 0 : callbackBundle.getInt("degrade", 0);
        // Codes that open their own UI or are cancellations clear this flag. "0", "10117",
        // "14113", "15044" and unknown codes keep it, so their message is shown.
        boolean showMessage = true;
        switch (code) {
            case "0":
                presenter.turnBindSuccess3(userInfo, simId);
                break;
            case "10117":
                // Code 10117 sends the user to the message-login page and closes this screen, the
                // same as `handleOneKeyError` without its log line.
                OAuthLoginMsgActivity.startFromType(fromType, this, authRandomNum4);
                finish();
                break;
            case "10120":
                AccountFreezeDialog.showFreezeDialog(this);
                showMessage = false;
                break;
            case "10152":
                if (null != userInfo) {
                    account = userInfo.getAccount();
                    String otherRandomNum = userInfo.getRandomNum();
                    String nickName = userInfo.getNickname();
                    String realName = userInfo.getRealName();
                    String regTime = userInfo.getRegisterDate();
                    String headPath = userInfo.getAvatar();
                    String phoneNum = userInfo.getPhoneNumEncrypt();
                    Intent intent = LoginReplayAccountActivity.createIntent(this, 2, userInfo.getAccount(), otherRandomNum, nickName, realName,
                            regTime, headPath, userInfo.isAssistVerify(), "BC0115", phoneNum);
                    // Request code 5 brings the confirm page's choice back to `onActivityResult`;
                    // `account` is saved here because that handler reuses it.
                    startActivityForResult(intent, 5);
                    presenter.reportUserDeviceLevel(code, userInfo.getValueLevel());
                }
                showMessage = false;
                break;
            case "10153":// 新设备身份校验弹窗
                if (null != userInfo) {
                    account = userInfo.getAccount();
                    // `randomNum` is kept for the identity-check page opened from this dialog's
                    // positive button.
                    randomNum = userInfo.getRandomNum();
                    CommonUtils.logByMode(TAG, "showConfirmDialog");
                    String titleExceptional = getResources().getString(R.string.identify_title);
                    String tipsExceptional = String.format(getResources().getString(R.string.new_device_verify_tips), DeviceInfo.brand);
                    String positiveText = getResources().getString(R.string.new_device_verify_positive_tips);
                    String negativeText = getResources().getString(R.string.cancle);
                    DialogHelper.showAlertDialog(this, getDialogFragmentManager(), CONFIRM_DIALOG_TAG, titleExceptional,
                            tipsExceptional, positiveText, negativeText, true).callback = this;
                    OneKeyBindActivity view = presenter.activity;
                    if (view != null) {
                        HashMap<String, String> params = view.getCommonParams();
                        ReportHelper.reportTraceEvent(true, ReportConstants.LOGIN_NEW_DEVICE_VERIFY_DIALOG_SHOW, params);
                    }
                    presenter.reportUserDeviceLevel(code, userInfo.getValueLevel());
                }
                showMessage = false;
                break;
            case "14113":
                handleOneKeyError();
                break;
            case "15044":
                break;
            case "15211": {
                // The login method comes from the bundle's "oneKeyLoginMethod", and the options
                // come from its nested "passParams" bundle; the empty map is used only when the
                // callback bundle is null.
                String loginMethod = callbackBundle == null ? "" : callbackBundle.getString("oneKeyLoginMethod", "");
                String otherRandomNum = userInfo != null ? userInfo.getRandomNum() : "";
                HashMap options = new HashMap();
                Bundle bundle = callbackBundle;
                // The user's random number, or "" without user info, is passed as the account
                // argument to the cooling-off flow.
                onLoginRequest(otherRandomNum, loginMethod, bundle != null ? OneKeyHelper.bundleToMap(bundle.getBundle("passParams")) : options);
                showMessage = false;
                break;
            }
            case "-10001":
                CommonUtils.logByMode(TAG, "verify canceled.");
                showMessage = false;
                break;
            default:
                // Unknown codes replace the service message with the generic bind-failed text,
                // which is then shown before the screen falls back to message login.
                msg = getString(R.string.one_key_bind_failed);
                handleOneKeyError();
                break;
        }
        boolean finalShowMessage = showMessage;
        String finalMsg = msg;
        // Copies are taken because the anonymous runnable can capture only effectively final
        // locals.
        SafeRunnable task = new SafeRunnable() {
            @Override
            public final void safeRun() {
                if (finalShowMessage) {
                    showResultCode(0, finalMsg);
                }
                setBindButtonState(OneKeyBindActivity.this, true);
            }
        };
        // UI updates go to the main thread, since the result can arrive on another one; the button
        // is re-enabled for every code.
        OneKeyHelper.runOnMainThread(task);
    }

    public final void handleOneKeyError() {
        CommonUtils.logByMode(TAG, "onOneKeyError");
        OAuthLoginMsgActivity.startFromType(fromType, this, authRandomNum4);
        finish();
    }

    public final void refreshPhoneNum(int simId) {
        this.simId = simId;
        String phoneNum = SimInfoHelper.getInstance().getSimNumber(simId, false);
        phoneNum = FunctionUtils.removeAreaCode(phoneNum);
        CommonUtils.logByMode(TAG, "refreshPhoneNumBySimId()," + "simId" + simId);
        String displayName = SimInfoHelper.getInstance().getOperatorName(simId);
        String displayNum;
        // Slot 1 is labelled SIM two, and any other value, including -1, is labelled SIM one.
        // Single-SIM devices then use the plain SIM label instead.
        if (simId != 1) {
            displayNum = getString(R.string.sim_card_one);
        } else {
            displayNum = getString(R.string.sim_card_two);
        }


        if (!SimInfoHelper.getInstance().isDualSimDomestic()) {
            //单卡设备沿用
            displayNum = getString(R.string.sim_card);
        }

        // Only an 11-digit number, after the area code is removed, is shown masked. Otherwise the
        // label keeps the slot name and, if known, appends the operator name, giving e.g. the
        // SIM-two label followed by the operator.
        if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() == 11) {
            displayNum = FunctionUtils.getSecretPhone(phoneNum);
        } else if (!TextUtils.isEmpty(displayName)) {
            displayNum = displayNum + " " + displayName;
        }
        phoneNumText.setText(FunctionUtils.wrapBidiText(this, displayNum));

        // Same condition as strategy 10001 in `BindConnection`: the tips stay hidden only when the
        // slot supports carrier verification and the "mNoVerifySwitch" extra is "1"; otherwise
        // they show and are reported as "1" in `getCommonParams`.
        if (OneKeyHelper.checkSupportMnoVerify(simId) && "1".equals(noVerifySwitch)) {
            upsmsTips.setVisibility(View.GONE);
        } else {
            upsmsTips.setVisibility(View.VISIBLE);
        }


        // SIM result is reported as success only when a number could be read for the slot.
        if (!TextUtils.isEmpty(phoneNum)) {
            presenter.reportSimResult(true);
        } else {
            presenter.reportSimResult(false);
        }
        // The page-in event merges the common params with the SIM event params and is sent only
        // when the presenter still holds an activity.
        OneKeyBindActivity view = presenter.activity;
        if (view != null) {
            HashMap params = view.getCommonParams();
            params.putAll(LoginUtils.getSimEventParams());
            ReportHelper.reportTraceEvent(true, ReportConstants.ONE_KEY_BIND_PAGE_IN, params);
        }
    }


    /**
     * 弹窗的确定点击事件
     * 1、点击跳转到实名校验页面。实名校验通过之后走登录流程。
     * 2、注销冷静期弹窗的确定处理。
     *
     * @param tag The operation that triggers the callback for handling.
     */
    @Override
    public final void onCommonPositiveClick(String tag) {
        super.onCommonPositiveClick(tag);
        if (CONFIRM_DIALOG_TAG.equals(tag)) {
            // Request code 6 returns the check result to `onActivityResult`, which continues login
            // with the returned random number.
            startActivityForResult(AuthenticationWebActivity.createIntent(this, randomNum, "BC0115"), 6);
            OneKeyBindActivity view = presenter.activity;
            if (view != null) {
                HashMap<String, String> params = view.getCommonParams();
                ReportHelper.reportTraceEvent(true, ReportConstants.LOGIN_NEW_DEVICE_VERIFY_DIALOG_CLICK, params);
            }
        } else if ("logoutCoolingOffDialog".equals(tag)) {
                // The positive cooling-off choice calls `loginByType`, and the negative choice
                // calls `loginWithCoolingOff`; both pass the same three inherited values.
                presenter.loginByType(logoutSource, bindType, extraParams);
        }
    }


    @Override
    public final void onCommonNegativeClick(String tag) {
        // Only the cooling-off dialog reacts to a negative click; cancelling the new-device dialog
        // does nothing here.
        if ("logoutCoolingOffDialog".equals(tag)) {
            presenter.loginWithCoolingOff(logoutSource,bindType, extraParams);
        }
    }

    public final class BindConnection implements ServiceConnection {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            // The binder must be a BaseOneKeyVerifyService.ServiceBinder, since any other type
            // throws ClassCastException.
            serviceBinder = (BaseOneKeyVerifyService.ServiceBinder) service;
            // The bundle is built when the connection arrives, so it carries the slot, switch
            // value and common params as they are at that moment.
            Bundle initBundle = new Bundle();
            initBundle.putInt("simId", simId);
            if (OneKeyHelper.checkSupportMnoVerify(simId) && "1".equals(noVerifySwitch)) {
                // 10001 is chosen only under the same carrier-verification condition that hides
                // the tips in `refreshPhoneNum`; every other case sends 10002.
                initBundle.putInt("strategyChoice", 10001);
            } else {
                initBundle.putInt("strategyChoice", 10002);
            }
            initBundle.putString("fromDetail", fromDetail);
            initBundle.putString("fromcontext", fromContext);
            initBundle.putString("loginpkgName", loginPkgName);
            initBundle.putString("sceneType", "2");
            initBundle.putBundle("commonEventParams", OneKeyHelper.mapToBundle(getCommonParams()));
            HashMap<String, String> map = new HashMap<>();
            map.put(AUTHAPP_RANDOM_NUM, authRandomNum4);
            map.put(HANDLE_COOLINGOFF_TYPE, "0");
            // The map is passed to the inherited `buildRequest` before being converted, so that
            // call can add to the two entries put here.
            buildRequest(map);
            initBundle.putBundle("commonRequestParams", OneKeyHelper.mapToBundle(map));
            initBundle.putBundle("simid2IccidCacheMap", OneKeyHelper.mapToBundle(simIdToIccidMap));
            // doPreProcess comes before addCallback, so the listener is registered only after the service
            // has its parameters.
            serviceBinder.doPreProcess(initBundle);
            serviceBinder.addCallback(verifyListener);
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            // The binder stays set after disconnection; only the listener is removed, and only
            // when a binder was received.
            if (null != serviceBinder) {
                serviceBinder.removeCallback(verifyListener);
            }
        }
    }

}
