/*
 * Screen for adding an emergency contact: the user enters a name, a region calling code and a
 * phone number, or picks a contact from the device's contacts. launch starts it for a result and
 * passes randomNum, from, fromType and safetyLevel as extras. onBeforeToolbarSetup reads the
 * extras, binds the views and creates the presenter, and applyStatusBarStyle then attaches the
 * listener objects that handle input and submission. Results from the contact picker and the
 * region chooser come back through onActivityResult, and typed values survive activity recreation
 * through onSaveInstanceState and onRestoreInstanceState. When the intent carries
 * bindSecurityGuide, the page uses a guide variant with a close icon, a different title text and
 * extra report events.
 */
package com.evmerel.account.feature.security.ui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.base.bean.BindSecurityGuideRspBean;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.base.helper.ContactInfoCallback;
import com.evmerel.account.base.helper.ContactInfoTask;
import com.evmerel.account.base.utils.FontFamilyUtils;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.utils.ThreadPools;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.base.widget.VdividerLineView;
import com.evmerel.account.base.widget.textview.BBKAccountEditTextView;
import com.evmerel.account.feature.security.presenter.AddEmgContactPresenter;
import com.torviria.widget.button.VButton;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.ic.VLog;

import app.account.ui.BaseLoginActivity;
import mvp.BaseView;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import brinorex.SpringEffectHelper;

import java.util.HashMap;

@Route(path = "/feature_security/AddEmgContactActivity")
public class AddEmgContactActivity extends BaseLoginActivity {
    private static final String TAG = "AddEmgContactActivity";
    public TextView bindTipsText, errorTips, regionPhoneText, findPwdGuideTips;
    public CustomEditView nameInput, phoneInput;
    public RelativeLayout regionPhoneLayout;
    public VButton confirmButton;
    public ConstraintLayout chooseContactLayout, contentContainer;
    /**
     * Starts as an empty string, but onBeforeToolbarSetup replaces it with getStringExtra, which
     * yields null when the extra is absent.
     */
    public String randomNum = "";
    public BindSecurityGuideRspBean bindSecurityGuide;
    public ScrollView scrollLayout;
    /**
     * These three fields are only assigned in onRestoreInstanceState here, from the values that
     * onSaveInstanceState wrote.
     */
    public String phoneNumber;//电话号码
    public String areaCode;//国际冠码
    public String contactName;//姓名
    public VdividerLineView phoneDividerLine;
    public AddEmgContactPresenter presenter;

    public String fromType;
    public String safetyLevel;
    /**
     * The contact picker uses request code 0, while region chooser results arrive under code 6 in
     * onActivityResult.
     */
    private static final int PICK_CONTACT_REQUEST_CODE = 0x00;//获取联系人的请求码

    public static void launch(final BaseLoginActivity activity, String randomNum, String from, String fromType
            , String safetyLevel) {
        Intent intent = new Intent(activity, AddEmgContactActivity.class);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("from", from);
        intent.putExtra("fromType", fromType);
        intent.putExtra("safetyLevel", safetyLevel);
        // The caller receives this screen's result under request code 0x02.
        activity.startActivityForResult(intent, 0x02);
        // Below ROM 14, the platform's open animations are looked up by name in the "android"
        // package; getIdentifier returns 0 when a name is not found, and 0 in
        // overridePendingTransition means no animation.
        if (!FunctionUtils.isRom14OrAbove()) {
            int openEnterAnim = activity.getResources().getIdentifier("activity_open_enter", "anim", "android");
            int openExitAnim = activity.getResources().getIdentifier("activity_open_exit", "anim", "android");
            activity.overridePendingTransition(openEnterAnim, openExitAnim);
        }
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        // Must run before any findViewById call below, because each lookup depends on this layout.
        setContentView(R.layout.activity_add_emergency_contact);
        // A failure while reading extras, for example unparcelling bindSecurityGuide, is only
        // logged, and the fields keep their defaults.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                this.randomNum = intent.getStringExtra("randomNum");
                intent.getStringExtra("from");
                this.fromType = intent.getStringExtra("fromType");
                this.bindSecurityGuide = intent.getParcelableExtra("bindSecurityGuide");
                this.safetyLevel = intent.getStringExtra("safetyLevel");
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }

        presenter = new AddEmgContactPresenter();
        // The presenter keeps this activity; onCancel2 and onBackPressed read it back as a
        // BaseView to build report parameters, and onDestroy detaches it.
        presenter.activity = this;
        presenter.reportHelper = new ReportHelper();

        scrollLayout = findViewById(R.id.scroll_layout);
        SpringEffectHelper.setSpringEffect(this, true, scrollLayout);

        bindTipsText = findViewById(R.id.bind_emergency_contact_tips);
        FontFamilyUtils.applyDefaultTextStyle(bindTipsText);
        if (FunctionUtils.isTablet()) {
            bindTipsText.setGravity(Gravity.CENTER);
        }
        nameInput = findViewById(R.id.emergency_contact_name_input);
        phoneInput = findViewById(R.id.emergency_contact_phone_input);

        // The name field gets focus and the keyboard as soon as the page opens.
        nameInput.requestFocus();
        nameInput.setFocusable(true);
        nameInput.setFocusableInTouchMode(true);
        showInputKeypad(nameInput);
        nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
        // Names are capped at 10 characters, and the phone field takes digits only.
        nameInput.setMaxLength(10);
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        errorTips = findViewById(R.id.emergency_contact_error_tips);
        phoneDividerLine = findViewById(R.id.v_phone_line);

        regionPhoneLayout = findViewById(R.id.region_phone_layout);
        regionPhoneText = findViewById(R.id.region_phone_text);
        FontSizeUtils.limitFontSize(this, regionPhoneText, 6);
        confirmButton = findViewById(R.id.confirm_btn);

        chooseContactLayout = findViewById(R.id.choose_contact_layout);

        contentContainer = findViewById(R.id.content_container);
        toolbar = findViewById(R.id.toolbar); //返回按钮
        findPwdGuideTips = findViewById(R.id.find_pwd_ec_guide_tips);
        FunctionUtils.setupViewLayout(contentContainer);
        FunctionUtils.setupButtonLayout(AddEmgContactActivity.this, confirmButton);

        // When every permission is already granted, the page-show report is sent right away
        // through onCancel2.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        nameInput.setHintText(getString(R.string.contact_name_hint));
        phoneInput.setHintText(getString(R.string.phone_number_hint));
        // The button starts disabled; each listener below receives this activity so it can reach
        // the public views and fields.
        confirmButton.setEnabled(false);
        phoneInput.focusListener = new EmgContactFocusListener(this);
        phoneInput.textChangeListener = new EmgContactTextWatcher(this);
        nameInput.textChangeListener = new NicknameFilterWatcher(this);
        regionPhoneLayout.setOnClickListener(new ChooseRegionClickListener(this));
        // Tablets hide the pick-from-contacts entry; the click listener is still set, but the view
        // is gone.
        if (FunctionUtils.isTablet()) {
            chooseContactLayout.setVisibility(View.GONE);
        }
        chooseContactLayout.setOnClickListener(new AddEmgContactClickListener(this));
        //点击提交
        confirmButton.setOnClickListener(new AddEmgContactSubmitListener(this));

        // Guide variant: empty title, close icon in place of back, guide title text and the extra
        // tips line.
        if (this.bindSecurityGuide != null) {
            this.toolbar.setTitle("");
            this.toolbar.setNavigationIcon(R.drawable.title_close_btn);
            this.toolbar.setNavigationContentDescription(getString(R.string.close_btn_des));
            this.bindTipsText.setText(getResources().getString(R.string.find_pwd_ec_guide_title));
            this.findPwdGuideTips.setVisibility(View.VISIBLE);
        }

        if (this.toolbar != null) {
            // Binds the toolbar and its title as blur targets that react to scrolling in
            // scrollLayout.
            LayoutUtils.CompositeBlurTarget blurTarget = new LayoutUtils.CompositeBlurTarget();
            VToolbar toolbar = this.toolbar;
            blurTarget.addTopTarget(toolbar, LayoutUtils.createToolbarTitleTarget(toolbar));
            LayoutUtils.bindScrollViewBlur(scrollLayout, blurTarget);
        }
    }

    @Override
    public final void onContactPermissionAllow() {
        super.onContactPermissionAllow();

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setData(ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, PICK_CONTACT_REQUEST_CODE);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result is dropped for every request code, so a cancelled pick or region
        // choice changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PICK_CONTACT_REQUEST_CODE:
                // ContactInfoTask reads the chosen contact on a cached pool thread; the callback
                // posts FillContactInfoRunnable to the main handler, so the fields are filled on
                // the UI thread whichever thread delivers the result.
                ContactInfoCallback mContactInfoCallback = new ContactInfoCallback() {
                    @Override
                    public final void onContactInfoResult(String name, String number) {
                        MainHandlerHolder.getMainHandler().post(new FillContactInfoRunnable(AddEmgContactActivity.this, number, name));
                    }
                };
                ThreadPools.getCachedExecutor().execute(new ContactInfoTask(data, AddEmgContactActivity.this, mContactInfoCallback));
                break;
            // The region chooser returns regionPhoneCode; a missing or empty value leaves the
            // current code unchanged.
            case 6: //选择地区
                if (data != null) {
                    String regionPhoneCode = data.getStringExtra("regionPhoneCode");
                    if (!TextUtils.isEmpty(regionPhoneCode)) {
                        this.regionPhoneText.setText(regionPhoneCode);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        BaseView view = this.presenter.activity;
        if (view != null) {
            HashMap<String, String> params = view.getReportParams();
            params.put("widget_state", this.fromType);
            if (!TextUtils.isEmpty(this.safetyLevel)) {
                params.put("safetyLevel", this.safetyLevel);
            }
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.ADD_EMG_CONTACT_PAGE_SHOW, params);
        }
        BindSecurityGuideRspBean guide = this.bindSecurityGuide;
        if (guide != null) {
            BaseView guideView = this.presenter.activity;
            if (guideView != null) {
                HashMap<String, String> params = guideView.getReportParams();
                params.put("infor_bind", "1");
                params.put("guideSource", guide.getH5Scene());
                ReportSingleton.getInstance();
                ReportHelper.reportTraceEvent(true, ReportConstants.FIND_PWD_GUIDE_DIALOG_SHOW, params);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // In the guide variant, a close-click event is reported before the default back handling
        // finishes the page.
        if (this.bindSecurityGuide != null) {
            BaseView view = this.presenter.activity;
            if (view != null) {
                HashMap<String, String> params = view.getReportParams();
                com.evmerel.account.base.data.MapUtils.put("infor_bind_1", "1", params);
                ReportHelper.reportTraceEvent(true, ReportConstants.FIND_PWD_GUIDE_DIALOG_CLOSE_CLICK, params);
            }
        }
        super.onBackPressed();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Null check covers a destroy that happens before onBeforeToolbarSetup has created the
        // presenter.
        if (this.presenter != null) this.presenter.detachView(this);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        phoneNumber = savedInstanceState.getString("KEY_PHONENUMBER");
        areaCode = savedInstanceState.getString("KEY_AREACODE");
        contactName = savedInstanceState.getString("KEY_CONTACTNAME");
        if (!TextUtils.isEmpty(areaCode)) {
            this.regionPhoneText.setText(areaCode);
        }
        if (!TextUtils.isEmpty(phoneNumber)) {
            BBKAccountEditTextView editText = this.phoneInput.editText;
            if (editText != null) {
                editText.setTextWithFormat(phoneNumber);
            }
        }
        if (!TextUtils.isEmpty(contactName)) {
            this.nameInput.setText(contactName);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match those read in onRestoreInstanceState.
        outState.putString("KEY_PHONENUMBER", this.phoneInput.getText());
        outState.putString("KEY_AREACODE", this.regionPhoneText.getText().toString());
        outState.putString("KEY_CONTACTNAME", this.nameInput.getText());
    }

    /**
     * error is a string resource id, and 0 keeps the current text while only the visibility
     * changes. show also switches the phone divider line between its normal and red colours.
     */
    public final void showErrorTips(int error, boolean show) {
        getResources();
        if (error != 0) {
            this.errorTips.setText(error);
        }

        this.errorTips.setVisibility(show ? View.VISIBLE : View.GONE);
        this.phoneDividerLine.setColorWhiteToRed(show? true: false);
    }
}
