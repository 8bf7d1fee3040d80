/*
 * Lets the user enter either a phone number with a region code or a vivo number, validates it, and
 * hands it to InviteMemberCommitActivity to invite into the family group passed in the launch
 * intent. The group's randomNum is read before the views are built and is forwarded unchanged with
 * the account. A mode flag decides which input layout is visible, which field drives the next
 * button, and whether accountType 0 (phone) or 1 (vivo number) is sent. Results come back through
 * onActivityResult: request 10001 is the region chooser, 2 is the contacts picker, and 10002 is
 * the commit screen, whose OK result closes this screen with the same result. Text typed in each
 * mode is cached in fields so that toggling modes and saving or restoring state keep both inputs.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.report.EventReporter;
import com.evmerel.account.base.report.ReportKeys;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.PasswordUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.bean.HasFamilyGroup;
import com.evmerel.account.contacts.ContactPicker;
import com.evmerel.account.utils.AreaCodeUtils;
import com.evmerel.account.widget.CustomEditView;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.divider.VDivider;
import com.vivo.ic.VLog;

import java.util.HashMap;

/**
 * 输入邀请号码界面
 */
public class InviteMemberActivity extends BaseWhiteActivity {
    private static final String TAG = "InviteMemberActivity";

    /**
     * 是否为vivo号码输入模式
     */
    private boolean isVivoNumMode = false;
    private TextView regionCodeText;
    private LinearLayout phoneLayout;
    private RelativeLayout vivoLayout;
    private TextView switchModeText;
    /**
     * Starts as the region label's initial text. It is replaced by the region chooser's result or
     * by restored state, and is used both to validate the phone number and, after formatting, in
     * the commit intent.
     */
    private String regionCode;
    private TextView contactsText;
    private CustomEditView phoneNumEdit;
    private CustomEditView vivoNumEdit;
    private VDivider divider;
    private VButton nextButton;
    private HasFamilyGroup familyGroup;
    /**
     * Stays empty unless the launch intent carries a family group. It is passed through untouched
     * to InviteMemberCommitActivity.
     */
    protected String randomNum = "";
    private EventReporter statsReporter;
    /**
     * Last text seen in each mode's field, updated on every edit whatever the active mode. The
     * mode toggle writes it back into the field, and state saving stores it.
     */
    private String vivoNumInput = "";
    private String phoneNumInput = "";

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        VLog.i(TAG, "onActivityCreate()");
        // Forces the soft keyboard to show as soon as the input screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(R.layout.vigour_activity_invite_member);
        readFamilyGroupFromIntent();
        initViews();
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
    }

    private void readFamilyGroupFromIntent() {
        // A bad or wrongly typed extra is only logged. familyGroup and randomNum then keep their
        // defaults.
        try {
            Intent intent = getIntent();
            if (null != intent) {
                familyGroup = (HasFamilyGroup) intent.getSerializableExtra("familyGroup");
                if (null != familyGroup) {
                    randomNum = familyGroup.getRandomNum();
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    private void initViews() {
        statsReporter = new EventReporter();
        contactsText = findViewById(R.id.contacts);
        regionCodeText = findViewById(R.id.phone_region_num);
        switchModeText = findViewById(R.id.switch_login);
        vivoLayout = findViewById(R.id.vivo_num_layout);
        vivoNumEdit = findViewById(R.id.vivo_num_edit);
        vivoNumEdit.setHintText(getResources().getString(R.string.vivo_num_input_tip));
        divider = findViewById(R.id.input_divider);
        // On pad style the contacts entry is hidden with INVISIBLE, so it keeps its place in the
        // layout.
        if (FunctionUtils.isPadStyle()){
           contactsText.setVisibility(View.INVISIBLE);
        }
        if (FunctionUtils.isPadStyle()){
            FunctionUtils.adjustPadTitle(findViewById(R.id.titleLayout));
        }

        contactsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestContactAccess();
            }
        });

        switchModeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flip the mode, swap the visible layouts, then refill the newly shown field from
                // its cache.
                isVivoNumMode = !isVivoNumMode;
                updateInputMode();
                if (isVivoNumMode) {
                    vivoNumEdit.setText(vivoNumInput);
                } else {
                    phoneNumEdit.setText(phoneNumInput);
                }
            }
        });
        phoneLayout = findViewById(R.id.phone_num_layout);
        phoneNumEdit = findViewById(R.id.phone_num_edit);
        phoneNumEdit.setCleanBtnMaginEnd(0);
        phoneNumEdit.setHintText(getString(R.string.fg_invite_hint));
        phoneNumEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Captured once from the label's default text; later changes arrive through
        // onActivityResult or onRestoreInstanceState.
        regionCode = regionCodeText.getText().toString();

        nextButton = findViewById(R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation happens only when checkInput accepts the field of the active mode.
                if (checkInput()) {
                    commitInvite();
                }
            }
        });

        findViewById(R.id.phone_region_num_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the region row and its label open the chooser with request code 10001,
                // handled in onActivityResult.
                ChoseRegionActivity.start(InviteMemberActivity.this, 1, 10001);
            }
        });
        regionCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoseRegionActivity.start(InviteMemberActivity.this, 1, 10001);
            }
        });

        phoneNumEdit.setTextChangeListener(new CustomEditView.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onAfterText(String text) {
                // The next button follows only the field of the active mode. The text is still
                // cached so that switching modes shows it again.
                if (!isVivoNumMode) {
                    nextButton.setEnabled(!TextUtils.isEmpty(text));
                }
                phoneNumInput = text;
            }
        });

        vivoNumEdit.setTextChangeListener(new CustomEditView.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onAfterText(String text) {
                if (isVivoNumMode) {
                    nextButton.setEnabled(!TextUtils.isEmpty(text));
                }
                vivoNumInput = text;
            }
        });
        // isVivoNumMode is false on a fresh start, so this shows the phone layout, focuses the
        // phone field and disables next while that field is empty.
        updateInputMode();
        vivoNumEdit.setCleanBtnMaginEnd(0);
        if (isVivoNumMode) {
            vivoNumEdit.requestFocus();
            nextButton.setEnabled(!TextUtils.isEmpty(vivoNumEdit.getText()));
        } else {
            phoneNumEdit.requestFocus();
            nextButton.setEnabled(!TextUtils.isEmpty(phoneNumEdit.getText()));
        }
    }

    /**
     * Validates the field of the active mode. In vivo mode, input without "@" (or empty) goes to
     * PasswordUtils.checkVivoNum, while input such as "a@b" is checked with isValidVpdNum and
     * shows input_vpd_num on failure. In phone mode, an empty field or a number rejected by
     * isValidPhoneNum for the current regionCode shows a toast and returns false.
     */
    private boolean checkInput() {
        if (isVivoNumMode) {
            String vivoNum = vivoNumEdit.getText().toString().trim();
            if (TextUtils.isEmpty(vivoNum) || !vivoNum.contains("@")) {
                return PasswordUtils.checkVivoNum(this, vivoNum);
            } else {
                if (PasswordUtils.isValidVpdNum(vivoNum)) {
                    return true;
                } else {
                    showToast(R.string.input_vpd_num, 0);
                    return false;
                }
            }
        } else {
            String phoneNum = phoneNumEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNum)) {
                Toast.makeText(this, R.string.hint_cannot_empty, Toast.LENGTH_SHORT).show();
                return false;
            } else if (!PasswordUtils.isValidPhoneNum(phoneNum, regionCode)) {
                Toast.makeText(this, R.string.mobile_error, Toast.LENGTH_SHORT).show();
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * 跳转到邀请号码提交确认界面
     */
    private void commitInvite() {
        // checkBeforeRequest can stop the navigation even after checkInput has passed.
        if (!checkBeforeRequest()) {
            return;
        }

        // 1 marks a vivo number and 0 a phone number. Request 10002 and channel 0x03 are what
        // onActivityResult and the commit screen receive.
        int acountType;
        String account;
        if (isVivoNumMode) {
            acountType = 1;
            account = vivoNumEdit.getText().trim();
        } else {
            acountType = 0;
            account = phoneNumEdit.getText().trim();
        }
        InviteMemberCommitActivity.start(InviteMemberActivity.this, 10002,
                0x03, acountType, account,
                AreaCodeUtils.formatRegionCode(regionCode), randomNum);
    }

    /**
     * 选择手机通讯录号码回调
     */
    private void onPhoneContactPicked(String phoneNum, String name) {
        // The contact result is posted to the main handler, so the field is written on the main
        // thread whatever thread the callback runs on. An empty number changes nothing and is not
        // reported.
        MainHandlerHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(phoneNum)) {
                    sendStatistics();
                    // 设置获取到的手机号码
                    phoneNumEdit.setText(phoneNum);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VLog.i(TAG, "requestCode=" + requestCode + ",resultCode=" + resultCode);
        // Only RESULT_OK is handled, so a cancelled chooser, picker or commit screen leaves this
        // screen as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10001:
                    if (data == null) {
                        return;
                    }
                    String regionPhoneCode = data.getStringExtra("regionPhoneCode");
                    regionCode = regionPhoneCode;
                    regionCodeText.setText(regionPhoneCode);
                    break;
                // Request code 2 comes from onContactPermissionAllowed. The picked contact's
                // number is resolved and then put into the phone field.
                case 2:
                    new ContactPicker().queryPhoneNum(this, data, new ContactPicker.Callback2() {
                        @Override
                        public void onResult(String phoneNum, String name) {
                            onPhoneContactPicked(phoneNum, name);
                        }
                    });
                    break;
                // The commit screen succeeded, so pass its result on to this screen's caller and
                // close.
                case 10002:
                    setResult(resultCode);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VLog.i(TAG, "onDestroy()");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        VLog.i(TAG, "onRestoreInstanceState()");
        super.onRestoreInstanceState(savedInstanceState);
        // A missing mode key defaults to true (vivo mode), unlike the field's false default on a
        // fresh start.
        if (savedInstanceState != null) {
            phoneNumInput = savedInstanceState.getString("input_phone_num");
            vivoNumInput = savedInstanceState.getString("input_vivo_num");
            regionCode = savedInstanceState.getString("phone_region_code");
            isVivoNumMode = savedInstanceState.getBoolean("show_vivo_num_or_phone", true);
        }
        // The layout, focus and button state are rebuilt from the restored mode, because the views
        // were created before these fields were restored.
        updateInputMode();
        if (isVivoNumMode) {
            vivoNumEdit.requestFocus();
            vivoNumEdit.setText(vivoNumInput);
            nextButton.setEnabled(!TextUtils.isEmpty(vivoNumInput));
        } else {
            phoneNumEdit.requestFocus();
            phoneNumEdit.setText(phoneNumInput);
            nextButton.setEnabled(!TextUtils.isEmpty(phoneNumInput));
        }
        regionCodeText.setText(regionCode);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String vivoString = vivoNumEdit.getText().toString();
        // The cached text is preferred, and the field's current text is used only when the cache
        // is empty.
        outState.putString("input_vivo_num", TextUtils.isEmpty(vivoNumInput) ? vivoString : vivoNumInput);
        String phoneString = phoneNumEdit.getText().toString();
        outState.putString("input_phone_num", TextUtils.isEmpty(phoneNumInput) ? phoneString : phoneNumInput);
        outState.putBoolean("show_vivo_num_or_phone", isVivoNumMode);
        outState.putString("phone_region_code", regionCode);
    }

    /**
     * vpd账户与手机号切换
     */
    private void updateInputMode() {
        // The switch label always names the mode the user would switch to, not the one currently
        // shown.
        if (!isVivoNumMode) {
            vivoLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            switchModeText.setText(getResources().getString(R.string.input_vivo_num));
        } else {
            vivoLayout.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            switchModeText.setText(getResources().getString(R.string.input_phone_num));
        }
    }

    /**
     * 开始邀请界面
     */
    public static void start(Activity activity, HasFamilyGroup familyGroup, int flag) {
        // The caller receives this screen's result under the given flag as its request code.
        Intent intent = new Intent(activity, InviteMemberActivity.class);
        intent.putExtra("familyGroup", familyGroup);
        activity.startActivityForResult(intent, flag);
    }

    /**
     * 发送通讯录选择号码的上报
     */
    public void sendStatistics() {
        HashMap<String, String> reportParams = getReportParams();
        statsReporter.reportEvent(ReportKeys.getInstance().getContactPickedEvent(), reportParams);
    }

    @Override
    public void onContactPermissionAllowed() {
        super.onContactPermissionAllowed();
        // Opens the system contacts picker with request code 2; the selection returns in
        // onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
    }
}
