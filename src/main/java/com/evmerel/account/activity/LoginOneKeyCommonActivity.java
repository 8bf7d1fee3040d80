/*
 * Runs a one-tap phone-number login screen: it reads SIM state, shows the number or carrier for
 * the chosen SIM slot, and hands the login to LoginOneKeyPresenter, which answers through the
 * LoginOneKeyView callbacks here. A one-tap attempt starts only after the privacy terms are
 * agreed. Once permissions are granted, onAllPermissionGranted2 refreshes SIM state, may ask the
 * presenter to pre-request an up-SMS token, and replays any attempt the user tapped earlier, which
 * is held in pendingLogin. A success arrives in turnLoginSuccess2, which stores the account,
 * reports it to AccountManagerHelper and may open the set-password page. callbackState records how
 * the page ended, so cancelLogin2 and onDestroy notify an empty result only when nothing else was
 * recorded.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.evmerel.account.R;
import com.evmerel.account.application.App;
import com.evmerel.account.base.a.AccountManager2;
import com.evmerel.account.base.a.b.ConfigManager;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.d.NetworkPermissionHelper;
import com.evmerel.account.base.d.StatisticsManager;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.utils.SimInfoManager;
import com.evmerel.account.base.utils.ViewUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.a.DialogFactory;
import com.evmerel.account.bean.AccountInfoEx;
import com.evmerel.account.bean.OneKeyLoginPreUpSmsRequestBean;
import com.evmerel.account.e.AccountSessionManager;
import com.evmerel.account.g.AccountManagerHelper;
import com.evmerel.account.g.IccidCredentialStore;
import com.evmerel.account.h.LoginOneKeyView;
import com.evmerel.account.presenter.LoginOneKeyPresenter;
import com.evmerel.account.utils.AreaCodeUtils;
import com.evmerel.account.widget.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torviria.widget.button.VButton;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.UUID;

public class LoginOneKeyCommonActivity extends BaseLoginActivity implements LoginOneKeyView {
    private static final String TAG = "LoginOneKeyCommonActivity";
    protected VButton loginButton;
    protected TextView otherLoginText;
    protected TextView smsLoginText;
    /**
     * Created in initContent before initViews, so every listener and callback below can use it.
     */
    private LoginOneKeyPresenter presenter;
    /**
     * Number of the selected SIM slot, or in the single-SIM path possibly a random number from
     * FunctionUtils; it is the key for the history avatar and nickname lookup.
     */
    private String phoneNumber;
    private TextView accountNameText;
    private CircleImageView avatarView;
    private RelativeLayout headerLayout;
    private RelativeLayout bottomLayout;
    /**
     * storeCallbackResult fills this and the message below; when request 3 returns OK they are
     * passed as the code and name of turnLoginSuccess2.
     */
    private int callbackResultCode;
    private String callbackResultMessage;
    /**
     * True between onStart and onStop; turnLoginSuccess2 opens the set-password page only while it
     * is true.
     */
    private boolean isStarted;
    private LinearLayout oneKeyLoginLayout;
    /**
     * Built on first use in showSimSelectDialog and reused after that; dismissed in onDestroy.
     */
    private Dialog simDialog;
    /**
     * Set by refreshSimState; isDualSimReady requires exactly 2.
     */
    private int simCount;
    private boolean nightMode = false;
    /**
     * Either reused from a matching pre-request or a fresh random UUID for each attempt;
     * cancelLogin2 reports it along with the cancel code.
     */
    private String oneKeyLoginUuid;
    /**
     * Text shown by setAccountName2 when the presenter gives no name; written by
     * refreshAccountTips and refreshSimState.
     */
    private String defaultShowAccount = "";
    /**
     * Stays 1 for system back and becomes 0 after the toolbar back; onBackPressed turns this into
     * cancel code "7" or "5".
     */
    private int leftButtonSource = 1;
    /**
     * Stays 0 until an outcome is recorded: 1 on success, 2 on result -3, 3 on cancel, 4 on
     * hand-off to SMS login. onDestroy notifies only while it is still 0.
     */
    private int callbackState = 0;
    /**
     * Code from showConfirmDialog, forwarded to AuthenticationWebActivity when the confirm dialog
     * is accepted.
     */
    private String confirmCode;
    private TextView accountTipView;
    /**
     * From the "login_type" extra. When it is empty or null or "10001", this page itself notifies
     * the caller on cancel or destroy.
     */
    private String loginType = "";
    /**
     * 2 when both SIMs are usable, 1 otherwise, and left at 0 when there is no SIM; it goes into
     * report params and chooseLoginType.
     */
    private int widgetGroup = 0;
    private ImageView arrowIcon;
    /**
     * Slot chosen by refreshSimState; -1 is read as slot 0 when the chooser dialog is built.
     */
    private int simId;
    /**
     * Index last tapped in the SIM chooser, read when its confirm button is pressed.
     */
    private int selectedSim;
    /**
     * Slot actually used for the login and for saving ICCID credentials; -1 until refreshSimState
     * or refreshAccountTips sets it.
     */
    private int currentSimId = -1;
    private AccountInfoEx accountInfo;
    /**
     * Attempt saved before startOneKeyLogin so it can be replayed by resumePendingLogin after the
     * privacy and permission steps; onPrivacyDismissed drops it.
     */
    private PendingLogin pendingLogin;
    /**
     * Set when the authentication page (request 5) returns OK, and passed on to the set-password
     * page.
     */
    private boolean authDone = false;

    /**
     * Reports the cancel with the current uuid and slot, then sets state 3 so onDestroy does not
     * notify a second time. It notifies result 0 under the same loginType rule as onDestroy.
     */
    private void cancelLogin2(String code) {
        VLog.d(TAG, "cancelLogin() enter, reportCode: " + code);
        presenter.reportMsgSent(code, oneKeyLoginUuid, simId);
        callbackState = 3;
        AccountManagerHelper.getInstance().unregister(this);
        if (TextUtils.isEmpty(loginType) || "10001".equals(loginType)) {
            AccountManagerHelper.getInstance().notifyResult(0, requestKey);
        }
        finish();
    }


    /**
     * Remembers a tapped one-tap attempt: action 1 comes from the main button, action 2 from the
     * SIM chooser, and fromDialog is passed through to the presenter.
     */
    private class PendingLogin {
        int action;
        int simId = -1;
        boolean fromDialog;

        PendingLogin(int action, int simId, boolean fromDialog) {
            this.action = action;
            this.simId = simId;
            this.fromDialog = fromDialog;
        }
    }

    /**
     * Starts the flow at once when permissions and privacy are already in place; otherwise
     * onPrivacyAgreed or onAllPermissionGranted2 starts it later.
     */
    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        presenter.getHisAccAvatarNickName(phoneNumber); // 获取历史帐号
        setTitleText(getString(R.string.account_dialog_onekey_login_new), 0);
        // For one specific caller package, and only while statistics are enabled, the page uses a
        // video background and a different back icon.
        if ("com.kaixinkan.ugc.video".equals(fromPackage) && StatisticsManager.getInstance().isEnabled()) {
            setVideoBackground(bottomLayout, null);
            if (toolbar != null) {
                toolbar.setNavigationIcon(R.drawable.btn_back_rubbish);
            }
        }
        // On large screens taller than 154 dp the tip text is kept to one line.
        if (ViewUtils.getScreenHeightDp(this) > 154 && FunctionUtils.isLargeScreen(this)) {
            accountTipView.setMaxLines(1);
        }
        // Can run a second time later through onPrivacyAgreed, so onAllPermissionGranted2 must
        // cope with being called again.
        if (isAllPermissionGranted() && isPrivacyAgreed()) {
            onAllPermissionGranted2();
        }
        presenter.reportLoginPageIn();
    }

    @Override
    public void setAccountName2(String name) {
        VLog.d(TAG, "setAccountName(), name" + name + ",mDefShowAccount=" + defaultShowAccount);
        if (!TextUtils.isEmpty(name)) {
            accountNameText.setVisibility(View.VISIBLE);
            accountNameText.setText(FunctionUtils.formatAccountName(this, name));
        } else {
            accountNameText.setText(FunctionUtils.formatAccountName(this, defaultShowAccount));
        }
    }

    @Override
    public void onAccountResult(int resultCode, AccountInfo accountInfo) {
        if (this.accountInfo == null) {
            this.accountInfo = new AccountInfoEx();
        }

        if (accountInfo != null) {
            this.accountInfo.setAuthtoken(accountInfo.getAuthtoken());
            this.accountInfo.setId(accountInfo.getId());
        }
        if (resultCode == Activity.RESULT_OK) {
            callbackState = 1;
        } else if (resultCode == -3) {
            callbackState = 2;
            finish();            // 关闭本页面
        }
    }

    /**
     * 展示用户头像
     *
     * @param path   本地头像文件路径
     * @param imgUrl 头像URL
     */
    @Override
    public void showAvatarFromPath2(String path, String imgUrl) {
        VLog.d(TAG, "showAvatarFromPath() enter ");
        VLog.d(TAG, "smallAvatarFilePath=" + path + "，imgUrl=" + imgUrl);
        if (avatarView != null) {
            // A local file path takes precedence; imgUrl is only logged here.
            if (!TextUtils.isEmpty(path)) {
                ((RequestBuilder<?>) Glide.with(BaseLib.getContext()).load(path).dontAnimate()).into(avatarView);
            } else {
                avatarView.setImageResource(R.drawable.bbk_avatar_default_bg);
                // In night mode the placeholder is replaced by the night variant right after the
                // day one is set.
                if (nightMode) {
                    avatarView.setImageResource(R.drawable.bbk_avatar_default_bg_night);
                }
            }
        }
    }

    @Override
    public void showConfirmDialog(String code) {
        // Kept for onDialogPositiveClick, which matches the same "ConfirmDialog" tag.
        confirmCode = code;
        VLog.d(TAG, "showConfirmDialog");
        String title = getResources().getString(R.string.tips);
        // The tip text is formatted with the device model name.
        String message = String.format(
                getResources().getString(R.string.register_unbind_tips), DeviceUtils.getModelName());
        String positive = getResources().getString(R.string.continue_bound);
        String negative = getResources().getString(R.string.dialog_cancel);
        DialogFactory.create(this, getDialogFragmentManager(), "ConfirmDialog",
                title, message, positive, negative).showDialog(this);
        presenter.reportLoginPageExit();
    }

    /**
     * 登录成功后处理帐号数据
     *
     * @param accountInfo
     * @param code
     * @param name
     */
    @Override
    public void turnLoginSuccess2(AccountInfoEx accountInfo, int code, String name) {
        VLog.d(TAG, "turnLoginSuccess() enter ");
        // A null account returns early, so callbackState keeps its previous value and onDestroy
        // may still report a cancel.
        if (accountInfo == null) {
            return;
        }

        presenter.notifyMsg(accountInfo);

        this.accountInfo = accountInfo;
        // Setting state 1 stops onDestroy and cancelLogin2 from sending the empty result.
        callbackState = 1;                  // 一键登录成功
        presenter.insertLoginHisData(accountInfo);         // 插入登录历史帐号表
        String phoneNum = "";
        AccountManagerHelper.getInstance().saveToken(phoneNum, accountInfo.getVivotoken());

        // 需要设置密码
        if (accountInfo.isNeedSetPwd()) {
            VLog.d(TAG, "------ isNeedSetPwd ------- ");
            // The two branches both notify success and call getCompleteInfoConfig. They differ in
            // the final flag passed to notifyLoginResult (true here, false below) and in the
            // set-password step.
            AccountManagerHelper.getInstance().notifyLoginResult(LoginOneKeyCommonActivity.class.getSimpleName(), Activity.RESULT_OK, accountInfo, requestKey, fromPackage, fromDetail, true);
            presenter.reportLoginEventWithAccount(true, null, currentSimId, oneKeyLoginUuid, accountInfo.getPhoneNum());
            // isStarted depends on onStart and onStop, so a success that arrives while the page is
            // in the background takes the up_sms branch instead.
            if (isStarted) {
                // 拉起设置密码页面
                SetPwdLoginOneKeyRegisterActivity.startSetPwdLoginOneKeyRegister(this, accountInfo.getPhoneNum(),
                        accountInfo.getSetPwdRandom(), accountInfo.getIsLoginOneKeyRegister(),
                        authDone, code, name);
            } else { // 不在前台时，不跳转设置密码页面，直接发up_sms注册
                presenter.upSmsRegisterP2(accountInfo.getSetPwdRandom(), null);
            }
            presenter.getCompleteInfoConfig();
        } else {// 原流程
            VLog.d(TAG, "------ original process ------- ");
            AccountManagerHelper.getInstance().notifyLoginResult(LoginOneKeyCommonActivity.class.getSimpleName(), Activity.RESULT_OK, accountInfo, requestKey, fromPackage, fromDetail, false);
            // 一键登录成功日志
            presenter.reportLoginEventWithAccount(true, null, currentSimId, oneKeyLoginUuid, accountInfo.getPhoneNum());
            presenter.getCompleteInfoConfig();
        }


        // Credentials are stored under the ICCID of currentSimId, which is the slot this login
        // used.
        if (!TextUtils.isEmpty(accountInfo.getIccidCredentials())) {
            IccidCredentialStore.getInstance().save(presenter.getIccidBySimIndex(currentSimId), accountInfo.getIccidCredentials());
        }
    }

    @Override
    public void refreshLoginButtons() {
        otherLoginText.setEnabled(true);
        smsLoginText.setEnabled(true);
        loginButton.setEnabled(true);
        if (isDualSimReady()) {
            loginButton.setText(getResources().getString(R.string.account_onekey_login_new));
            arrowIcon.setVisibility(View.VISIBLE);
            oneKeyLoginLayout.setEnabled(true);
        } else {
            loginButton.setText(getResources().getString(R.string.onekey_login));
            oneKeyLoginLayout.setEnabled(false);
        }
    }

    @Override
    public boolean consumeBack() {
        super.showHoldDialog();
        return true;
    }

    @Override
    public HashMap<String, String> getReportParams() {
        // Adds widget_group to the parent's parameters; startOneKeyLogin passes this map to the
        // presenter.
        HashMap<String, String> reportParams = super.getReportParams();
        reportParams.put("widget_group", String.valueOf(widgetGroup));
        return reportParams;
    }

    @Override
    public void finish() {
        // The exit animation is applied after every finish, including the ones triggered from
        // callbacks.
        super.finish();
        FunctionUtils.overrideExitAnimation(this);
    }

    public void initViews() {
        // The night-mode flag is captured once here; onConfigurationChanged compares against it.
        nightMode = FunctionUtils.isNightModeUsed();
        headerLayout = findViewById(R.id.layout_header);
        accountNameText = findViewById(R.id.account_name);
        avatarView = findViewById(R.id.icon);
        if (nightMode) {
            avatarView.setImageResource(R.drawable.bbk_avatar_default_bg_night);
            accountNameText.setTextColor(ContextCompat.getColor(this, R.color.white));
        }

        bottomLayout = findViewById(R.id.root_layout);
        loginButton = findViewById(R.id.onekey_login_op);
        // The cast needs the button's parent to be a RelativeLayout; the rule places the button
        // below the privacy row.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loginButton.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, R.id.ll_privacy);
        loginButton.setLayoutParams(layoutParams);

        oneKeyLoginLayout = findViewById(R.id.onekey_login_layout);
        arrowIcon = findViewById(R.id.arrow_img);
        smsLoginText = findViewById(R.id.other_way);
        otherLoginText = findViewById(R.id.forget_password);
        accountTipView = findViewById(R.id.tip_text);
        // Multi-window mode on API 24 and above caps the font level of both links at 5 and uses
        // the larger header margin.
        if (Build.VERSION.SDK_INT >= 24 && isInMultiWindowMode()) {
            ViewUtils.setMaxFontLevel(this, smsLoginText, 5);
            ViewUtils.setMaxFontLevel(this, otherLoginText, 5);
            //分屏场景适配logo margin top
            FunctionUtils.setMargins(getBaseContext(), headerLayout, R.dimen.margin_103dp, R.dimen.margin_103dp, R.dimen.margin_44dp, 0);

        }
        // A missing extra leaves loginType null, which TextUtils.isEmpty treats as empty; an
        // exception is only logged and leaves it at "".
        try {
            Intent intent = getIntent();
            if (intent != null) {
                loginType = intent.getStringExtra("login_type");
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }

        // Records the attempt count, then saves the attempt as action 1 before starting it, so a
        // start that is blocked by the privacy dialog can be replayed.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markNetworkAllowed();
                // 记录一键登录弹框发号次数，不论是否发号
                recordUpSmsTimes();
                pendingLogin = new PendingLogin(1, currentSimId, false);
                startOneKeyLogin(currentSimId, false);
            }
        });
        // Opens SMS login with type "10004" and forwards the authenticator response; this page
        // stays open underneath.
        smsLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markNetworkAllowed();
                presenter.reportLoginPageSwitch();
                Intent intent = new Intent(LoginOneKeyCommonActivity.this, LoginMsgCommonActivity.class);
                intent.putExtra("login_type", "10004");
                intent.putExtra("accountAuthenticatorResponse", authenticatorResponse);
                startActivity(intent);
            }
        });
        // Opens the password login page the same way, after asking the presenter for the ICCID.
        otherLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markNetworkAllowed();
                presenter.getIccidBySimId();
                Intent intent = new Intent(LoginOneKeyCommonActivity.this, LoginActivityNewVersion.class);
                intent.putExtra("login_type", "10004");
                intent.putExtra("accountAuthenticatorResponse", authenticatorResponse);
                startActivity(intent);
            }
        });

        // Opens the SIM chooser; refreshSimState and refreshLoginButtons enable this layout only
        // when both SIMs are usable.
        oneKeyLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reportSimCheck();
                showSimSelectDialog();
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onAvatarClick();
            }
        });
    }


    public boolean isSimNumberEmpty(int slotId) {
        // A null or empty operator for the slot counts as no usable SIM.
        if (TextUtils.isEmpty(SimInfoManager.getInstance().getSimOperator(slotId))) {
            return true;
        }
        return false;
    }


    @Override
    public boolean isDualSimReady() {
        // For example, simCount 2 with no operator in slot 1 gives false, so the single-SIM layout
        // is used.
        if (simCount != 2) {
            return false;
        }
        return !isSimNumberEmpty(0) && !isSimNumberEmpty(1);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // The layout and presenter must exist before initViews binds views and listeners that call
        // the presenter.
        super.initContent(savedInstanceState);
        VLog.i(TAG, "--------onActivityCreate---------");
        setContentView(R.layout.user_onekey_login_by_common);
        presenter = new LoginOneKeyPresenter(this, fromDetail, fromPackage);
        AreaCodeUtils.init();
        showPrivacyPolicyDialogNow();
        initViews();
        updateLayoutMargin();
    }

    private void updateLayoutMargin() {
        // Portrait on a large screen taller than 154 dp uses the 44 dp dimension as the third
        // margin and other portrait screens use 24 dp. Landscape uses the 103 dp pair with 24 dp.
        if (FunctionUtils.isPortrait(this.getBaseContext())) {
            int screenHeight = ViewUtils.getScreenHeightDp(this);
            if (screenHeight > 154 && FunctionUtils.isLargeScreen(this)) {
                FunctionUtils.setMargins(this.getBaseContext(), headerLayout, R.dimen.margin_102dp, R.dimen.margin_102dp, R.dimen
                        .margin_44dp, 0);
            } else {
                FunctionUtils.setMargins(this.getBaseContext(), headerLayout, R.dimen.margin_102dp, R.dimen.margin_102dp, R.dimen
                        .margin_24dp, 0);
            }
        } else {
            FunctionUtils.setMargins(this.getBaseContext(), headerLayout, R.dimen.margin_103dp, R.dimen.margin_103dp, R.dimen
                    .margin_24dp, 0);
        }
    }

    @Override
    protected void onRightButtonClick2() {
        // Without privacy agreement the help page is not opened and the privacy dialog is shown
        // instead.
        if (!isPrivacyAgreed()) {
            showPrivacyPolicyDialogNow();
            return;
        }
        presenter.reportPageType();
        QuestionForLoginActivity.startFromActivity(this, "1");
    }

    @Override
    public void onSmsVerifyRequired(String message) {
        openSmsLogin();
    }

    /**
     * 刷新指定 SIM 卡对应的帐号提示
     *
     * @param simId
     */
    public void refreshAccountTips(int simId) {
        // Setting currentSimId here makes the next login and the ICCID save use this slot.
        this.currentSimId = simId;
        String phoneNumber = SimInfoManager.getInstance().getPhoneNumber(simId);
        String phoneNumber1 = FunctionUtils.getPurePhoneNumber(phoneNumber);
        VLog.d(TAG, "refreshAccountTipsSmall()," + "simId" + simId);
        this.phoneNumber = phoneNumber;
        String simNum = SimInfoManager.getInstance().getSimOperator(simId);
        // Slot 1 gets the second default label and any other slot gets the first.
        String def_show_account = simId != 1 ? getString(R.string.account_dialog_onekey_login_def_text_1) : getString(R
                .string.account_dialog_onekey_login_def_text_2);
        // An 11-digit pure number is shown masked. Otherwise the label gets the operator appended,
        // e.g. slot 0 with no number and operator X shows the first label followed by " X". With
        // neither, the bare label is shown.
        if (!TextUtils.isEmpty(phoneNumber1) && phoneNumber1.length() == 11) {
            def_show_account = FunctionUtils.maskPhoneNumber(phoneNumber);
        } else if (!TextUtils.isEmpty(simNum)) {
            def_show_account = def_show_account + " " + simNum;
        }
        accountNameText.setVisibility(View.VISIBLE);
        accountNameText.setText(FunctionUtils.formatAccountName(this, def_show_account));
        // Kept as the fallback for setAccountName2.
        defaultShowAccount = def_show_account;
    }

    @Override
    public void storeCallbackResult(int result, String message) {
        callbackResultCode = result;
        callbackResultMessage = message;
    }

    @Override
    public void onPrivacyAgreed() {
        // The network flag is written here and again in markNetworkAllowed. The flow continues
        // only if permissions are already granted.
        super.onPrivacyAgreed();
        PreferenceUtils.putBoolean(this, "sp_allow_use_network", true);
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
        markNetworkAllowed();
    }

    public void showSimSelectDialog() {
        // Nothing is shown while the activity is finishing; the dialog is built once and only
        // shown again when it is not already visible.
        if (this.isFinishing()) {
            return;
        }
        if ((simDialog == null) || (!simDialog.isShowing())) {
            if (simDialog == null) {
                com.torviria.widget.dialog.i dialogBuilder = new com.torviria.widget.dialog.i(this, R.style.alert_dialog);
                dialogBuilder.C(R.string.account_dialog_onekey_login_title_sim);
                // The initial checked item is simId, with -1 treated as slot 0, and selectedSim
                // starts at the same value.
                int simIdFix = this.simId == -1 ? 0 : this.simId;
                selectedSim = simIdFix;
                dialogBuilder.A(buildSimSelectItems(), simIdFix, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // Tapping an item only records it; nothing starts until the confirm button
                        // is pressed.
                        selectedSim = which;
                    }
                });
                dialogBuilder.x(R.string.account_dialog_onekey_login_two_way, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        simDialog.dismiss();
                        markNetworkAllowed();
                        // 记录一键登录弹框发号次数，不论是否发号
                        recordUpSmsTimes();

                        // Only indexes 0 and 1 refresh the slot; any other value keeps the
                        // previous currentSimId.
                        if (selectedSim == 0) {
                            refreshAccountTips(0);
                        } else if (selectedSim == 1) {
                            refreshAccountTips(1);
                        }
                        // Saved as action 2 so a replay also reports the SIM check and refreshes
                        // the tips.
                        pendingLogin = new PendingLogin(2, currentSimId, true);

                        startOneKeyLogin(currentSimId, true);

                        // 展示选中的号码
                        showSimAccount(currentSimId);
                    }
                });
                dialogBuilder.s(R.string.cancel, new DialogInterface.OnClickListener() {

                    // The cancel listener does nothing, so a cancel leaves the previous slot in
                    // effect.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                simDialog = dialogBuilder.m();
                // Outside taps cannot cancel the chooser.
                simDialog.setCanceledOnTouchOutside(false);
            }
            // Any exception from showing is swallowed, and the report below is still sent.
            try {
                if (!this.isFinishing()) {
                    simDialog.show();
                }
            } catch (Exception e) {
            }

            presenter.reportLoginEnd();
        }

    }

    private void showSimAccount(int simId) {
        // The avatar is reset to the default image and made unclickable before the presenter looks
        // up the slot's history account.
        avatarView.setImageResource(R.drawable.bbk_avatar_default_bg);
        avatarView.setClickable(false);
        phoneNumber = SimInfoManager.getInstance().getPhoneNumber(simId);
        presenter.getHisAccAvatarNickName(phoneNumber); // 获取历史帐号
    }

    private void resumePendingLogin() {
        // Replays the saved attempt with its stored slot and clears it, so each saved attempt
        // starts at most once here.
        if (pendingLogin != null) {
            if (pendingLogin.action == 2) {
                presenter.reportSimCheck();
                refreshAccountTips(pendingLogin.simId);
            }
            startOneKeyLogin(pendingLogin.simId, pendingLogin.fromDialog);
            pendingLogin = null;
        }
    }

    private void startOneKeyLogin(int simId, boolean fromDialog) {
        // Checks run in order: privacy (its dialog is shown), then the rapid-click filter, then
        // the agreement. Any failure returns with the controls still enabled.
        if (!isPrivacyAgreed()) {
            showPrivacyPolicyDialog(true);
            return;
        }
        if (!FunctionUtils.isNotRapidClick()) {
            return;
        }
        if (!checkAgreement()) {
            return;
        }
        OneKeyLoginPreUpSmsRequestBean preRequest = presenter.getPreUpSmsRequestBean();
        // A pre-request is reused only if its ICCID matches this slot, its slot equals simId and
        // it is not canceled. For example, a pre-request for slot 0 followed by a choice of slot 1
        // gets a new UUID, and the pre-request is marked canceled.
        if (preRequest != null && TextUtils.equals(presenter.getIccidBySimIndex(simId), preRequest.getIccId())
                && simId == preRequest.getSimId() && !preRequest.isCanceled()) {
            VLog.i(TAG, "oneKeyLogin, use pre-request uuid.");
            oneKeyLoginUuid = preRequest.getOneKeyLoginUUID();
        } else {
            oneKeyLoginUuid = UUID.randomUUID().toString();
            if (preRequest != null) {
                VLog.w(TAG, "oneKeyLogin, pre-request uuid not usable, mark cancel.");
                preRequest.markCancel();
            }
        }
        VLog.i(TAG, "oneKeyLogin,  uuid: " + oneKeyLoginUuid);
        // Controls stay disabled until the presenter calls refreshLoginButtons.
        loginButton.setEnabled(false);
        otherLoginText.setEnabled(false);
        smsLoginText.setEnabled(false);
        arrowIcon.setVisibility(View.INVISIBLE);
        oneKeyLoginLayout.setEnabled(false);
        presenter.oneKeyLogin(simId, oneKeyLoginUuid, fromDialog, getReportParams());
    }


    @Override
    public void onPrivacyDismissed() {
        // refreshSimState runs before pendingLogin is cleared, so it still picks the slot of the
        // dismissed attempt.
        super.onPrivacyDismissed();
        refreshSimState();
        pendingLogin = null;
    }

    private CharSequence[] buildSimSelectItems() {
        // Builds one entry per slot. The first line is the raw number when its pure form has 11
        // digits, otherwise the slot label. When the operator is known, a second line of label
        // plus operator follows in grey at 70% size.
        CharSequence[] items = new CharSequence[2];
        SpannableStringBuilder sb1 = new SpannableStringBuilder();
        String phoneNumber1 = SimInfoManager.getInstance().getPhoneNumber(0);
        String phoneNumber1Fix = FunctionUtils.getPurePhoneNumber(phoneNumber1);
        if (TextUtils.isEmpty(phoneNumber1Fix) || phoneNumber1Fix.length() != 11) {
            sb1.append(this.getString(R.string.account_dialog_onekey_login_def_text_1));
        } else {
            sb1.append(phoneNumber1);
        }
        String simNumber = SimInfoManager.getInstance().getSimOperator(0);
        if(!TextUtils.isEmpty(simNumber)){
            String text = this.getString(R.string.account_dialog_onekey_login_def_text_1) + " " + simNumber;
            SpannableString ss = new SpannableString(text);
            ss.setSpan(new ForegroundColorSpan(
                    ContextCompat.getColor(this, R.color.color_b2b2b2 )), 0, text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new RelativeSizeSpan(0.7f), 0, text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb1.append("\n").append(ss);
        }
        items[0] = sb1;

        SpannableStringBuilder sb2 = new SpannableStringBuilder();
        String phoneNumber2 = SimInfoManager.getInstance().getPhoneNumber(1);
        String phoneNumber2Fix = FunctionUtils.getPurePhoneNumber(phoneNumber2);
        if (TextUtils.isEmpty(phoneNumber2Fix) || phoneNumber2Fix.length() != 11) {
            sb2.append(this.getString(R.string.account_dialog_onekey_login_def_text_2));
        } else {
            sb2.append(phoneNumber2);
        }
        String simNumber2nd = SimInfoManager.getInstance().getSimOperator(1);
        if(!TextUtils.isEmpty(simNumber2nd)){
            String text2nd = this.getString(R.string.account_dialog_onekey_login_def_text_2) + " " + simNumber2nd;
            SpannableString ss2nd = new SpannableString(text2nd);
            ss2nd.setSpan(new ForegroundColorSpan(
                            ContextCompat.getColor(this, R.color.color_b2b2b2 )), 0, text2nd.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss2nd.setSpan(new RelativeSizeSpan(0.7f), 0, text2nd.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb2.append("\n").append(ss2nd);
        }
        items[1] = sb2;
        return items;
    }

    private void markNetworkAllowed() {
        // Does nothing before privacy agreement. Afterwards it marks network use as allowed and
        // reports the login type with the current group, SIM count and slot.
        VLog.d(TAG, "mark request allowed...");
        if (!isPrivacyAgreed()) {
            return;
        }
        StatisticsManager.getInstance().setFromPackage(fromPackage);
        PreferenceUtils.putBoolean(this, "sp_allow_use_network", true);
        NetworkPermissionHelper.allowNetwork(App.getInstance());
        presenter.chooseLoginType(String.valueOf(widgetGroup), String.valueOf(simCount), simId);
    }

    @Override
    public void onCompleteInfoResult(boolean showUI, int behavior, int registerState, int scene) {
        // The session is finished whether or not the completion page is opened.
        if (showUI) {
            CompleteUserInfoActivity.start(this, behavior, registerState, scene);
        }
        AccountSessionManager.getInstance().finishSession();
    }

    private void refreshSimState() {
        // With no SIM only the login type is reported, with slot -1, and the views keep their
        // layout defaults.
        simCount = SimInfoManager.getInstance().getSimCount();
        VLog.d(TAG, "sim count is: " + simCount);
        if (simCount == 0) {
            presenter.chooseLoginType(String.valueOf(widgetGroup), String.valueOf(0), -1);
            return;
        }
        // A saved attempt's slot wins over the default slot, so the replayed login uses the slot
        // the user picked.
        if (pendingLogin != null) {
            simId = pendingLogin.simId;
        } else {
            simId = AreaCodeUtils.getDefaultSimId();
        }
        currentSimId = simId;

        if (isDualSimReady()) {
            widgetGroup = 2;
            arrowIcon.setVisibility(View.VISIBLE);
            oneKeyLoginLayout.setEnabled(true);
            loginButton.setText(getString(R.string.account_onekey_login_new));
            refreshAccountTips(simId);
            phoneNumber = SimInfoManager.getInstance().getPhoneNumber(simId);

            // The check result reports whether the slot has a readable number.
            if (TextUtils.isEmpty(phoneNumber)) {
                presenter.reportCheckResult(false);
            } else {
                presenter.reportCheckResult(true);
            }
        } else {
            oneKeyLoginLayout.setEnabled(false);
            widgetGroup = 1;
            // The single-SIM path prefers the random number and falls back to the slot's number,
            // masking either one.
            String randomPhoneNum = FunctionUtils.getRandomPhoneNumber(this.getApplicationContext());
            if (TextUtils.isEmpty(randomPhoneNum)) {
                phoneNumber = SimInfoManager.getInstance().getPhoneNumber(simId);
                defaultShowAccount = FunctionUtils.maskPhoneNumber(phoneNumber);
            } else {
                phoneNumber = randomPhoneNum;
                defaultShowAccount = FunctionUtils.maskRandomPhoneNumber(phoneNumber);
            }

            String phoneNumber1 = FunctionUtils.getPurePhoneNumber(phoneNumber);
            accountNameText.setVisibility(View.VISIBLE);
            // A number whose pure form is not 11 digits shows the third label plus the operator,
            // e.g. the label followed by " X".
            if (TextUtils.isEmpty(phoneNumber1) || phoneNumber1.length() != 11) {
                String simNum = SimInfoManager.getInstance().getSimOperator(simId);
                String simText = getString(R.string.account_dialog_onekey_login_def_text_3);
                accountNameText.setText(FunctionUtils.formatAccountName(LoginOneKeyCommonActivity.this, simText + " " + simNum));
            } else {
                accountNameText.setText(FunctionUtils.formatAccountName(LoginOneKeyCommonActivity.this, defaultShowAccount));
            }
            oneKeyLoginLayout.setClickable(false);
        }

        // Both SIM paths end with the history lookup and the login-type report.
        presenter.getHisAccAvatarNickName(phoneNumber);
        presenter.chooseLoginType(String.valueOf(widgetGroup), String.valueOf(simCount), simId);
    }

    private void autoLoginForSpace() {
        // For one specific caller package whose detail contains "Ewarranty", the login starts
        // without a tap.
        if ("com.vivo.space".equals(fromPackage) && !TextUtils.isEmpty(fromDetail) && fromDetail.contains("Ewarranty")) {
            markNetworkAllowed();
            startOneKeyLogin(currentSimId, false);
        }
    }

    private void openSmsLogin() {
        // The authenticator response is handed to the SMS page and then cleared here. State 4
        // keeps onDestroy from notifying a cancel.
        Intent intent = new Intent(this, LoginMsgCommonActivity.class);
        intent.putExtra("login_type", "10001");
        intent.putExtra("accountAuthenticatorResponse", authenticatorResponse);
        startActivity(intent);
        authenticatorResponse = null;
        callbackState = 4;
        finish();
    }

    @Override
    protected void onNavigateBack() {
        VLog.d(TAG, "onLeftButtonClick");
        // Marks a toolbar back so cancelLogin2 reports "5" instead of "7".
        leftButtonSource = 0;
        onBackPressed();
    }

    @Override
    public String getFromPackage() {
        return fromPackage;
    }

    @Override
    public void onDialogPositiveClick(String tag) {
        super.onDialogPositiveClick(tag);
        // Request 5 ties this to case 5 in onActivityResult, which sets authDone.
        if ("ConfirmDialog".equals(tag)) {
            presenter.reportFastLoginPage();
            AuthenticationWebActivity.start(this, 5, confirmCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with data is handled; other results are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            SecureIntent secureIntent = new SecureIntent(data);
            switch (requestCode) {
                case 3:
                    if (data != null) {
                        // Uses the code and message saved earlier by storeCallbackResult.
                        turnLoginSuccess2((AccountInfoEx) secureIntent.getSerializableExtra("accountInfo"),
                                callbackResultCode, callbackResultMessage);
                    }
                    break;
                case 5:
                    authDone = true;
                    // fromContext 1 leads to fast login and 2 to unbind registration, each with
                    // the returned random number; any other value does nothing beyond setting
                    // authDone.
                    int fromContext = secureIntent.getIntExtra("fromContext", 0);
                    if (fromContext == 1) {
                        String randomNum = data.getStringExtra("randomNum");
                        presenter.fastLogin(randomNum);
                    } else if (fromContext == 2) {
                        String randomNum = secureIntent.getStringExtra("randomNum");
                        presenter.regUnbind(randomNum);
                    }
                    break;
            }

        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Each back press reports a cancel and closes the page, e.g. system back sends "7".
        cancelLogin2(leftButtonSource != 1 ? "5" : "7");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean curNightMode = FunctionUtils.isNightModeUsed();
        VLog.i(TAG, "-----------onConfigurationChanged()----------");
        VLog.d(TAG, "mIsNightMode=" + nightMode + ",curNightMode=" + curNightMode);
        // The night-mode colors are applied only in initViews, so a mode change closes the page.
        if (nightMode != curNightMode) {
            finish();
        }
        if (headerLayout == null) {
            return;
        }

        //分屏场景适配logo margin top
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (isInMultiWindowMode()) {
                FunctionUtils.setMargins(this.getBaseContext(), headerLayout, R.dimen.margin_103dp, R.dimen.margin_103dp, R.dimen
                                .margin_44dp, 0);
            } else {
                updateLayoutMargin();
            }

        } else {
            updateLayoutMargin();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VLog.i(TAG, "-------onDestroy()----------");
        VLog.d(TAG, "mCallbackState=" + callbackState);
        // Uses the same loginType rule as cancelLogin2, and applies only while no outcome has been
        // recorded.
        if (callbackState == 0 && (TextUtils.isEmpty(loginType) || "10001".equals(loginType))) {
            AccountManagerHelper.getInstance().notifyResult(0, requestKey);
        }
        // Detaching stops presenter callbacks to this destroyed view.
        if (presenter != null) {
            presenter.detachView(this);
        }


        // 关闭弹框，防止内存泄露
        try {
            // The dialog is dismissed only when it is showing, and any exception is swallowed.
            if (simDialog != null && simDialog.isShowing()) {
                simDialog.dismiss();
                simDialog = null;
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        VLog.d(TAG, "------ onResume() ------");
    }

    @Override
    protected void onStart() {
        VLog.d(TAG, "------ onStart() ------");
        super.onStart();
        // Read by turnLoginSuccess2 to choose between the set-password page and the up_sms
        // register.
        isStarted = true;
    }

    @Override
    protected void onStop() {
        VLog.d(TAG, "------ onStop() ------");
        super.onStop();
        isStarted = false;
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        VLog.i(TAG, "--------onAllPermissionGranted---------");

        // Remote config is requested only after network use has been allowed.
        boolean isAllowNetwork = PreferenceUtils.getBoolean(BaseLib.getContext(), "sp_allow_use_network");
        if (isAllowNetwork) {
            ConfigManager.getInstance().requestConfig(null);
        }
        // An existing account is dispatched and the page is finished, while the rest of this
        // method still runs.
        if (AccountManager2.getInstance().hasAccount()) {
            AccountManager2.getInstance().dispatchResult();
            finish();
        }

        refreshSimState();

        // No pre-request is made when a saved attempt is about to be replayed below.
        if(pendingLogin == null){
            presenter.preRequestUpSms(currentSimId);
        }

        // Auto-login runs before the replay, using currentSimId from refreshSimState.
        autoLoginForSpace();
        resumePendingLogin();
    }


    @Override
    public void onSmsFallback() {
        // Shows the failure toast, then switches to SMS login and closes this page.
        showToast(getResources().getString(R.string.account_onekey_login_fail), Toast.LENGTH_SHORT);
        openSmsLogin();
    }


    /**
     * 设置一键登录按钮上的剩余登录次数
     *
     * @param countdown 不大于 0 时显示默认文案
     */
    @Override
    public void setRemainingCount(int countdown) {
        setLoginButtonCount(countdown);
    }

    private void setLoginButtonCount(int value) {
        String count = getResources().getString(R.string.account_onekey_login_times);
        // A positive value replaces "*" in the template, e.g. 3 gives the template with "3". Zero
        // or less shows the default label.
        if (value > 0) {
            loginButton.setText(count.replace("*", String.valueOf(value)));
        } else {
            String text = getResources().getString(R.string.account_onekey_login);
            loginButton.setText(text);
        }
    }

    /**
     * 记录一键登录弹框发号次数，不论是否发号
     */
    private void recordUpSmsTimes() {
        // The count rises by one on every call and the date is overwritten each time.
        int havaUpSmsTimes = PreferenceUtils.getInt(BaseLib.getContext(), "haveUpSmsTimes");
        PreferenceUtils.putString(BaseLib.getContext(), "lastUpSmsDate", FunctionUtils.getCurrentDate());
        PreferenceUtils.putInt(BaseLib.getContext(), "haveUpSmsTimes", havaUpSmsTimes + 1);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
