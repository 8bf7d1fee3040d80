/*
 * Hosts the extra security settings screen: fingerprint and double check switches, security
 * question and email entries, the weChat entry, an associated phone entry and a tips card. Launch
 * data arrives through the intent, is read in readIntentData and handed to MoreSecurityPresenter
 * at the end of initView. The presenter then drives the screen back through the MoreSecurityView
 * methods such as updateFingerPrintState and showAssociatePhone. Switch toggles and item clicks
 * either go to the presenter or start other pages, and the verification pages they open report
 * back through onActivityResult, where each request code is routed to the presenter's success or
 * failure callbacks. onStart, onResume and onDestroy use presenter with no null check, so they
 * rely on initView having run.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.utils.SystemUtils;
import com.evmerel.account.base.widget.dialog.DialogFactory;
import com.evmerel.account.base.widget.dialog.common.CommonDialog;
import com.evmerel.account.bean.MoreSecuritySetRspBean;
import com.evmerel.account.presenter.MoreSecurityPresenter;
import com.evmerel.account.settings.search.SearchHighlightHelper;
import com.evmerel.account.storage.SecureStorage;
import com.evmerel.account.view.MoreSecurityView;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.tipscard.TipsCard;
import com.vivo.ic.VLog;

public class MoreSecuritySettingActivity extends BaseWhiteActivity implements MoreSecurityView, CommonDialog.OnDialogClickListener {
    /**
     * Set by startPasswordVerify and read when results for request codes 2005 and 4 arrive: 1
     * routes them to the password callbacks, 2 to the finger-password callbacks, and the initial
     * -1 or any other value to neither.
     */
    public int verifyType = -1;
    /**
     * Kept from getIntent in readIntentData and only read there.
     */
    private Intent mIntent;
    private VListContent fingerPrintItem;
    /**
     * Stays null unless the fingerprint item's switch view is a VLoadingMoveBoolButton, in which
     * case updateFingerPrintState skips setting the checked state and subtitle.
     */
    private VLoadingMoveBoolButton fingerPrintSwitch;
    private VListContent securityQuestionItem;
    private VListContent securityEmailItem;
    private VListContent doubleCheckItem;
    /**
     * Stays null unless the double check item's switch view has the expected type, and
     * updateDoubleCheckState then skips the checked state and subtitle.
     */
    private VLoadingMoveBoolButton doubleCheckSwitch;
    private VListContent weChatItem;
    private VListContent associatePhoneItem;
    private MoreSecurityPresenter presenter;
    private CommonDialog guideDialog;
    private TipsCard tipsCard;

    /**
     * Both come from the launch intent and are passed to presenter.initData at the end of
     * initView; they stay null if the extras are missing or reading them fails.
     */
    private MoreSecuritySetRspBean rspBean;
    private String associatePhone;

    /**
     * 启动更多安全设置页
     *
     * @param activity 发起页
     */
    public static void launch(Activity activity, MoreSecuritySetRspBean rspBean, String associatePhone) {
        // The extra keys "data" and "associatePhone" must match the ones readIntentData reads, and
        // rspBean is read back with getSerializableExtra and a cast.
        Intent intent = new Intent(activity, MoreSecuritySettingActivity.class);
        intent.putExtra("data", rspBean);
        intent.putExtra("associatePhone", associatePhone);
        activity.startActivity(intent);
    }

    private void readIntentData() {
        initIntentParams();
        Intent intent = getIntent();
        mIntent = intent;
        if (intent == null) {
            return;
        }
        // A failing read or cast is only logged, so initData may then receive null for either
        // value.
        try {
            rspBean = (MoreSecuritySetRspBean) intent.getSerializableExtra("data");
            associatePhone = mIntent.getStringExtra("associatePhone");
        } catch (Exception e) {
            VLog.e("MoreSecuritySettingActivity", "", e);
        }
    }

    private void initView() {
        VLog.d("MoreSecuritySettingActivity", "------ initView() ------");
        // The presenter is created after readIntentData has run, so the fields passed to initData
        // at the end of this method are already filled.
        presenter = new MoreSecurityPresenter(this);
        tipsCard = findViewById(R.id.security_tips);
        securityQuestionItem = findViewById(R.id.security_question);
        securityQuestionItem.U();
        securityEmailItem = findViewById(R.id.security_email);
        securityEmailItem.U();
        fingerPrintItem = findViewById(R.id.finger_print);
        weChatItem = findViewById(R.id.we_chat);
        weChatItem.U();
        doubleCheckItem = findViewById(R.id.double_check);
        // The SystemUtils flag is applied before any presenter data arrives, and
        // updateDoubleCheckState checks it again, so the item cannot be shown while that flag is
        // set.
        doubleCheckItem.setVisibility(SystemUtils.isDoubleCheckHidden() ? View.GONE : View.VISIBLE);
        associatePhoneItem = findViewById(R.id.associate_phone);
        associatePhoneItem.U();
        // The listener given with the tips text clears the show_update_tips preference first and
        // then asks the presenter to open fingerprint.
        tipsCard.h(getString(R.string.security_set_tips), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtils.putBoolean("show_update_tips", false);
                presenter.openFingerPrint();
            }
        });
        // The listener given with this resource id also clears show_update_tips, but hides the
        // card directly through showUpdateTips(false) instead of going to the presenter.
        tipsCard.e(2131232523, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtils.putBoolean("show_update_tips", false);
                showUpdateTips(false);
            }
        });

        //指纹验证
        View fingerWidgetView = fingerPrintItem.getSwitchView();
        // The toggle listener is attached only when the switch view has the expected type.
        if (fingerWidgetView instanceof VLoadingMoveBoolButton) {
            fingerPrintSwitch = (VLoadingMoveBoolButton) fingerWidgetView;
            fingerPrintSwitch.setCompatCheckedChangedListener(new VLoadingMoveBoolButton.c_2() {
                @Override
                public void a(VLoadingMoveBoolButton button, boolean checked) {
                    // Before the request is made, the item is switched to widget type 1 with the
                    // loading-button layout. updateFingerPrintState sets widget type 3 again once
                    // the presenter reports the new state.
                    fingerPrintItem.setWidgetType(1);
                    fingerPrintItem.setCustomWidgetView(R.layout.vigour_dmlistitem_loadingbtn);
                    if (checked) {
                        presenter.openFingerPrint();
                    } else {
                        presenter.closeFingerPrint();
                    }
                }
            });
        }

        //回访验证设置
        View doubleCheckWidgetView = doubleCheckItem.getSwitchView();
        if (doubleCheckWidgetView instanceof VLoadingMoveBoolButton) {
            doubleCheckSwitch = (VLoadingMoveBoolButton) doubleCheckWidgetView;
            doubleCheckSwitch.setCompatCheckedChangedListener(new VLoadingMoveBoolButton.c_2() {
                @Override
                public void a(VLoadingMoveBoolButton button, boolean checked) {
                    // Same pattern as the fingerprint switch: the loading layout goes on first,
                    // and updateDoubleCheckState later resets it to widget type 3.
                    doubleCheckItem.setWidgetType(1);
                    doubleCheckItem.setCustomWidgetView(R.layout.vigour_dmlistitem_loadingbtn);
                    if (checked) {
                        presenter.openDoubleCheck();
                    } else {
                        presenter.closeDoubleCheck();
                    }
                }
            });
        }

        //绑定微信
        weChatItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click is reported before the presenter handles it.
                presenter.reportWeChatClick();
                presenter.handleWeChatClick();
            }
        });

        //修改保护问题
        findViewById(R.id.security_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reportSecurityQuestionClick();
                // The question and email entries open AccountSecurityItemActivity with the same
                // "10" argument; only the int differs, 4 here and 3 for email.
                AccountSecurityItemActivity.start(MoreSecuritySettingActivity.this, 4, "10");
            }
        });

        //修改保护邮件
        findViewById(R.id.security_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reportSecurityEmailClick();
                AccountSecurityItemActivity.start(MoreSecuritySettingActivity.this, 3, "10");
            }
        });

        //关联手机号
        associatePhoneItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reportAssociatePhoneClick();
                // Started without a request code, so no result comes back here. A change made
                // there shows up only through the state reload in onStart, and only when every
                // permission is granted.
                Intent intent = new Intent(MoreSecuritySettingActivity.this, AssociatePhoneActivity.class);
                startActivity(intent);
            }
        });
        // The launch data goes to the presenter last, after every listener is attached.
        presenter.initData(rspBean, associatePhone);
    }

    @Override
    protected void onResume() {
        super.onResume();
        VLog.i("MoreSecuritySettingActivity", "onResume()...");
        // Cleared on every resume, while onActivityResult sets it to true for the password and
        // finger-password results. Android delivers onActivityResult before onResume, so the true
        // value lasts only until this line runs.
        presenter.setFromVerifyResult(false);
        refreshViewBySearchKey();
    }

    @Override
    public void onAllPermissionGranted() {
        super.onAllPermissionGranted();
    }

    @Override
    protected void onStart() {
        super.onStart();
        VLog.i("MoreSecuritySettingActivity", "onStart()...");
        // State is reloaded each time the page starts, but only with every permission granted. A
        // RESULT_OK for request 101 also calls refreshPresenterState.
        if (isAllPermissionGranted()) {
            refreshPresenterState();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // secureIntent stays null when no data intent is returned; the 2004 branch checks for this
        // case.
        SecureIntent secureIntent = null;
        if (data != null) {
            secureIntent = new SecureIntent(data);
        }
        VLog.i("MoreSecuritySettingActivity", "onActivityResult(), requestCode=" + requestCode + ",resultCode=" + resultCode);
        switch (requestCode) {
            // 1000 is the request code of verifyPwdForRegisterFinger, and 1005 is handled the same
            // way. On success the returned "password" extra goes to onPasswordVerified.
            case 1000:
            case 1005: {
                boolean isSuccess = resultCode == Activity.RESULT_OK;
                if (isSuccess) {
                    String pwdToken = secureIntent.getStringExtra("password");
                    presenter.onPasswordVerified(pwdToken);
                } else {
                    presenter.onPasswordVerifyFailed();
                }
                presenter.setFromVerifyResult(true);
            }
            break;
            // 1001, 1002 and 1003 are the request codes of verifyPwdForAddFinger,
            // verifyPwdForDeleteFinger and verifyPwdForResetFinger. On success the token is passed
            // with a null bio id.
            case 1001:
            case 1002:
            case 1003: {
                boolean isSuccess = resultCode == Activity.RESULT_OK;
                if (isSuccess) {
                    String pwdToken = secureIntent.getStringExtra("password");
                    presenter.onFingerPasswordVerified(null, pwdToken);
                } else {
                    presenter.onFingerPasswordVerifyFailed();
                }
                presenter.setFromVerifyResult(true);
            }
            break;
            // RESULT_OK carries a bioId, default 0, which reaches the presenter as text; for
            // example bioId 0 becomes "0". Result code 1004 restarts password verification for
            // adding a finger, whose result returns under request 1001. Any other code, or
            // RESULT_OK without data, counts as a finger-password failure.
            case 2004:
                if (resultCode == Activity.RESULT_OK) {
                    if (secureIntent != null) {
                        int bioId = secureIntent.getIntExtra("bioId", 0);
                        String pwdToken = secureIntent.getStringExtra("password");
                        presenter.onFingerPasswordVerified(String.valueOf(bioId), pwdToken);
                    } else {
                        presenter.onFingerPasswordVerifyFailed();
                    }
                } else if (resultCode == 1004) {
                    verifyPwdForAddFinger();
                } else {
                    presenter.onFingerPasswordVerifyFailed();
                }
                break;
            // This is the result of the page opened by startPasswordVerify. On success the
            // password is read from SecureStorage under "passWord" rather than from the returned
            // intent, and verifyType picks which presenter callback receives it.
            case 2005:
                if (resultCode == Activity.RESULT_OK) {
                    String password = SecureStorage.getInstance().getString("passWord");
                    if (verifyType == 1) {
                        presenter.onPasswordVerified(password);
                    } else if (verifyType == 2) {
                        presenter.onFingerPasswordVerified(null, password);
                    }
                } else {
                    if (verifyType == 1) {
                        presenter.onPasswordVerifyFailed();
                    } else if (verifyType == 2) {
                        presenter.onFingerPasswordVerifyFailed();
                    }
                }
                break;
            // This is the result of the account verification page started by showAccountVerify or
            // after a 20002 result. OK reloads the state, a cancel closes this page, and any other
            // result code does nothing.
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    refreshPresenterState();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    finish();
                }
                break;
            // After the verifyType callbacks run, the account result handling below also runs with
            // the same result code. A RESULT_OK here therefore triggers both the password callback
            // and onAccountVerifySuccess.
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    String pwdToken = secureIntent.getStringExtra("password");
                    if (verifyType == 1) {
                        presenter.onPasswordVerified(pwdToken);
                    } else if (verifyType == 2) {
                        presenter.onFingerPasswordVerified(null, pwdToken);
                    }
                } else {
                    if (verifyType == 1) {
                        presenter.onPasswordVerifyFailed();
                    } else if (verifyType == 2) {
                        presenter.onFingerPasswordVerifyFailed();
                    }
                }
                // 继续执行下方的验证结果处理
            case 2006: {
                boolean isSuccess = resultCode == Activity.RESULT_OK;
                if (isSuccess) {
                    presenter.onAccountVerifySuccess();
                } else if (resultCode == 20002) {
                    AccountVerifyActivity.showTokenInvalidActivity(this, 101);
                } else {
                    presenter.onAccountVerifyFailed();
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void initContent(Bundle bundle) {
        super.initContent(bundle);
        VLog.i("MoreSecuritySettingActivity", "onActivityCreate()...");
        // The layout is set before readIntentData and initView, because initView looks up all of
        // its views in it.
        setContentView(R.layout.pager_more_security_setting);
        readIntentData();
        initView();
        // Here onAllPermissionGranted does nothing beyond the base class call.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted();
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        VLog.i("MoreSecuritySettingActivity", "onCreateEnd()...");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView(this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Each verifyPwdFor method starts the password page with its own request code, and
     * onActivityResult maps those codes back: 1000 goes to the password callbacks, and 1001 to
     * 1003 go to the finger-password callbacks.
     */
    @Override
    public void verifyPwdForRegisterFinger() {
        FingerCommonPwdVerifyActivity.start(this, 1000, 1, 1);
    }
    @Override
    public void verifyPwdForResetFinger() {
        FingerCommonPwdVerifyActivity.start(this, 1003, 4, 1);
    }

    @Override
    public void verifyPwdForAddFinger() {
        FingerCommonPwdVerifyActivity.start(this, 1001, 3, 1);
    }

    @Override
    public void verifyPwdForDeleteFinger() {
        FingerCommonPwdVerifyActivity.start(this, 1002, 2, 1);
    }

    @Override
    public void showAccountVerify() {
        AccountVerifyActivity.showTokenInvalidActivity(this, 101);
    }

    @Override
    public void updateDoubleCheckState(boolean displayDoubleCheck, boolean isOpenDoubleCheck) {
        // The item is visible only when the presenter asks for it and SystemUtils does not hide
        // it. For example, displayDoubleCheck true with the hidden flag set still gives GONE.
        final int VISIBLE_STATE = displayDoubleCheck && !SystemUtils.isDoubleCheckHidden() ? View.VISIBLE : View.GONE;
        doubleCheckItem.setVisibility(VISIBLE_STATE);
        // Widget type 3 replaces the loading layout set when the switch was toggled.
        doubleCheckItem.setWidgetType(3);
        // Checking the item's actual visibility leaves a hidden item's switch untouched. The
        // subtitle text follows the new checked state.
        if (doubleCheckItem.getVisibility() == View.VISIBLE && doubleCheckSwitch != null) {
            if (doubleCheckSwitch.f()) {
                doubleCheckSwitch.c();
            }
            doubleCheckSwitch.setChecked(isOpenDoubleCheck);
            doubleCheckItem.setSubtitle(getString(isOpenDoubleCheck ? R.string.pager_double_check_set_on : R.string.pager_double_check_set_off));
        }
    }

    @Override
    public void updateFingerPrintState(boolean showFingerPrint, boolean isOpenFingerPrint) {
        // Unlike double check, only the presenter's flag decides this item's visibility.
        final int VISIBLE_STATE = showFingerPrint ? View.VISIBLE : View.GONE;
        fingerPrintItem.setVisibility(VISIBLE_STATE);
        fingerPrintItem.setWidgetType(3);
        if (fingerPrintItem.getVisibility() == View.VISIBLE && fingerPrintSwitch != null) {
            if (fingerPrintSwitch.f()) {
                fingerPrintSwitch.c();
            }
            fingerPrintSwitch.setChecked(isOpenFingerPrint);
            fingerPrintItem.setSubtitle(getString(isOpenFingerPrint ?
                    R.string.pager_finger_check_set_on : R.string.pager_finger_check_set_off));
        }
    }

    @Override
    public void updateWeChatState(boolean showWechat, boolean bindWechat) {
        weChatItem.setVisibility(showWechat ? View.VISIBLE : View.GONE);
        // The has-status drawable is used when weChat is bound and the none-status drawable when
        // it is not.
        if (weChatItem.getVisibility() == View.VISIBLE) {
            if (weChatItem.getSummaryView() != null) {
                TextView mSummaryTextView = weChatItem.getSummaryView();
                mSummaryTextView.setVisibility(View.VISIBLE);
                Drawable statusDrawable = getDrawable(
                        bindWechat ? R.drawable.more_allow_enter_has_status : R.drawable.more_allow_enter_none_status);
                // setCompoundDrawables uses a drawable's bounds as given, so they are set to its
                // intrinsic size first. The drawable goes in the right-hand slot.
                statusDrawable.setBounds(0, 0, statusDrawable.getIntrinsicWidth(), statusDrawable.getIntrinsicHeight());
                mSummaryTextView.setCompoundDrawables(null, null, statusDrawable, null);
                ViewGroup.LayoutParams layoutParams = mSummaryTextView.getLayoutParams();
                // LayoutParams width is in pixels, so the summary is fixed at 100 px wide whatever
                // the screen density.
                layoutParams.width = 100;
                mSummaryTextView.setLayoutParams(layoutParams);
            }
            weChatItem.setWidgetType(2);
        }
    }

    @Override
    public void onCommonPositiveClick(String tag) {
        VLog.d("MoreSecuritySettingActivity", "onCommonPositiveClick,tag:" + tag);
        // Dialog callbacks are ignored until the presenter exists.
        if (presenter != null) {
            // The tag must match the one showFingerGuideDialog passes to DialogFactory. The intent
            // is started by action only; if starting it throws, the exception is logged and the
            // presenter is still told the guide was confirmed.
            if ("FingerInputGuideDialog".equals(tag)) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.vivo.VivoTempSecurity");
                    startActivity(intent);
                } catch (Exception e) {
                    VLog.e("MoreSecuritySettingActivity", "", e);
                }
                presenter.onGuideDialogConfirm();
            } else if ("FingerVerifyFailDialog".equals(tag)) {
                presenter.onPasswordVerifyFailed();
            }
        }
    }

    @Override
    public void onCommonDismiss(String tag) {
        VLog.d("MoreSecuritySettingActivity", "onCommonDissmiss");
        if (presenter != null) {
            // Every dismissal, whatever its tag, is treated as a failed password verification.
            presenter.onPasswordVerifyFailed();
        }
    }

    @Override
    public void onCommonNegativeClick(String tag) {
        VLog.d("MoreSecuritySettingActivity", "onCommonNegativeClick");
        if (presenter != null) {
            presenter.onDialogNegativeClick();
        }
    }

    @Override
    public void startPasswordVerify(int type) {
        // verifyType must be stored before the page starts, because the 2005 result is routed by
        // it.
        verifyType = type;
        AccountVerifyActivity.showTokenInvalidByFinger(this, 2005);
    }

    @Override
    public void showUpdateTips(boolean needShow) {
        tipsCard.setVisibility(needShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showFingerGuideDialog() {
        // Once the activity is finishing, no dialog is built and the guide-show report is skipped
        // as well.
        if (isFinishing()) {
            return;
        }
        String tipTitle = getString(R.string.dialog_guide_verify_title);
        // The device name fills the format placeholder in the warning text.
        String tipContent = String.format(getString(R.string.custom_finger_guide_warning), DeviceUtils.getDeviceName());
        String postiveBtn = getString(R.string.go_to_set);
        String negativeBtn = getString(R.string.change_them);
        guideDialog = DialogFactory.createCommonDialog(this, obtainFragmentManager()
                , "FingerInputGuideDialog", tipTitle, tipContent, postiveBtn, negativeBtn);
        // This activity takes the dialog's callbacks, and the tag set above identifies this dialog
        // in them.
        guideDialog.setOnDialogClickListener(this);
        presenter.reportGuideDialogShow();
    }

    @Override
    public void showAssociatePhone(String summary) {
        // An empty or null summary hides the item instead of showing a blank entry.
        if (TextUtils.isEmpty(summary)) {
            associatePhoneItem.setVisibility(View.GONE);
        } else {
            associatePhoneItem.setVisibility(View.VISIBLE);
            associatePhoneItem.setSummary(summary);
        }
    }

    private void refreshViewBySearchKey() {
        // searchKey comes from the base activity, and with none set nothing is highlighted. This
        // runs on every resume.
        if (TextUtils.isEmpty(searchKey)) {
            return;
        }
        try {
            SearchHighlightHelper searchHelper = new SearchHighlightHelper(this);
            // Each known key highlights one item. Any other key, associate_phone included,
            // highlights nothing, and a failure in the helper is only logged.
            if ("finger_print".equals(searchKey)) {
                searchHelper.highlight(fingerPrintItem, false);
            } else if ("double_check".equals(searchKey)) {
                searchHelper.highlight(doubleCheckItem, false);
            } else if ("security_question".equals(searchKey)) {
                searchHelper.highlight(securityQuestionItem, false);
            } else if ("security_email".equals(searchKey)) {
                searchHelper.highlight(securityEmailItem, false);
            } else if ("we_chat".equals(searchKey)) {
                searchHelper.highlight(weChatItem, false);
            }
        } catch (Exception e) {
            VLog.e("MoreSecuritySettingActivity", "refreshViewBySearchKey()", e);
        }
    }

    /**
     * Asks the presenter to reload the fingerprint, double check, weChat, associated phone and
     * tips card state. The results come back through this view's update and show methods.
     */
    private void refreshPresenterState() {
        presenter.loadFingerPrintState();
        presenter.loadDoubleCheckState();
        presenter.loadWeChatState();
        presenter.loadAssociatePhone();
        presenter.loadUpdateTips();
    }
}
