/*
 * Collects one emergency contact (a name plus a phone number with an area code) and hands it to an
 * EmgContactPresenter to save, finishing with RESULT_OK when the presenter calls back. The two
 * static starters choose the flow: the find-password flow carries completeRandomNum and
 * fromFindPwd, and the other flow carries randomNum and fromType. The intent is read before the
 * views are built, and setListeners runs from applyNavigationIcon, so it depends on the views that
 * initViews has already found. The name and phone can also come from the system contact picker or
 * a region chooser, and both return through onActivityResult.
 */
package com.evmerel.account.activity;

import brinorex.SpringEffectHelper;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.PasswordUtils;
import com.evmerel.account.base.utils.ViewUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.contact.ContactPicker;
import com.evmerel.account.contract.EmgContactPresenter;
import com.evmerel.account.contract.EmgContactView;
import com.evmerel.account.presenter.EmgContactPresenterImpl;
import com.evmerel.account.utils.AreaCodeUtils;
import com.evmerel.account.widget.CustomEditView;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.divider.VDivider;
import com.vivo.ic.VLog;

import java.util.regex.Pattern;

/**
 * 新增 紧急联系人 活动
 */
public class AddEmgContactActivity extends BaseWhiteActivity implements EmgContactView {
    private static final String TAG = "AddEmgContactActivity";
    private TextView titleText;
    private TextView errorText;
    private CustomEditView nameEdit;
    private CustomEditView phoneEdit;
    private TextView areaCodeText;
    private RelativeLayout regionLayout;
    private VDivider divider;
    private VButton saveButton;
    private ConstraintLayout contactLayout;
    private ConstraintLayout rootLayout;
    private TextView skipText;
    private EmgContactPresenter presenter;
    private String phoneNumber;
    private String areaCode;
    private String contactName;
    /**
     * Upper bound on the phone field's length, enforced by truncation in onTextChanged; the name
     * field is capped separately at 10 through setMaxLength.
     */
    private static int maxLength = 20;
    private String completeRandomNum;
    private String fromType;
    private String randomNum = "";
    private boolean fromFindPwd = false;

    /**
     * 启动界面
     *
     * @param activity
     * @param completeRandomNum
     * @param requestCode
     * @param fromFindPwd
     */
    public static void start(Activity activity, String completeRandomNum, int requestCode, boolean fromFindPwd) {
        Intent intent = new Intent(activity, AddEmgContactActivity.class);
        intent.putExtra("completeRandomNum", completeRandomNum);
        intent.putExtra("fromFindPwd", fromFindPwd);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动界面
     *
     * @param activity
     * @param randomNum
     * @param from
     * @param requestCode
     * @param fromType
     */
    public static void startWithRandomNum(Activity activity, String randomNum, String from, int requestCode, String fromType) {
        Intent intent = new Intent(activity, AddEmgContactActivity.class);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("from", from);
        intent.putExtra("fromType", fromType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void startAccountVerify() {
        AccountVerifyActivity.showTokenInvalidActivity(this, 2);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        // Keeps the keyboard shown on entry and stops the window from resizing or panning when it
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        setContentView(R.layout.activity_add_emg_contact);

        // Must run before the views and listeners are set up, because applyNavigationIcon and the
        // save handler branch on fromFindPwd and use the random numbers read here.
        getDataFromIntent();
        initViews();
        if (isAllPermissionGranted()) {
            // Page-show reporting and presenter.loadData run here only when every permission is
            // already granted at creation.
            onAllPermissionGranted2();
        }
    }

    protected void initViews() {
        presenter = new EmgContactPresenterImpl(this);

        ScrollView scrollView = this.findViewById(R.id.account_scroll_view);
        SpringEffectHelper.setSpringEffect(this, true, scrollView);

        titleText = findViewById(R.id.tv_title);
        FunctionUtils.setTextWeight(titleText, 60);
        if (FunctionUtils.isLiteMode()) {
            titleText.setGravity(Gravity.CENTER);
        }
        nameEdit = findViewById(R.id.name_edit);
        phoneEdit = findViewById(R.id.phone_edit);

        // 姓名输入框获取焦点并弹出输入键盘
        nameEdit.requestFocus();
        nameEdit.setFocusable(true);
        nameEdit.setFocusableInTouchMode(true);
        showInputKeypad(nameEdit);

        nameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        nameEdit.setMaxLength(10); // 紧急联系人最多输入10个字符
        phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        errorText = findViewById(R.id.error_text);
        divider = findViewById(R.id.under_line_view);
        regionLayout = findViewById(R.id.aec_region_wrapper);
        areaCodeText = findViewById(R.id.aec_region_text);
        ViewUtils.applyTextStyle(this, areaCodeText, 6);
        saveButton = findViewById(R.id.save_emg_contact_btn);
        contactLayout = findViewById(R.id.contact_wrapper);
        rootLayout = findViewById(R.id.contact_rootview);
        toolbar = findViewById(R.id.vivo_toolbar);
        skipText = findViewById(R.id.btn_skip);
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        setListeners();
        // Only the find-password flow gets a close-style icon, an in-page title in place of the
        // toolbar title, and a visible skip button.
        if (fromFindPwd) {
            toolbar.setTitle("");
            toolbar.setNavigationIcon(R.drawable.torviria_back_close_view_vigour_light_rom13_5_svg);
            toolbar.setNavigationContentDescription(getString(R.string.acc_res_tool_tip_back));
            titleText.setText(getResources().getString(R.string.emg_contact));
            skipText.setVisibility(View.VISIBLE);
        }
    }

    protected void setListeners() {
        nameEdit.setHintText(getString(R.string.account_contact_name_hit));
        phoneEdit.setHintText(getString(R.string.phone_number));

        // 初始化保存按钮为不可点击状态
        saveButton.setEnabled(false);

        //手机号：失去焦点时校验号码，获得焦点时隐藏错误提示
        phoneEdit.addFocusChangeListener(new CustomEditView.FocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Validation runs only when an EditText loses focus. Any other focus event hides
                // the error, reusing the last error text without changing it.
                if (!hasFocus && v instanceof EditText) {
                    checkPhoneNumber();
                } else {
                    showError(false, 0);
                }

            }
        });

        //手机号：输入字符串变化的监听器
        phoneEdit.addTextChangeListener(new CustomEditView.TextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the error state right away, so a stale error is not shown while
                // the user is typing.
                errorText.setVisibility(View.GONE);
                setDividerBackground(false);
                // Pasting 25 digits leaves the first 20. setText fires this listener again with 20
                // characters, which passes the check, so the truncation cannot loop.
                if (s.toString().length() > maxLength) {
                    phoneEdit.setText(s.toString().substring(0, maxLength));
                }
            }

            @Override
            public void afterTextChanged(String result) {
                saveButton.setEnabled(!TextUtils.isEmpty(nameEdit.getText().trim()) && !TextUtils.isEmpty(phoneEdit.getText().trim()));
            }
        });

        //姓名：输入字符串变化的监听器
        nameEdit.addTextChangeListener(new CustomEditView.TextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removes matched characters and leading underscores. When that changes the text,
                // it is written back, and the re-entrant call sees unchanged text and stops.
                String str = stripEmoji(s.toString());
                try {
                    if (!str.equals(s.toString())) {
                        nameEdit.setText(str);
                        // Puts the cursor after the surviving part of the inserted text. For
                        // example, typing a two-char surrogate pair into "ab" gives s="ab"+pair,
                        // start=2, count=2, length 4; str="ab" gives 2 + (2+2-4) = 2, which is the
                        // end of "ab".
                        int endIndex = start + (str.length() + count - s.length());
                        // Leaves the cursor where setText put it when the computed index falls
                        // outside the new text.
                        if (endIndex >= 0 && endIndex <= str.length()) {
                            nameEdit.setSelection(endIndex);
                        }
                    }
                } catch (Exception e) {
                    VLog.e(TAG, String.valueOf(e));
                }
            }

            @Override
            public void afterTextChanged(String result) {
                saveButton.setEnabled(!TextUtils.isEmpty(nameEdit.getText().trim()) && !TextUtils.isEmpty(phoneEdit.getText().trim()));
            }
        });

        regionLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the region chooser; its selected code comes back through the
                // request-code-6 branch of onActivityResult.
                ChoseRegionActivity.start(AddEmgContactActivity.this, 1, 6);
            }
        });

        if (FunctionUtils.isLiteMode()) {
            // In lite mode the contact-picker entry is hidden, so the contact-picking path cannot
            // start.
            contactLayout.setVisibility(View.GONE);
        }

        contactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the tap first, then asks for contact access; the picker itself opens
                // only in onContactPermissionAllowed.
                presenter.reportPickContactClick(fromType);
                requestContactAccess();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps that FunctionUtils rejects are ignored, so the save request goes out
                // only once.
                if (!FunctionUtils.isNotRapidClick()) {
                    return;
                }
                String phone = phoneEdit.getText();
                String regionNum  = areaCodeText.getText().toString();
                String name = nameEdit.getText();
                // Hides the keyboard before the presenter call so any error or next screen is not
                // covered by it.
                hideInputKeypad(null);
                if (fromFindPwd) {
                    // The area code is the text shown in the region label, run through
                    // AreaCodeUtils.formatAreaCode; each flow sends its own random number, and
                    // only the non-find-password flow sends fromType.
                    presenter.saveContactForFindPwd(name, AreaCodeUtils.formatAreaCode(regionNum), phone, completeRandomNum);
                } else {
                    presenter.saveContact(name, AreaCodeUtils.formatAreaCode(regionNum), phone, randomNum, fromType);
                }
            }
        });
    }

    /**
     * 把传递过来的参数赋到对应的数据结构体
     */
    private void getDataFromIntent() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // getStringExtra returns null for a missing extra, so a missing randomNum replaces
                // the field's empty-string default with null.
                randomNum = intent.getStringExtra("randomNum");
                intent.getStringExtra("from");
                fromType = intent.getStringExtra("fromType");
                // Defaults to false, so an intent from startWithRandomNum always selects the
                // ordinary save path.
                fromFindPwd = intent.getBooleanExtra("fromFindPwd", false);
                completeRandomNum = intent.getStringExtra("completeRandomNum");
            }
        } catch (Exception e) {
            // A failure while reading extras is logged and the screen continues with whatever
            // fields were set before it.
            VLog.e(TAG, "", e);
        }
    }

    /**
     * 填充联系人信息
     *
     * @param phone 手机号
     * @param name  姓名
     */
    private void fillContactInfo(String phone, String name) {
        // Posted as a Runnable on the main handler rather than applied inside the parse callback.
        // The name and phone are then set through setText, so the name still passes through the
        // emoji-stripping listener.
        MainHandlerHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                nameEdit.setText(name);
                phoneEdit.setText(phone);
            }
        });
    }

    /**
     * 除去字符串中的特殊字符
     *
     * @param s
     * @return
     */
    private String stripEmoji(String s) {
        String ret = "";
        try {
            // Matches two ranges of surrogate-pair characters and the range U+2600 to U+27FF. Any
            // exception leaves ret as "", so a failure here clears the name field.
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            ret = emoji.matcher(s).replaceAll("");
            ret = trimLeadingUnderscores(ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 去掉开头的下划线；全部是下划线时原样返回
     */
    private String trimLeadingUnderscores(String input) {
        int start = 0;
        // Stops at the first non-underscore. If every character is an underscore, start stays 0
        // and the loop never moves it, which gives the case noted above.
        for (int i = 0; i < input.length(); i++) {
            if (input.charAt(i) != '_') {
                start = i;
                break;
            }
        }
        return input.substring(start);
    }

    /**
     * 校验输入的手机号是否满足规则，不满足则提示出错信息
     */
    private void checkPhoneNumber() {
        String temp = phoneEdit.getText();
        // An empty field shows the phone_number string as the error, so a blank number is flagged
        // on blur.
        String checkNumber = temp == null ? "" : temp.toString();
        if (TextUtils.isEmpty(checkNumber)) {
            showError(true, R.string.phone_number);
        } else {
            // Format is checked only when the shown area code is exactly "+86". Any other code
            // clears the error without checking the number.
            if ("+86".contentEquals(areaCodeText.getText())) {
                showError(!PasswordUtils.isValidPhoneNumber(checkNumber.replace(" ", "")), // 去除空格校验
                        R.string.present_data_wrong);
            } else {
                showError(false, 0);
            }
        }
    }

    /**
     * 展示联系人信息出错情况(isShowError==true表示显示错误)
     *
     * @param isShowError
     * @param res
     */
    private void showError(boolean isShowError, int res) {
        Resources resources = getResources();

        // A zero res keeps the previous error text; callers pass 0 only when hiding the error.
        if (0 != res) {
            errorText.setText(res);
        }

        errorText.setVisibility(isShowError ? View.VISIBLE : View.GONE);
        int id = isShowError ? R.drawable.emg_contact_under_line_black_red_style : R.drawable.emg_contact_under_line_black_style;
        divider.setBackground(resources.getDrawable(id));
    }

    /**
     * 设置输入框下划线的样式
     *
     * @param isError
     */
    private void setDividerBackground(boolean isError) {
        if (isError) {
            divider.setBackground(ContextCompat.getDrawable(this, R.drawable.emg_contact_under_line_black_red_style));
        } else {
            divider.setBackground(ContextCompat.getDrawable(this, R.drawable.emg_contact_under_line_black_style));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picker or chooser results are ignored, so the fields keep their current
        // values.
        if (resultCode == Activity.RESULT_OK) {
            ContactPicker contactPicker;
            switch (requestCode) {
                case 0:
                    // Request code 0 is the contact pick started in onContactPermissionAllowed;
                    // parsed values are filled in asynchronously through fillContactInfo.
                    contactPicker = new ContactPicker();
                    contactPicker.parseContact(this, data, new ContactPicker.Callback2() {

                        @Override
                        public void onContactParsed(String phone, String name) {
                            // 填充联系人信息
                            fillContactInfo(phone, name);
                        }
                    });
                    return;
                case 6: //选择国家区号的返回码
                    if (null == data) {
                        return;
                    }
                    String regionPhoneCode = data.getStringExtra("regionPhoneCode");
                    // An empty or missing code keeps the area code shown before.
                    if (!TextUtils.isEmpty(regionPhoneCode)) {
                        areaCodeText.setText(regionPhoneCode);
                    }
                    break;
                default:
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (fromFindPwd) {
            // In the find-password flow the caller gets RESULT_OK even on back, and this has to be
            // set before super.onBackPressed finishes the activity.
            setResult(Activity.RESULT_OK);
            presenter.reportBackClick();
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Guards against a configuration change arriving before initViews has found the root
        // layout.
        if (null == rootLayout) {
            return;
        }
        if (FunctionUtils.isLandscape(getBaseContext())) {
            // Landscape gets 48dp start and end padding on the root, and portrait gets 40dp.
            FunctionUtils.setPaddingStartEnd(getBaseContext(), rootLayout, R.dimen.forty_eight_dp, R.dimen.forty_eight_dp);
        } else {
            FunctionUtils.setPaddingStartEnd(getBaseContext(), rootLayout, R.dimen.forty_dp, R.dimen.forty_dp);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaches this view so presenter callbacks after destruction do not reach dead views.
            presenter.detachView(this);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Keys mirror onSaveInstanceState. Empty values are skipped, so the values set by layout
        // or intent stay when nothing was typed.
        phoneNumber = savedInstanceState.getString("KEY_PHONENUMBER");
        areaCode = savedInstanceState.getString("KEY_AREACODE");
        contactName = savedInstanceState.getString("KEY_CONTACTNAME");
        if (!TextUtils.isEmpty(areaCode)) {
            areaCodeText.setText(areaCode);
        }
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneEdit.updateText(phoneNumber, false);
        }
        if (!TextUtils.isEmpty(contactName)) {
            nameEdit.setText(contactName);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("KEY_PHONENUMBER", phoneEdit.getText());
        outState.putString("KEY_AREACODE", areaCodeText.getText().toString());
        outState.putString("KEY_CONTACTNAME", nameEdit.getText());
    }

    @Override
    public void onContactPermissionAllowed() {
        super.onContactPermissionAllowed();
        // Request code 0 ties the picker result to the contact branch of onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();

        // Reports the page show with fromType before loading data through the presenter.
        presenter.reportPageShow(fromType);
        presenter.loadData();
    }

    @Override
    public void showErrorMessage(String message) {
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
        // Presenter-supplied errors show the same red underline as local validation; the next
        // phone edit clears both.
        setDividerBackground(true);
    }
}
