/*
 * Runs a guide screen that collects optional profile data: avatar, nickname, gender, birthday and
 * region, each prefilled from intent extras. launch packs a guide bean into extras. initContent
 * restores the region-dialog flags, inflates the layout and calls initViews, which copies the
 * extras into fields and binds the views. setupViews, run from applyNavigationIcon, shows only the
 * sections whose extra is non-null and wires their listeners. The presenter calls back through
 * PersonalInfoView methods such as setNickname, showPickRegionDialog and showNicknameError. The
 * save button gathers the current field and view state into a PersonalInfoVO and passes it to the
 * presenter.
 */
package com.evmerel.account.activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.evmerel.account.R;
import com.evmerel.account.avatar.BigAvatarActivity;
import com.evmerel.account.avatar.ClipImageActivity;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.bean.PersonalInfoVO;
import com.evmerel.account.base.hardware.AccountLocationManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.bean.AccountInfoGuideBean;
import com.evmerel.account.bean.PersonImage;
import com.evmerel.account.manager.AccountSessionManager;
import com.evmerel.account.presenter.PersonalInfoPresenter;
import com.evmerel.account.view.PersonalInfoView;
import com.evmerel.account.widget.CircleImageView;
import com.evmerel.account.widget.picker.DialogManager;
import com.evmerel.account.widget.picker.dialog.PickerDialog;
import com.torviria.widget.address.VAddressManager;
import com.torviria.widget.button.VButton;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.widget.common.AnimLinearLayout;
import com.vivo.widget.common.AnimRelativeLayout;

/**
 * 信息采集
 */
public class PersonalInfoGuideActivity extends BaseWhiteActivity implements PersonalInfoView,
        PickerDialog.OnDateSelectedListener {
    private static final String TAG = "PersonalInfoGuideActivity";
    private static final String LINE = "-";

    private TextView guideTitleView;

    private LinearLayout avatarLayout; //头像
    private CircleImageView avatarView;
    private View avatarEditIcon;

    private LinearLayout nicknameLayout; //昵称
    private EditText nicknameEdit;
    private AnimLinearLayout randomNicknameLayout;
    private TextView nicknameErrorView;

    private RelativeLayout genderLayout; //性别
    private RadioGroup genderGroup;

    private LinearLayout birthdayLayout; // 生日
    private AnimRelativeLayout birthdayRow;
    private TextView birthdayView;

    private LinearLayout locationLayout; //所在地
    private AnimRelativeLayout locationRow;
    private TextView locationView;

    private VButton submitButton;

    private PickerDialog pickerDialog;

    /**
     * Holds the avatar URLs from the intent extras; onActivityResult replaces the whole object
     * when the big-avatar screen returns a new image.
     */
    private PersonImage personImage = new PersonImage(); // 头像link
    /**
     * Starts as the intent extra and is overwritten by onBirthdaySelected; a null value hides the
     * birthday section.
     */
    private String birthday; // 生日
    private String gender; // 性别
    private String guideTitle; // 头部
    private String defaultNickname; // 昵称
    /**
     * Starts as the raw "local" extra and is replaced by the region picker's selection; it is sent
     * on save only after a pick sets regionSelected.
     */
    private String location; // 所在地区
    /**
     * Last nickname passed to setNickname, either the default or a random one from the presenter;
     * save compares the edit text against it to flag an unedited nickname.
     */
    private String originalNickname = ""; // 昵称

    private PersonalInfoPresenter presenter;

    private Toast toast;

    /**
     * Restore point for the 30-character limit: the watcher puts this value back when input grows
     * past the limit.
     */
    private String lastNickname; //最近一次合法编辑的昵称

    private VAddressManager addressManager;
    /** 地区对话框是否显示的状态 **/
    private boolean showAddressDialog = false;
    /** 地区对话框显示的地区 **/
    private String selectedRegions;
    /** 地区是否被选择的标志位 **/
    private boolean regionSelected;

    @Override
    public void showToast(int text, int duration) {
        // One Toast is reused so repeated messages replace each other; duration only takes effect
        // when the Toast is first created.
        if (toast != null) {
            toast.setText(text);
        } else {
            toast = Toast.makeText(BaseLib.getContext(), text, duration);
        }
        toast.show();
    }

  public static void launch(final Context context, AccountInfoGuideBean accountInfoGuideBean,
      String pkgName, String fromDetail) {
    // Returns without starting anything when the bean or its content is missing, because every
    // extra below except the title comes from the content.
    if (accountInfoGuideBean == null || accountInfoGuideBean.getGuideContent() == null) {
      return;
    }
    VLog.d(TAG, "accountInfoGuideBean=" + accountInfoGuideBean);
    VLog.d(TAG, "accountInfoGuideConfig=" +
        accountInfoGuideBean.getGuideContent());
    // The extra keys must match the keys read in initViews; location travels under "local".
    final Intent intent = new Intent(context, PersonalInfoGuideActivity.class);
    intent.putExtra("guideTitle", accountInfoGuideBean.getGuideTitle());
    intent.putExtra("birthday",
        accountInfoGuideBean.getGuideContent().getBirthdayContent());
    intent.putExtra("local", accountInfoGuideBean.getGuideContent().getLocalContent());
    intent.putExtra("defaultSmallAvatar",
        accountInfoGuideBean.getGuideContent().getDefaultSmallAvatar());
    intent.putExtra("defaultBigAvatar",
        accountInfoGuideBean.getGuideContent().getDefaultBigAvatar());
    intent.putExtra("defaultTinyAvatar",
        accountInfoGuideBean.getGuideContent().getDefaultTinyAvatar());
    intent.putExtra("defaultWebpAvatar",
        accountInfoGuideBean.getGuideContent().getDefaultWebpAvatar());
    intent.putExtra("defaultNickname",
        accountInfoGuideBean.getGuideContent().getDefaultNickname());
    intent.putExtra("gender",
        accountInfoGuideBean.getGuideContent().getDefaultGender());
    intent.putExtra("loginpkgName", pkgName);
    intent.putExtra("fromDetail", fromDetail);
    // The intent is started through the session manager, and the context is used only to build the
    // intent's target.
    AccountSessionManager.getInstance().startActivity(intent);
  }

    protected void setupViews() {
        // The toolbar's first item acts as a skip action: it reports the skip and closes the guide
        // without saving.
        if (toolbar != null) {
            toolbar.l(getString(R.string.loading_ok), 0);
            if (toolbar.u(0) != null && toolbar.u(0) instanceof TextView) {
                TextView textView = (TextView) toolbar.u(0);
                if (textView != null) {
                    textView.setTextColor(ContextCompat.getColor(this, R.color.torviria_vtoolbar_primary_default_rom14_5));
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            presenter.reportSkipClick();
                            finish();
                        }
                    });
                }
            }
        }
        // 设置主题
        if (!TextUtils.isEmpty(guideTitle)) {
            guideTitleView.setText(guideTitle);
        }

        // 头像
        if (personImage.getSmallAvatar() != null) {
            avatarLayout.setVisibility(View.VISIBLE);
            loadAvatar(personImage.getSmallAvatar());
            avatarEditIcon.setVisibility(View.VISIBLE);
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FunctionUtils.isNotRapidClick()) {
                        presenter.reportItemClick(1);
                        BigAvatarActivity.startForResult(PersonalInfoGuideActivity.this, personImage.getBiggerAvatar(),
                                false, false, 2,
                                2);
                    }
                }
            });
        }
        // 昵称
        if (defaultNickname != null) {
            nicknameLayout.setVisibility(View.VISIBLE);
            // The default name is set before the watcher is attached, so lastNickname is set to it
            // here and the button's initial state is set after all sections.
            setNickname(defaultNickname);
            lastNickname = defaultNickname;
            nicknameEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    nicknameErrorView.setVisibility(View.GONE);
                }

                @Override
                public void afterTextChanged(Editable s) {
          // The save button follows the trimmed text, so a nickname made only of spaces disables
          // it.
          if (TextUtils.isEmpty(nicknameEdit.getText().toString().trim())) {
                        submitButton.setEnabled(false);
                    } else {
                        submitButton.setEnabled(true);
                    }
                    // Example: typing a 31st character shows the toast and puts the previous
                    // 30-character text back with the cursor at its end. That setText runs the
                    // watcher again with the restored text, which only stores the same value in
                    // lastNickname.
                    if (s.length() > 30) {
                        showToast(R.string.nickname_num_error, Toast.LENGTH_SHORT);
                        nicknameEdit.setText(lastNickname);
            nicknameEdit.setSelection(lastNickname.length());
                    } else {
                        lastNickname = s.toString();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
            });
            randomNicknameLayout.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
                    presenter.reportRefreshNicknameClick();
                    // The presenter answers with setNickname, which also updates originalNickname,
                    // so an untouched random nickname is still flagged as default on save.
                    presenter.requestRandomNickname();
                }
            });
        }
        // 性别
        if (gender != null) {
            genderLayout.setVisibility(View.VISIBLE);
            genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Item numbers used in reports on this screen: 1 avatar, 4 gender, 5 birthday,
                    // 6 region.
                    presenter.reportItemClick(4);
                    presenter.reportItemChanged(4, true, "");
                }
            });
        }

        // 生日
        if (birthday != null) {
            birthdayLayout.setVisibility(View.VISIBLE);
            birthdayView.setText(birthday);
            birthdayRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FunctionUtils.isNotRapidClick()) {
                        presenter.reportItemClick(5);
                        showBirthdayDialog();
                    }
                }
            });
        }

        // 地区
        if (location != null) {
            locationLayout.setVisibility(View.VISIBLE);
            // The stored location is converted to a region id and then to display text; the
            // location field itself stays unchanged until the user picks a region.
            String regionId = AccountLocationManager.getInstance().convertToRegionId(location);
            String location = AccountLocationManager.formatRegion(regionId);
            locationView.setText(location);
            locationRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FunctionUtils.isNotRapidClick()) {
                        presenter.reportItemClick(6);
                        // The presenter is expected to answer with showPickRegionDialog.
                        presenter.requestRegions();
                    }
                }
            });
        }
    // 如果昵称已填则可以点击保存
        if (defaultNickname != null && TextUtils.isEmpty(nicknameEdit.getText().toString())) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
        // 保存按钮
        submitButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
                PersonalInfoVO personInfo = new PersonalInfoVO();
                // Collects the names of the sections that will be saved, each followed by "-".
                // Example: a nickname plus a female choice gives "昵称-性别-"; 所在地 is added last with
                // no separator.
                String modifyInfo = "";
                if (!TextUtils.isEmpty(personImage.toString())) {
                    modifyInfo += "头像" + LINE;
                }
                if (!TextUtils.isEmpty(nicknameEdit.getText().toString())) {
                    modifyInfo += "昵称" + LINE;
          personInfo.setNickname(nicknameEdit.getText().toString());
                }
                // Gender codes sent on save: 1 male, 2 female, 0 when neither button is checked.
                if (genderGroup.getCheckedRadioButtonId() == R.id.male_sex) {
                    modifyInfo += "性别" + LINE;
                    personInfo.setGender(1);
                } else if (genderGroup.getCheckedRadioButtonId() == R.id.female_sex) {
                    modifyInfo += "性别" + LINE;
                    personInfo.setGender(2);
                } else {
                    personInfo.setGender(0);
                }
                // Only a birthday containing "-", such as one set from the picker, is sent; any
                // other value is replaced by an empty string.
                if (birthday != null && birthday.contains("-")) {
                    modifyInfo += "生日" + LINE;
                    personInfo.setBirthday(birthday);
                } else {
                    personInfo.setBirthday("");
                }
                // The region is sent only after a picker selection, so the prefilled location
                // extra alone is sent as an empty string.
                if (!TextUtils.isEmpty(location) && regionSelected) {
                    modifyInfo += "所在地";
                    personInfo.setLocation(location);
                } else {
                    personInfo.setLocation("");
                }
                // Flag is 1 when the nickname equals the last one set by setNickname, meaning the
                // user did not edit it, and 0 otherwise.
                if (originalNickname != null && originalNickname
                        .equals(nicknameEdit.getText().toString())) {
                    personInfo.setIsDefaultNickname(1);
                } else {
                    personInfo.setIsDefaultNickname(0);
                }
        presenter.savePersonalInfo(personImage, personInfo, modifyInfo);
            }
        });
    }

    /**
     * Does nothing for an empty URL. Otherwise it loads the image as a bitmap without animation
     * and uses the image currently shown as the placeholder, so the old avatar stays visible until
     * the new one loads.
     */
    public void loadAvatar(String url) {
        if (!TextUtils.isEmpty(url)) {
            VLog.d(TAG, "avatarUrl: " + url);
            RequestBuilder requestBuilder = Glide.with(getApplicationContext())
                    .asBitmap();
            requestBuilder.load(url);
            ((RequestBuilder) ((RequestBuilder) requestBuilder.dontAnimate()).placeholder(avatarView.getDrawable()))
                    .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(avatarView));
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
    super.initContent(savedInstanceState);

    // Dialog flags are restored before any views exist; they are used later when
    // applyNavigationIcon runs.
    if (savedInstanceState != null) {
      showAddressDialog = savedInstanceState.getBoolean("isShowAddressDialog", false);
      selectedRegions = savedInstanceState.getString("regions");
        }

        setContentView(R.layout.activity_personal_info_guide);
        initViews();

        // Data loading and exposure reporting start at this point only when permissions are
        // already granted; otherwise they wait for the onAllPermissionGranted2 callback.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    protected boolean shouldShowNavigationIcon() {
        return false;
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        // setupViews depends on the fields and views filled by initViews, and the dialog is
        // reopened only after the rows are wired.
        setupViews();
        // 如果地理位置对话框是显示的，通过重新显示来恢复页面的原始显示状态
        if (showAddressDialog) {
            showPickRegionDialog(selectedRegions);
        }
    }

    @Override
    public void onBirthdaySelected(String dateStr) {
    // Updates both the visible text and the birthday field, because save reads the field and the
    // picker is seeded from the text.
    VLog.d(TAG, "doRequest");
    birthdayView.setText(dateStr);
    birthday = dateStr;
        if (presenter != null) {
            presenter.reportItemChanged(5, true, "");
        }
    }

    /**
     * Back presses are consumed without calling super, so this screen can be left only through
     * skip or the flows started from it.
     */
    @Override
    public void onBackPressed() {
        return;
    }

    @Override
    public void startRealNameVerify() {
        AccountVerifyActivity.showTokenInvalidActivity(this, 2006);
    }

    @Override
    public void showNicknameError(String errorMsg) {
    if (!TextUtils.isEmpty(errorMsg)) {
      nicknameErrorView.setVisibility(View.VISIBLE);
      nicknameErrorView.setText(errorMsg);
    } else {
      VLog.i(TAG, "nickname error tips is null");
    }
    }

    @Override
    public void showPickRegionDialog(String region) {
        VLog.d(TAG, "showPickRegionDialog");
        if (isFinishing()) {
            return;
        }
      // The region is stored before the empty check, so saved state always reflects the last
      // request, even an empty one.
      selectedRegions = region;
        if (TextUtils.isEmpty(region)) {
            return;
        }
    // The address builder and its listener are created once and reused for later openings.
    if (addressManager == null) {
      VAddressManager.a builder = new VAddressManager.a(this, VAddressManager.AddressType.DIALOG,
          new VAddressManager.b_2() {
            @Override
            public void a(String[] selectedValues) {
              if (presenter != null) {
                presenter.reportItemChanged(6, true, "");
                    }
              // A pick closes the dialog state, marks the region as chosen for save, and shows the
              // regions joined with "-".
              regionSelected = true;
              showAddressDialog = false;
              location = AccountLocationManager.getInstance().toLocation(selectedValues);
              String region = AccountLocationManager.getInstance().joinRegions(selectedValues, LINE);
              locationView.setText(region);
            }
          });
      builder.n(getString(R.string.please_choose));
            builder.o(false);
            addressManager = builder.m();
        }
        VLog.d(TAG, "regionString," + region);
        addressManager.f(null, region, AccountLocationManager.getInstance().toRegionIds(location));
        // Set after showing so that onSaveInstanceState records an open dialog.
        showAddressDialog = true;
  }

    @Override
    public void startVerifyForResult() {
        AccountVerifyActivity.showTokenInvalidActivity(this, 7);
    }

    protected void initViews() {
        // The presenter is created here, before any click listener or permission callback can use
        // it.
        presenter = new PersonalInfoPresenter(this);
        Intent intent = getIntent();
        guideTitle = intent.getStringExtra("guideTitle");
        birthday = intent.getStringExtra("birthday");
    location = intent.getStringExtra("local");
        personImage.setSmallAvatar(intent.getStringExtra("defaultSmallAvatar"));
        personImage.setBiggerAvatar(intent.getStringExtra("defaultBigAvatar"));
        personImage.setTinyAvatar(intent.getStringExtra("defaultTinyAvatar"));
        personImage.setWebpAvatar(intent.getStringExtra("defaultWebpAvatar"));
        personImage.setDefaultPersonalizedAvatar(false);
        defaultNickname = intent.getStringExtra("defaultNickname");
        gender = intent.getStringExtra("gender");
        loginpkgName = intent.getStringExtra("loginpkgName");
        fromDetail = intent.getStringExtra("fromDetail");
        guideTitleView = findViewById(R.id.guide_title);
        // Field values are copied from the extras before the views are looked up; setupViews needs
        // both.
        FunctionUtils.adjustTextView(guideTitleView, 60);
        avatarLayout = findViewById(R.id.avatar);
        avatarView = findViewById(R.id.top_head_image);
        avatarEditIcon = findViewById(R.id.top_head_operation_layout);
        nicknameLayout = findViewById(R.id.nick_name);
        nicknameEdit = findViewById(R.id.nick_name_et);
        randomNicknameLayout = findViewById(R.id.refresh_nick_name_layout);
        nicknameErrorView = findViewById(R.id.nick_name_error_tv);
        genderLayout = findViewById(R.id.gender);
        genderGroup = findViewById(R.id.gender_layout);
        birthdayLayout = findViewById(R.id.birthday);
        birthdayRow = findViewById(R.id.birthday_row);
        birthdayView = findViewById(R.id.birthday_tv);
        locationLayout = findViewById(R.id.location);
        locationRow = findViewById(R.id.region_row);
        locationView = findViewById(R.id.region_tv);
        submitButton = findViewById(R.id.bottom_save_layout);
    }

    @Override
    public void onInfoSaved(PersonalInfoVO personalInfoVO) {
    }

    @Override
    public void onInfoUpdated(String nickname, String headImageUrl,
        String headImageUrlDecode, String headImageBigUrl, String headImageTinyUrl,
        int result, String msg) {

    }

    @Override
    public void startClipImage(String headImagePath) {
        ClipImageActivity.startClipImageDefault(this, headImagePath, 8, 2);
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        // Called from initContent when permissions already exist and otherwise by the permission
        // flow; it loads the presenter's data and reports page exposure.
        this.presenter.loadData();
        this.presenter.reportPageExposure();
    }

    @Override
    public void setNickname(String nickname) {
    // Recorded as the baseline for the default-nickname flag on save; requesting focus places the
    // cursor in the nickname field.
    originalNickname = nickname;
        nicknameEdit.requestFocus();
        nicknameEdit.setText(nickname);
        if (!TextUtils.isEmpty(nickname)) {
            // The cursor is moved to the end of the new text; an exception from setSelection is
            // only logged.
            try {
                nicknameEdit.setSelection(nickname.length());
            } catch (Exception e) {
                VLog.e(TAG, "", e);
      }
            }
        }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // -1 is Activity.RESULT_OK and 2 is the request code used when opening BigAvatarActivity. Only
    // a returned image with a non-empty small URL is shown and marked as personalized, and then
    // the edit icon is hidden.
    if (resultCode == -1 && requestCode == 2 && data != null
        && data.getExtras() != null) {
      this.personImage = ((PersonImage) data.getSerializableExtra("personalImage"));
      VLog.i(TAG, String.valueOf(this.personImage));
      if (this.personImage != null && !TextUtils
          .isEmpty(this.personImage.getSmallAvatar())) {
        loadAvatar(this.personImage.getSmallAvatar());
        this.personImage.setDefaultPersonalizedAvatar(true);
        avatarEditIcon.setVisibility(View.GONE);
        presenter.reportItemChanged(1, true, "");
    }
    }
    }

    @Override
    protected void onDestroy() {
    super.onDestroy();
    // Detaches the presenter from this view once the activity is destroyed.
    presenter.detachView(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    // 将显示状态带入状态bundle
    outState.putBoolean("isShowAddressDialog", showAddressDialog);
        // Pairs with the reads in initContent and the reopen in applyNavigationIcon.
        outState.putString("regions", selectedRegions);
    }

    private void showBirthdayDialog() {
        VLog.d(TAG, "showBirthdayDialog");
        if (isFinishing()) {
            return;
        }
        // The picker starts at whatever the birthday row shows, either the prefilled text or the
        // last picked date.
        String str = birthdayView.getText()
                .toString();
        String title = getResources().getString(R.string.birthday);
        pickerDialog = DialogManager.showDatePickerDialog(this, getSupportFragmentManager(),
                "BirthdayDialog", str, title, 3);
        // The selected date comes back through onBirthdaySelected.
        pickerDialog.setOnDateSelectedListener(this);
    }
}
