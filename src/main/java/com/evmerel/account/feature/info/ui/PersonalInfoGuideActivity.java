/*
 * Collects optional profile details on a guide screen: avatar, nickname, gender, birthday and
 * region. Each section appears only when the launching intent carried a default for it. start
 * packs the guide config into extras. onBeforeToolbarSetup restores the region-picker state,
 * inflates the layout, creates the presenter and runs initViews, which copies the extras into
 * fields and binds views. applyStatusBarStyle then fills each section and wires its listeners, so
 * it relies on initViews having run. Picker callbacks write results back into the same fields and
 * report through the presenter, and the picker flag and region data are saved across recreation.
 */
package com.evmerel.account.feature.info.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import address.picker.AddressDialog;
import app.account.ui.BaseLoginActivity;
import compat.ContextHelper;
import com.evmerel.account.R;
import com.evmerel.account.base.bean.PersonalInfoVO;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.hardware.AccountLocationManager;
import com.evmerel.account.base.utils.AccessibilityUtils;
import com.evmerel.account.base.utils.DensityUtils;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.base.widget.SymbolIconUtils;
import com.evmerel.account.feature.info.bean.NextOperatorBean;
import com.evmerel.account.feature.info.bean.PersonImage;
import com.evmerel.account.feature.info.presenter.PersonalInfoPresenter;
import com.torviria.vbaseres.token.SymbolType;
import com.torviria.widget.address.VAddressManager;
import com.torviria.widget.button.VButton;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.widget.common.AnimLinearLayout;
import com.vivo.widget.common.AnimRelativeLayout;
import app.switchui.CommonUtils;
import account.dialog.BirthdayPickerDialog;
import image.GlideTargetListener;
import account.info.view.PersonalInfoView;
import menu.MenuItemView;
import app.navigation.AccountVerifyNavigator;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import toolbar.ToolbarUtils;
import tint.ColorTintUtils;

import java.util.HashMap;

public class PersonalInfoGuideActivity extends BaseLoginActivity implements PersonalInfoView, BirthdayPickerDialog.Callback {

    private static final String TAG = "PersonalInfoGuideActivity";

    /**
     * Bundle keys for the region-picker state; the keys after them name intent extras written by
     * start and read back by initViews, so both sides must use the same strings.
     */
    private static final String KEY_SHOW_ADDRESS_DIALOG = "isShowAddressDialog";
    private static final String KEY_REGIONS = "regions";
    private static final String KEY_GUIDE_TITLE = "guideTitle";
    private static final String KEY_BRITHDAY = "birthday";
    private static final String KEY_LOCAL = "local";
    private static final String KEY_DEFAULT_SMALLAVATAR = "defaultSmallAvatar";
    private static final String KEY_DEFAULT_BIGAVATAR = "defaultBigAvatar";
    private static final String KEY_DEFAULT_TINYAVATAR = "defaultTinyAvatar";
    private static final String KEY_NICKNAME = "defaultNickname";
    private static final String KEY_DEFAULT_WEBPAVATAR = "defaultWebpAvatar";
    private static final String KEY_GENDER = "gender";

    /** Opens the guide with the server's guide config, for the caller package and detail. */
    public static void start(android.app.Activity activity,
            com.evmerel.account.base.bean.AccountInfoGuideBean bean, String loginPkgName, String fromDetail) {
        // Extras other than the title are set only when the guide content is non-null; otherwise
        // initViews reads null for birthday, region, nickname and gender, and applyStatusBarStyle
        // leaves those sections hidden.
        Intent intent = new Intent(activity, PersonalInfoGuideActivity.class);
        intent.putExtra(KEY_GUIDE_TITLE, bean.getGuideTitle());
        if (bean.getGuideContent() != null) {
            intent.putExtra(KEY_BRITHDAY, bean.getGuideContent().getBirthdayContent());
            intent.putExtra(KEY_LOCAL, bean.getGuideContent().getLocalContent());
            intent.putExtra(KEY_DEFAULT_SMALLAVATAR, bean.getGuideContent().getDefaultSmallAvatar());
            intent.putExtra(KEY_DEFAULT_BIGAVATAR, bean.getGuideContent().getDefaultBigAvatar());
            intent.putExtra(KEY_DEFAULT_TINYAVATAR, bean.getGuideContent().getDefaultTinyAvatar());
            intent.putExtra(KEY_DEFAULT_WEBPAVATAR, bean.getGuideContent().getDefaultWebpAvatar());
            intent.putExtra(KEY_NICKNAME, bean.getGuideContent().getDefaultNickname());
            intent.putExtra(KEY_GENDER, bean.getGuideContent().getDefaultGender());
        }
        // Read back in initViews into the inherited loginPkgName and fromDetail fields.
        intent.putExtra("loginpkgName", loginPkgName);
        intent.putExtra("fromDetail", fromDetail);
        activity.startActivity(intent);
    }

    /**
     * Seeded with the default avatar URLs from the intent, then replaced wholesale by the object
     * returned to onActivityResult.
     */
    public PersonImage mPersonImage = new PersonImage();
    /**
     * Last nickname pushed into the input through showTips.
     */
    public String mNicknameValue = "";
    public TextView mTitleText;
    public LinearLayout mAvatarLayout;
    public CircleImageView mAvatarPicture;
    public View mRandomAvatarMantle;
    public LinearLayout mNicknameLayout;
    public EditText mNicknameInput;
    public AnimLinearLayout mSwitchNicknameLayout;
    public TextView mNicknameErrorTips;
    public RelativeLayout mSexLayout;
    public RadioGroup mSexSwitchGroup;
    public LinearLayout mBirthdayLayout;
    public AnimRelativeLayout mBirthdayInputLayout;
    public TextView mBirthdayInput;
    public LinearLayout mLocationLayout;
    public AnimRelativeLayout mLocationInputLayout;
    public TextView mLocationInput;
    public VButton mCommitButton;
    public ImageView mRefreshIcon;
    public PersonalInfoPresenter mPresenter;
    public VAddressManager addressManager;
    /**
     * Becomes true once showDialog gets past its early returns, and false again when a region is
     * picked or the picker is cancelled; it is saved with mRegions so a recreated screen reopens
     * the picker.
     */
    public boolean mShowAddressDialog = false;
    public String mRegions;
    public String mGuideTitle;
    /**
     * For each of these, null means the guide has no default and the matching section stays
     * hidden; the birthday and region callbacks overwrite mBirthday and mLocal with the user's
     * choice.
     */
    public String mBirthday;
    public String mLocal;
    public String mDefaultNickname;
    public String mGender;
    /**
     * Set to true in the region callback once the user has picked a region.
     */
    public boolean regionSelected = false;

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        // Null on first launch; after recreation it holds what onSaveInstanceState wrote.
        if (savedInstanceState != null) {
            mShowAddressDialog = savedInstanceState.getBoolean(KEY_SHOW_ADDRESS_DIALOG, false);
            mRegions = savedInstanceState.getString(KEY_REGIONS);
        }
        // The layout must be inflated before initViews calls findViewById. The presenter must
        // exist before initViews too, because initViews may call onCancel2, which reads mPresenter
        // without a null check.
        setContentView(R.layout.activity_personal_info_guide);
        mPresenter = new PersonalInfoPresenter(this);
        initViews();
    }

    /**
     * Copies the extras into fields and the avatar holder, looks up views, and applies icon tint
     * and font-size limits; it puts no text into the sections, which waits for
     * applyStatusBarStyle.
     */
    private void initViews() {
        Intent intent = getIntent();
        mGuideTitle = intent.getStringExtra(KEY_GUIDE_TITLE);
        mBirthday = intent.getStringExtra(KEY_BRITHDAY);
        mLocal = intent.getStringExtra(KEY_LOCAL);

        String defaultSmallAvatar = intent.getStringExtra(KEY_DEFAULT_SMALLAVATAR);
        String defaultBigAvatar = intent.getStringExtra(KEY_DEFAULT_BIGAVATAR);
        String defaultTinyAvatar = intent.getStringExtra(KEY_DEFAULT_TINYAVATAR);
        String defaultWebPAvatar = intent.getStringExtra(KEY_DEFAULT_WEBPAVATAR);
        mPersonImage.setSmallAvatar(defaultSmallAvatar);
        mPersonImage.setBiggerAvatar(defaultBigAvatar);
        mPersonImage.setTinyAvatar(defaultTinyAvatar);
        mPersonImage.setWebpAvatar(defaultWebPAvatar);
        // Starts false for the server defaults; onActivityResult sets it true once the user has
        // chosen an avatar.
        mPersonImage.setDefaultPersonalizedAvatar(false);
        mDefaultNickname = intent.getStringExtra(KEY_NICKNAME);
        mGender = intent.getStringExtra(KEY_GENDER);
        loginPkgName = intent.getStringExtra("loginpkgName");
        fromDetail = intent.getStringExtra("fromDetail");

        mTitleText = findViewById(R.id.personal_info_guide_title);
        FunctionUtils.setTextWeight(mTitleText, 60);

        mAvatarLayout = findViewById(R.id.avatar_layout);
        mAvatarPicture = findViewById(R.id.avatar_picture);
        AccessibilityUtils.setButtonAccessibility(mAvatarPicture, getString(R.string.setting_photo));
        mRandomAvatarMantle = findViewById(R.id.random_avatar_mantle);
        mNicknameLayout = findViewById(R.id.nickname_layout);
        mNicknameInput = findViewById(R.id.nickname_input);
        mSwitchNicknameLayout = findViewById(R.id.switch_nickname_layout);
        mNicknameErrorTips = findViewById(R.id.nickname_error_tips);
        mSexLayout = findViewById(R.id.sex_layout);
        mSexSwitchGroup= findViewById(R.id.sex_switch_rg);
        mBirthdayLayout = findViewById(R.id.birthday_layout);
        mBirthdayInputLayout = findViewById(R.id.birthday_input_layout);
        mBirthdayInput = findViewById(R.id.birthday_input);
        mLocationLayout = findViewById(R.id.location_layout);
        mLocationInputLayout = findViewById(R.id.location_input_layout);
        mLocationInput = findViewById(R.id.location_input);
        mCommitButton = findViewById(R.id.commit_btn);
        mRefreshIcon = findViewById(R.id.refresh_icon);
        View relContent = findViewById(R.id.rel_content);
        FunctionUtils.setupViewLayout(relContent);
        FunctionUtils.setupButtonLayout(PersonalInfoGuideActivity.this, mCommitButton);
        // Only supported font versions get the tinted symbol for the refresh icon, with the plain
        // drawable used if the tint helper returns null; otherwise the icon keeps what the layout
        // gives it.
        if (SymbolIconUtils.isFontVersionSupported()) {
            ColorTintUtils colorTintUtils = ColorTintUtils.getInstance();
            ColorTintUtils.IconParams iconParams = new ColorTintUtils.IconParams();
            iconParams.symbolType = SymbolType.VBUTTON_NORMAL_ICON;
            iconParams.tintColor = 1061149;
            iconParams.level = 500;
            iconParams.tintEnabled = true;
            iconParams.fallbackResId = R.drawable.switch_nickname_icon;
            Drawable drawable = (Drawable) colorTintUtils.getTintedDrawable(PersonalInfoGuideActivity.this, iconParams, false, true);
            if (drawable == null) {
                drawable = getDrawable(R.drawable.switch_nickname_icon);
            }
            mRefreshIcon.setImageDrawable(drawable);
        }

        // Looks up avatar_layout again, the same id already stored in mAvatarLayout.
        LinearLayout avatarLayout = findViewById(R.id.avatar_layout);
        TextView tapSettingAvatar = findViewById(R.id.tap_setting_avatar);
        DensityUtils.scaleViewLayout(avatarLayout, PersonalInfoGuideActivity.this);
        FontSizeUtils.limitFontSize(this, mTitleText, 5);
        FontSizeUtils.limitFontSize(this, tapSettingAvatar, 5);
        // At larger font-size levels (3 and up) a 10 dp margin is added around the avatar block
        // and its hint so the enlarged text has room.
        if (FontSizeUtils.getFontSizeLevel(this) >= 3) {
            int avatarMargin = FunctionUtils.dp2px(PersonalInfoGuideActivity.this, 10.0f);
            LayoutUtils.setMargin(avatarLayout, avatarMargin);
            LayoutUtils.setMargin(tapSettingAvatar, avatarMargin);
        }
        // When permissions are already granted, onCancel2 runs at once, which loads the city list
        // and reports the page-show event.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    /**
     * Runs after initViews, so the intent fields and views it reads are already set.
     */
    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        if (toolbar != null) {
            // Sets the skip text on the toolbar; its first menu item is then recoloured and given
            // the skip listener.
            toolbar.g(getString(R.string.login_title_skip));
            if (ToolbarUtils.findToolbarItem(toolbar, 0) != null) {
                if (ToolbarUtils.findToolbarItem(toolbar, 0) != null) {
                    MenuItemView menuItemView = ToolbarUtils.findToolbarItem(toolbar, 0);
                    if (menuItemView != null) {
                        menuItemView.setTextColor(ContextHelper.ColorResolver.resolveColor(this, R.color.vigour_blue_selector_text_color));
                        menuItemView.setOnClickListener(new GuideSkipClickListener(PersonalInfoGuideActivity.this));
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(mGuideTitle)) {
            mTitleText.setText(mGuideTitle);
        }
        // Each section below is shown only when its default was non-null, so an empty string still
        // shows the section.
        if (mPersonImage.getSmallAvatar() != null) {
            mAvatarLayout.setVisibility(View.VISIBLE);
            loadAvatar(mPersonImage.getSmallAvatar());
            mRandomAvatarMantle.setVisibility(View.GONE);
            mAvatarPicture.setOnClickListener(new BigAvatarClickListener(PersonalInfoGuideActivity.this));
        }
        if (mDefaultNickname != null) {
            mNicknameLayout.setVisibility(View.VISIBLE);
            // showTips fills the input before the text watcher is attached, so this first fill
            // does not reach the watcher.
            showTips(mDefaultNickname);
            mNicknameInput.addTextChangedListener(new NicknameTextWatcher(PersonalInfoGuideActivity.this));
            mSwitchNicknameLayout.setOnClickListener(new RandomNicknameClickListener(PersonalInfoGuideActivity.this));
        }
        if (mGender != null) {
            mSexLayout.setVisibility(View.VISIBLE);
            mSexSwitchGroup.setOnCheckedChangeListener(new GuideRadioCheckListener(PersonalInfoGuideActivity.this));
        }
        if (mBirthday != null) {
            mBirthdayLayout.setVisibility(View.VISIBLE);
            mBirthdayInput.setText(mBirthday);
            mBirthdayInputLayout.setOnClickListener(new BirthdayClickListener(PersonalInfoGuideActivity.this));
        }
        if (mLocal != null) {
            mLocationLayout.setVisibility(View.VISIBLE);
            // Spaces in the normalized address become hyphens for display, so a normalized value
            // "X Y" is shown as "X-Y".
            String local = AccountLocationManager.getInstance().normalizeAddress(mLocal);
            if (!TextUtils.isEmpty(local)) {
                local = local.replaceAll(" ", "-");
            }
            mLocationInput.setText(local);
            mLocationInputLayout.setOnClickListener(new CityClickListener(PersonalInfoGuideActivity.this));
        }
        // Commit starts disabled only when the nickname section is present and its input is empty,
        // as with a default nickname of ""; with no nickname section, or a non-empty default, it
        // starts enabled.
        if (mDefaultNickname != null && TextUtils.isEmpty(mNicknameInput.getText().toString())) {
            mCommitButton.setEnabled(false);
        } else {
            mCommitButton.setEnabled(true);
        }
        mCommitButton.setOnClickListener(new PersonalInfoGuideSaveListener(PersonalInfoGuideActivity.this));
        // After recreation, reopens the region picker with the saved region data.
        if (mShowAddressDialog) {
            showDialog(mRegions);
        }
        // Links the scroll view to the toolbar and its title so scrolling can drive the toolbar
        // blur.
        if (toolbar != null) {
            LayoutUtils.CompositeBlurTarget blurTarget = new LayoutUtils.CompositeBlurTarget();
            blurTarget.addTopTarget(toolbar, LayoutUtils.createToolbarTitleTarget(toolbar));
            LayoutUtils.bindScrollViewBlur(findViewById(R.id.scroll_layout), blurTarget);
        }
    }

    @Override
    public final boolean hasNavigationIcon() {
        return false;
    }

    @Override
    public final void onBirthdaySelected(String dateTime) {
        CommonUtils.logByMode(TAG, "doRequest");
        mBirthdayInput.setText(dateTime);
        mBirthday = dateTime;
        if (mPresenter != null) {
            mPresenter.reportGuideItemClickResult(5, "", true);
        }
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        AccountLocationManager.getInstance().loadCityList();
        PersonalInfoPresenter presenter = mPresenter;
        BaseLoginActivity reportView = presenter.view;
        if (reportView != null) {
            HashMap<String, String> params = reportView.getReportParams();
            ReportSingleton.getInstance();
            ReportConstants constants = ReportConstants.PERSONAL_INFO_GUIDE_PAGE_SHOW;
            ReportHelper.reportTraceEvent(true, constants, params);
        }
    }

    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void showNextStep() {
        AccountVerifyNavigator.openAccountVerify(this, 2006);
    }

    @Override
    public final void handleNextOperator(NextOperatorBean nextOperatorBean) {
    }

    @Override
    public final void showNickname(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            mNicknameErrorTips.setVisibility(View.VISIBLE);
            mNicknameErrorTips.setText(errorMsg);
        } else {
            VLog.i(TAG, "nickname error tips is null");
        }
    }

    /**
     * Does nothing for a null or empty URL. Otherwise Glide loads the URL as a bitmap, with no
     * animation, into a target wrapping the avatar view. The current drawable serves as the
     * placeholder, so the old picture stays until the new one arrives. Using the application
     * context ties the request to the app rather than to this activity's lifecycle.
     */
    public final void loadAvatar(String portraitUrl) {
        if (!TextUtils.isEmpty(portraitUrl)) {
            CommonUtils.logByMode(TAG,"avatarUrl: " + portraitUrl);
            RequestBuilder requestBuilder = Glide.with(getApplicationContext()).asBitmap();
            requestBuilder.load(portraitUrl);
            ((RequestBuilder) requestBuilder.dontAnimate().placeholder(mAvatarPicture.getDrawable())).into(new GlideTargetListener(mAvatarPicture));
        }
    }

    @Override
    public final void onBirthdayInvalid() {
        mPresenter.reportGuideItemClickResult(5, getResources().getText(R.string.date_illegal).toString(), false);
    }

    public Toast mToast;

    /**
     * Reuses a single Toast so repeated calls replace its text rather than stacking. Both makeText
     * and setText take layoutMode as a string resource id.
     */
    @Override
    public final void setLayoutMode(int layoutMode, int oldLayoutMode) {
        if (mToast != null) {
            mToast.setText(layoutMode);
        } else {
            mToast = Toast.makeText(BaseLib.getContext(), layoutMode, Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    @Override
    public final void submitUserInfo(String nickname, String birthday, String local, String gender, String hobbies, boolean isOpenForward) {
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 2) {
            if (data != null && data.getExtras() != null) {
                PersonImage personImage = (PersonImage) data.getSerializableExtra("personalImage");
                mPersonImage = personImage;
                VLog.i(TAG, String.valueOf(personImage));
                if (mPersonImage != null && !TextUtils.isEmpty(mPersonImage.getSmallAvatar())) {
                    loadAvatar(mPersonImage.getSmallAvatar());
                    mPersonImage.setDefaultPersonalizedAvatar(true);
                    mRandomAvatarMantle.setVisibility(View.GONE);
                    mPresenter.reportGuideItemClickResult(1, "", true);
                }
            }
        }
    }

    @Override
    public final void showErrorMessage(String errorMessage) {
        // Opens ClipImageActivity, passing the message as its second argument.
        ClipImageActivity.start(PersonalInfoGuideActivity.this, errorMessage, "", 0, "", -1, -1, 8, 2, "", 0);
    }

    @Override
    public final void showPersonalInfo(PersonalInfoVO personalInfoVO) {
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        mPresenter.initViewIfPresent(this);
    }

    @Override
    public final void showLoading2() {
        AccountVerifyNavigator.openAccountVerify(this, 7);
    }

    @Override
    public final void showTips(String nickname) {
        mNicknameValue = nickname;
        mNicknameInput.requestFocus();
        mNicknameInput.setText(mNicknameValue);
        if (!TextUtils.isEmpty(mNicknameValue)) {
            try {
                mNicknameInput.setSelection(mNicknameValue.length());
            } catch (Exception e) {
                VLog.e(TAG, "", e);
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_SHOW_ADDRESS_DIALOG, mShowAddressDialog);
        outState.putString(KEY_REGIONS, mRegions);
    }

    @Override
    public final void showDialog(String regions) {
        CommonUtils.logByMode(TAG,"showPickRegionDialog");
        if (isFinishing()) {
            return;
        }
        mRegions = regions;
        if (TextUtils.isEmpty(regions)) {
            return;
        }
        if (addressManager == null) {
            VAddressManager.Builder builder = new VAddressManager.Builder(this, VAddressManager.AddressType.DIALOG, new VAddressManager.OnAddressSelectedListener() {
                @Override
                public void onSelected(String[] regions) {
                    // Reports item 6 as a success and clears the reopen flag. It converts the
                    // chosen parts back into mLocal's form and shows them joined with "-".
                    if (mPresenter != null) {
                        mPresenter.reportGuideItemClickResult(6, "", true);
                    }
                    regionSelected = true;
                    mShowAddressDialog = false;
                    mLocal = AccountLocationManager.getInstance().toOriginalAddress(regions);
                    mLocationInput.setText(AccountLocationManager.getInstance().joinAddressParts("-", regions));
                }
            });
            builder.contentDescription = getString(R.string.close_btn_des);
            addressManager = builder.build();
            if (addressManager.sheet != null) {
                // Clearing the flag on cancel stops a recreation from reopening the picker.
                addressManager.sheet.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        mShowAddressDialog = false;
                    }
                });
            }
        }
        androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("regionString,", regions, TAG);
        VAddressManager addressManager = this.addressManager;
        AccountLocationManager.getInstance();
        String str = this.mLocal;
        // Splits mLocal on single spaces to preselect the current region, so "X Y Z" gives three
        // parts; an empty mLocal gives null, meaning nothing is preselected.
        String[] split = TextUtils.isEmpty(str) ? null : str.split(" ");
        if (TextUtils.isEmpty(regions)) {
            com.vivo.ic.VLog.i("VAddressManager", "data is empty");
        } else {
            AddressDialog addressDialog = addressManager.sheet;
            if (addressDialog != null) {
                addressDialog.bindAddressData(regions, split);
            }
        }
        // Set last, so the flag becomes true only after the picker has been built and handed the
        // region data.
        mShowAddressDialog = true;
    }
}
