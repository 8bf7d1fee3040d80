/*
 * Collects an invitee for a family group either as a phone number with a region code, typed or
 * picked from contacts, or as an account number or email; showAccountNumOrPhone picks the mode,
 * false meaning phone. Callers open it through startForResult with the family group, whose random
 * number is kept, and pageFrom. Clicks and text changes go to separate listener classes that
 * receive this activity. onActivityResult reads a picked contact on a cached thread pool and posts
 * the phone number back to the main thread, applies a returned region code under 10001, and under
 * 10002 hands the result to the caller and finishes. Typed input, mode and region code survive
 * recreation through the saved instance state.
 */
package com.evmerel.account.feature.family.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.listeners.AsyncResultRunnable;
import app.report.ReportHelper;
import app.account.ui.BaseLoginActivity;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.HasFamilyGroup;
import com.evmerel.account.base.helper.ContactInfoCallback;
import com.evmerel.account.base.helper.ContactInfoTask;
import com.evmerel.account.base.utils.FontFamilyUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.ThreadPools;
import com.evmerel.account.base.widget.ClickableTextView;
import com.evmerel.account.base.widget.CustomEditView;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.divider.VDivider;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

public class InviteMemberActivity extends BaseLoginActivity {

    private static final String TAG = "InviteMemberActivity";

    public ReportHelper presenter;
    public LinearLayout inviteMemberLayout;
    public String regionPhoneCode;
    public ClickableTextView contactIcon;
    public TextView regionPhoneCodeText;
    public LinearLayout choosePhoneRegionLayout;
    public RelativeLayout accountNumRow;
    public LinearLayout phoneNumberRow;
    public VDivider phoneDivider;
    public CustomEditView phoneNumberInput;
    public ClickableTextView switchInviteModeText;
    public CustomEditView accountNumInput;
    public VButton inviteButton;

    public boolean showAccountNumOrPhone = false;//记录当前是否展示ROM账号
    public int pageFrom;
    public String randomNum = "";
    public String inputAccountNum = "";
    public String inputPhoneNum = "";

    /**
     * The caller receives this page's result under request code 10001; the family group is read
     * back with getSerializableExtra, so it has to arrive as a Serializable extra.
     */
    public static void startForResult(BaseLoginActivity context, HasFamilyGroup hasFamilyGroup, int pageFrom) {
        Intent intent = new Intent(context, InviteMemberActivity.class);
        intent.putExtra("familyGroup",hasFamilyGroup);
        intent.putExtra("pageFrom", pageFrom);
        context.startActivityForResult(intent, 10001);
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle bundle) {
        VLog.i(TAG, "onActivityCreate()");
        setContentView(R.layout.invite_member_activity);
        // Any exception while reading extras is only logged, leaving randomNum and pageFrom as
        // they were; pageFrom is 0 when the extra is absent.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                HasFamilyGroup familyGroup = (HasFamilyGroup) intent.getSerializableExtra("familyGroup");
                if (familyGroup != null) {
                    randomNum = familyGroup.getRandomNum();
                }
                pageFrom = intent.getIntExtra("pageFrom",0);
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }


        presenter = new ReportHelper();
        contactIcon = findViewById(R.id.iv_contact);
        inviteMemberLayout = findViewById(R.id.ll_invite_mermber);
        regionPhoneCodeText = findViewById(R.id.tv_region_phone_code);
        choosePhoneRegionLayout = findViewById(R.id.choose_phone_region);
        switchInviteModeText = findViewById(R.id.tv_switch_invate);
        accountNumRow = findViewById(R.id.ll_invite_vivo_num);
        accountNumInput = findViewById(R.id.cet_vivo_num_input);
        accountNumInput.setHintText(getResources().getString(R.string.please_input_email_vivo_num));
        phoneDivider = findViewById(R.id.rl_invate_phone_divider);
        // INVISIBLE hides the contact icon on tablets but keeps its space in the row.
        if (FunctionUtils.isTablet()) {
            contactIcon.setVisibility(View.INVISIBLE);
        }
        // Sets the default code and, since choosePhoneRegionLayout is already found, its spoken
        // description; regionPhoneCode is read back from this text further down, so it starts as
        // +86.
        updateRegionCode("+86");
        FontFamilyUtils.applyDefaultTextStyle((TextView) findViewById(R.id.tv_invite_title));
        contactIcon.setOnClickListener(new InviteMemberClickListener(this));
        switchInviteModeText.setOnClickListener(new InviteMemberToggleListener(this));
        phoneNumberRow = findViewById(R.id.rl_invate_phone);
        phoneNumberInput = findViewById(R.id.cet_phone_number);
        phoneNumberInput.setHintText(getString(R.string.phone_number_hint));
        phoneNumberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        regionPhoneCode = regionPhoneCodeText.getText().toString();
        inviteButton = findViewById(R.id.btn_invate);
        inviteButton.setOnClickListener(new InviteMemberSubmitListener(this));
        choosePhoneRegionLayout.setOnClickListener(new ChooseRegionClickListener(this));
        // The phone and account inputs each get their own watcher class.
        phoneNumberInput.textChangeListener = new InviteMemberEditWatcher(this);
        accountNumInput.textChangeListener = new InviteMemberEditWatcherInverse(this);

        // On a fresh start the flag still holds its initial false, so the phone row is shown and
        // the phone branch below runs; a saved mode is applied later in onRestoreInstanceState.
        updateInputMode();

        if (showAccountNumOrPhone) {
            // Focus is not requested while TalkBack is enabled.
            if(!FunctionUtils.sMIsTalkbackEnable){
                accountNumInput.requestFocus();
            }
            // The invite button is enabled only when the visible input already holds text.
            inviteButton.setEnabled(!TextUtils.isEmpty(accountNumInput.getText()));

        } else {
            if(!FunctionUtils.sMIsTalkbackEnable){
                phoneNumberInput.requestFocus();
            }
            inviteButton.setEnabled(!TextUtils.isEmpty(phoneNumberInput.getText()));
        }
        // Calls the base onCancel2 only when all permissions are already granted.
        if (isAllPermissionGranted()) {
            super.onCancel2();
        }
    }

    @Override
    public final void onContactPermissionAllow() {
        super.onContactPermissionAllow();
        // Opens the system contact picker; its result comes back under request code 2.
        Intent intent = new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent,
                2);
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VLog.d(TAG, "requestCode=" + requestCode + ",resultCode=" + resultCode + "");
        // Any result other than RESULT_OK is ignored, so cancelled results for codes 2, 10001 and
        // 10002 change nothing here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    ContactInfoCallback callback = new ContactInfoCallback() {
                        @Override
                        public final void onContactInfoResult(String phoneNum, String name) {
                            // The callback may run on the executor thread, so the phone number is
                            // posted to the main handler wrapped with code 1; the contact name is
                            // dropped.
                            MainHandlerHolder.getMainHandler().post(new AsyncResultRunnable(InviteMemberActivity.this, 1, phoneNum));
                        }
                    };
                    // Contact reading runs off the main thread on the cached pool, given the
                    // returned intent.
                    ThreadPools.getCachedExecutor().execute(new ContactInfoTask(data, this, callback));
                    break;
                case 10001:
                    // Without data the region code stays as it was.
                    if (data == null) {
                        return;
                    }
                    // If the extra is missing, null reaches updateRegionCode, which empties the
                    // text and keeps the old description.
                    regionPhoneCode = data.getStringExtra("regionPhoneCode");
                    updateRegionCode(regionPhoneCode);
                    break;
                case 10002:
                    // Passes RESULT_OK on to whoever started this page, then closes it.
                    setResult(resultCode);
                    finish();
                    break;
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        VLog.i(TAG, "onConfigurationChanged");
        // Reapplies list padding of 0 to the form after each configuration change.
        FunctionUtils.setListContentPadding(InviteMemberActivity.this, inviteMemberLayout,0);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        VLog.i(TAG, "onDestroy()");
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        VLog.i(TAG, "onRestoreInstanceState()");
        super.onRestoreInstanceState(savedInstanceState);
        //恢复保存的数据
        if(savedInstanceState != null){
            inputPhoneNum = savedInstanceState.getString("input_phone_num");
            inputAccountNum = savedInstanceState.getString("input_vivo_num");
            regionPhoneCode = savedInstanceState.getString("phone_region_code");
            // Defaults to account mode when the flag is missing, though onSaveInstanceState always
            // writes it.
            showAccountNumOrPhone = savedInstanceState.getBoolean("show_vivo_num_or_phone", true);
        }

        // The mode is applied before focus and text so the restored input is the visible one.
        updateInputMode();

        if (showAccountNumOrPhone) {
            // Unlike setup, focus here is requested even with TalkBack on.
            accountNumInput.requestFocus();
            accountNumInput.setText(inputAccountNum);
            inviteButton.setEnabled(!TextUtils.isEmpty(inputAccountNum));

        } else {
            phoneNumberInput.requestFocus();
            phoneNumberInput.setText(inputPhoneNum);
            inviteButton.setEnabled(!TextUtils.isEmpty(inputPhoneNum));
        }
        // Restores both the shown code and its description from the saved value.
        updateRegionCode(regionPhoneCode);
    }

    /**
     * 保存数据
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Each saved value prefers the matching field when non-empty, otherwise the live input
        // text; for example an empty inputAccountNum with abc typed saves abc.
        String savedInputAccountNum = accountNumInput.getText();
        outState.putString("input_vivo_num", !TextUtils.isEmpty(inputAccountNum) ? inputAccountNum : savedInputAccountNum);

        String savedInputPhoneNum = phoneNumberInput.getText();
        outState.putString("input_phone_num", !TextUtils.isEmpty(inputPhoneNum) ? inputPhoneNum : savedInputPhoneNum);
        outState.putBoolean("show_vivo_num_or_phone", showAccountNumOrPhone);
        outState.putString("phone_region_code", regionPhoneCode);
    }

    public final void updateRegionCode(String regionCode) {
        regionPhoneCodeText.setText(regionCode);
        if (choosePhoneRegionLayout != null) {
            // substring(1) drops the first character, so +86 becomes 86 and the description reads
            // the area code label, 86, then the drop-down label, joined by commas.
            if (!TextUtils.isEmpty(regionCode) && regionCode.length() >= 1) {
                String regionPhoneCodeDescription = BaseLib.getContext().getString(R.string.area_code)
                        + "," + regionCode.substring(1) + ","
                        + BaseLib.getContext().getString(R.string.region_code_down_btn_des);
                choosePhoneRegionLayout.setContentDescription(regionPhoneCodeDescription);
            }
        }
    }

    /**
     * False shows the phone row with its divider, true shows the account row without the divider,
     * and each mode sets its own switch text resource.
     */
    public final void updateInputMode() {
        if (!showAccountNumOrPhone) {
            accountNumRow.setVisibility(View.GONE);
            phoneNumberRow.setVisibility(View.VISIBLE);
            phoneDivider.setVisibility(View.VISIBLE);
            switchInviteModeText.setText(getResources().getString(R.string.input_email_vivo));
        } else {
            accountNumRow.setVisibility(View.VISIBLE);
            phoneNumberRow.setVisibility(View.GONE);
            phoneDivider.setVisibility(View.GONE);
            switchInviteModeText.setText(getResources().getString(R.string.input_phone_num));
        }
    }
}
