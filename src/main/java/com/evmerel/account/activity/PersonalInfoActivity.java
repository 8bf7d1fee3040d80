/*
 * Shows and edits the user's profile on a scrolling page. As the page scrolls, the header
 * wallpaper and the content move up and the toolbar background fades in. Profile data goes one
 * way: PersonalInfoPresenter calls showPersonalInfo and showAvatarAndBackground, which cache the
 * latest PersonalInfoVO and refresh the item summaries. Item clicks read that cache and open
 * dialogs or other activities. Edits come back in two ways: dialog listeners redraw the page and
 * then pass the new object to the presenter, and onActivityResult routes request codes 6 to 13 to
 * presenter calls or follow-up screens. Saved toolbar alpha and scroll offset are read in
 * initContent and applied later in applyNavigationIcon.
 */
package com.evmerel.account.activity;

import brinorex.SpringEffectHelper;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.VToolbarInternal;

import com.evmerel.account.R;
import com.evmerel.account.avatar.BigAvatarActivity;
import com.evmerel.account.avatar.ClipImageActivity;
import com.evmerel.account.base.data.AccountManager2;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.bean.PersonalInfoVO;
import com.evmerel.account.base.hardware.AccountLocationManager;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.utils.ScrollHelper;
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.dialog.progress.ProgressDialog;
import com.evmerel.account.contract.PersonalInfoView;
import com.evmerel.account.presenter.PersonalInfoPresenter;
import com.evmerel.account.settings.search.SearchHighlightHelper;
import com.evmerel.account.utils.ActivityUtils;
import com.evmerel.account.utils.AccountUtils;
import com.evmerel.account.widget.CircleImageView;
import com.evmerel.account.widget.dialog.DialogManager;
import com.evmerel.account.widget.dialog.fragment.BaseInfoDialog;
import com.evmerel.account.widget.dialog.fragment.GenderDialog;
import com.evmerel.account.widget.dialog.fragment.NicknameInputDialog;
import com.bumptech.glide.load.DecodeFormat;
import com.torviria.widget.listitem.VListContent;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

/*
 * 个人资料页|新ui
 */
public class PersonalInfoActivity extends BaseWhiteActivity implements PersonalInfoView, View.OnClickListener,
        BaseInfoDialog.PersonalInfoDialogListener {
    private static final String TAG = "PersonalInfoActivityNew";

    /**
     * Last alpha given to the toolbar background, from 0 to 255. It is kept even while the toolbar
     * is null, so applyNavigationIcon can reapply it and onSaveInstanceState can store it across
     * recreation.
     */
    private int toolbarAlpha = 0;
    private CircleImageView avatarImage;
    private ImageView backgroundImage;
    private ImageView bannerImage;
    private ViewGroup wallpaperContainer;
    private VListContent nicknameItem;
    private VListContent phoneItem;
    private VListContent emailItem;
    private VListContent vivoIdItem;
    private VListContent realNameItem;
    private VListContent qrCodeItem;
    private VListContent genderItem;
    private VListContent birthdayItem;
    private VListContent constellationItem;
    private VListContent locationItem;
    private VListContent signatureItem;
    private VListContent regionItem;

    private NicknameInputDialog nicknameDialog;
    private GenderDialog genderDialog;
    /**
     * Latest profile from showPersonalInfo. It stays null until the first load, and onClick
     * ignores every click while it is null.
     */
    private PersonalInfoVO personalInfo;
    private PersonalInfoPresenter presenter;
    private ViewGroup avatarContainer;
    /**
     * Full-size avatar URL passed to BigAvatarActivity when the avatar is tapped. It is null until
     * showAvatarAndBackground has run.
     */
    private String avatarUrl;
    private ScrollView scrollView;
    private RelativeLayout contentLayout;
    /**
     * Current downward scroll used as a negative top margin by applyWallpaperScroll. It is saved
     * and restored so the header keeps its offset after recreation.
     */
    private int wallpaperScrollY;
    private ProgressDialog progressDialog;
    /**
     * Created lazily by showNicknameBubble and then reused, so the dismiss listener is attached
     * only once.
     */
    private com.torviria.widget.tipspopupwindow.a lorvoVio;
    /**
     * Scroll distance in pixels over which the toolbar background goes from fully transparent to
     * fully opaque.
     */
    public static final int SCROLL_THRESHOLD = FunctionUtils.dp2px(80.0f);

    /** 跳转来源场景，告诉我们跳转到该页面后需要做什么事情 ("1"：展开昵称编辑框) */
    private String scene;

    /**
     * Reads the "scene" query parameter from the launch URI, if there is one. Launches through
     * start(Context) carry no data, so scene stays null. Any exception is logged and leaves scene
     * unchanged.
     */
    private void parseSceneFromIntent() {
        try {
            android.net.Uri uri = getIntent().getData();
            if (uri != null) {
                scene = uri.getQueryParameter("scene");
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    /**
     * Must run after setContentView, because every lookup here needs the inflated layout. It also
     * creates the presenter, so any presenter call made before it would hit a null field.
     */
    private void initViews() {
        toolbar = findViewById(R.id.application_toolbar);
        presenter = new PersonalInfoPresenter(this);
        scrollView = findViewById(R.id.scroll_view);
        SpringEffectHelper.setSpringEffect(this, true, scrollView);
        wallpaperContainer = findViewById(R.id.rl_background);
        backgroundImage = findViewById(R.id.iv_background_image);
        avatarImage = findViewById(R.id.civ_avatar);
        bannerImage = findViewById(R.id.iv_banner);
        nicknameItem = findViewById(R.id.item_nickname);
        phoneItem = findViewById(R.id.item_phone);
        emailItem = findViewById(R.id.item_email);
        vivoIdItem = findViewById(R.id.item_vivo_id);
        realNameItem = findViewById(R.id.item_real_name);
        qrCodeItem = findViewById(R.id.item_qr_code);
        genderItem = findViewById(R.id.item_gender);
        birthdayItem = findViewById(R.id.item_birthday);
        constellationItem = findViewById(R.id.item_constellation);
        locationItem = findViewById(R.id.item_location);
        signatureItem = findViewById(R.id.item_signature);
        regionItem = findViewById(R.id.item_region);
        // Only the region item gets no click listener below, so it cannot be tapped.
        regionItem.setWidgetType(1);

        avatarContainer = findViewById(R.id.rl_avatar_container);
        contentLayout = findViewById(R.id.personalinfo_new_layout);
        FunctionUtils.setViewOffset(findViewById(R.id.v_space_top), 0);
        FunctionUtils.setViewOffset(backgroundImage, 0);
        FunctionUtils.setViewOffset(avatarContainer, 0);
        FunctionUtils.setViewOffset(findViewById(R.id.llayout_items_private), 0);
        FunctionUtils.setViewOffset(findViewById(R.id.llayout_items_common), 0);
        FunctionUtils.setViewOffset(findViewById(R.id.region_container), 0);
        nicknameItem.setOnClickListener(this);
        phoneItem.setOnClickListener(this);
        emailItem.setOnClickListener(this);
        vivoIdItem.setOnClickListener(this);
        realNameItem.setOnClickListener(this);
        qrCodeItem.setOnClickListener(this);
        genderItem.setOnClickListener(this);
        birthdayItem.setOnClickListener(this);
        constellationItem.setOnClickListener(this);
        locationItem.setOnClickListener(this);
        signatureItem.setOnClickListener(this);

        // When the user-name item is not clickable, it gets widget type 1. Otherwise an icon is
        // added to the right of its title, and further down a click on that title opens the
        // explanation page.
        if (!FunctionUtils.isVivoIdClickable()) {
            vivoIdItem.setWidgetType(1);
        } else {
            Drawable drawable = getDrawable(R.drawable.icon_vivo_what);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // A minimum title width of 220 keeps room next to the title for the compound drawable.
            vivoIdItem.getTitleView().setMinWidth(220);
            vivoIdItem.getTitleView().setCompoundDrawables(null, null, drawable, null);
        }

        // View.setOnScrollChangeListener exists only from API 23. On older devices the toolbar and
        // header stay as applyNavigationIcon left them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Alpha grows linearly with scroll: alpha = 255 * scrollY / SCROLL_THRESHOLD.
                    // For a threshold of 200 px, scrollY 100 gives 127. Past the threshold the raw
                    // value goes above 255, for example scrollY 400 gives 510, and the snap below
                    // caps it at 255.
                    int alpha = 0;
                    if (scrollY >= 0) {
                        float percent = scrollY * 1.0f / SCROLL_THRESHOLD;
                        VLog.d(TAG, "percent, " + percent);
                        alpha = (int) (255 * percent);
                        VLog.d(TAG, "alpha before, " + alpha);
                        // Values above 252 snap to fully opaque and values below 3 snap to 0, so
                        // the divider logic in updateToolbarAlpha sees exact end values near both
                        // ends.
                        if (alpha > 252) {
                            alpha = 255;
                        } else if (alpha < 3) {
                            alpha = 0;
                        }
                        VLog.d(TAG, "alpha after, " + alpha);
                        applyWallpaperScroll(scrollY);
                        updateToolbarAlpha(alpha);
                    } else {
                        // A negative scroll position resets both the header offset and the toolbar
                        // to the top state instead of pushing the content down.
                        applyWallpaperScroll(0);
                        updateToolbarAlpha(0);
                    }
                }
            });
        }
        if (FunctionUtils.isVivoIdClickable()) {
            vivoIdItem.getTitleView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.reportVivoIdExplainClick();
                    VivoIdExplainActivity.start(PersonalInfoActivity.this);
                }
            });
        }
        // The avatar click passes the cached avatarUrl, so tapping before showAvatarAndBackground
        // has run sends null.
        avatarContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigAvatarActivity.start(PersonalInfoActivity.this, avatarUrl, false, true, 4);
                presenter.reportAvatarClick();
            }
        });
    }

    /**
     * The title divider is shown only when alpha is non-zero, and it fades with the same alpha as
     * the background.
     */
    private void updateToolbarAlpha(int alpha) {
        toolbarAlpha = alpha;
        if (toolbar == null) {
            return;
        }
        toolbar.getBackground().setAlpha(alpha);
        toolbar.setTitleDividerVisibility(alpha != 0);
        toolbar.setTitleDividerAlpha(alpha);
    }

    /**
     * The click is reported before any navigation. If real-name verification needs a phone and
     * none is bound, phone binding starts with request code 12, and onActivityResult opens the
     * real-name page only when that binding returns RESULT_OK.
     */
    private void startRealNameVerify() {
        presenter.reportRealNameClick(personalInfo.getRealName());
        if (!AccountUtils.isRealNameWithoutPhoneAllowed()) {
            // 未绑定手机号，先跳转到手机号绑定，再执行实名认证
            if (TextUtils.isEmpty(personalInfo.getEncryptPhone())) {
                BindPhoneActivity.startForResult(PersonalInfoActivity.this, getString(R.string.account_realname_bind_phone),
                        12, "6");
            } else {
                openRealNameWeb();
            }
        } else {
            openRealNameWeb();
        }
    }

    /**
     * Posted 200 ms after resume, so it checks again that the activity is still alive before
     * touching views. A missing or unrecognised searchKey highlights nothing.
     */
    private void scheduleItemHighlight() {
        MainHandlerHolder.getMainHandler().postDelayed(new SafeRunnable() {
            @Override
            public void safeRun() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (TextUtils.isEmpty(searchKey)) {
                    return;
                }
                if ("nick_name".equals(searchKey)) {
                    SearchHighlightHelper.highlight(nicknameItem);
                } else if ("phone_num".equals(searchKey)) {
                    SearchHighlightHelper.highlight(phoneItem);
                } else if ("email".equals(searchKey)) {
                    SearchHighlightHelper.highlight(emailItem);
                } else if ("vivo_num".equals(searchKey)) {
                    SearchHighlightHelper.highlight(vivoIdItem);
                } else if ("info_real_name".equals(searchKey)) { // 实名认证
                    SearchHighlightHelper.highlight(realNameItem);
                }
            }
        }, 200L);
    }

    /**
     * Emptiness is tested on the solar birthday even when the lunar form is shown. Show type 1
     * selects getLunarBirthday; any other type shows the solar date.
     */
    private void updateBirthdaySummary(PersonalInfoVO personalInfo) {
        if (!TextUtils.isEmpty(personalInfo.getBirthday())) {
            if (1 == personalInfo.getShowBirthdayType()) {
                birthdayItem.setSummary(personalInfo.getLunarBirthday());
            } else {
                birthdayItem.setSummary(personalInfo.getBirthday());
            }
        } else {
            birthdayItem.setSummary(getString(R.string.account_info_set_birthday));
        }
    }

    /**
     * Both the birthday and the constellation items open this dialog. The last argument tells it
     * whether to start in lunar mode, which is show type 1.
     */
    private void showBirthdayDialog() {
        DialogManager.showLunarBirthdayDialog(this, getDialogFragmentManager(), "LunarBirthdayDialog",
                personalInfo.getBirthday(), personalInfo.getShowBirthdayType() == 1);
    }

    /**
     * Constellation is displayed as received. An empty value shows the shared placeholder string
     * also used for phone, email and gender.
     */
    private void updateConstellationSummary(PersonalInfoVO personalInfo) {
        if (!TextUtils.isEmpty(personalInfo.getConstellation())) {
            constellationItem.setSummary(personalInfo.getConstellation());
        } else {
            constellationItem.setSummary(getString(R.string.account_info_nologin_text));
        }
    }

    /**
     * The stored email is already encrypted and only passed through
     * FunctionUtils.formatEncryptText for display.
     */
    private void updateEmailSummary(PersonalInfoVO personalInfo) {
        if (!TextUtils.isEmpty(personalInfo.getEncryptEmail())) {
            emailItem.setSummary(FunctionUtils.formatEncryptText(this, personalInfo.getEncryptEmail()));
        } else {
            emailItem.setSummary(getString(R.string.account_info_nologin_text));
        }
    }

    /**
     * Same pattern as updateEmailSummary, but for the encrypted phone. Emptiness here also decides
     * in startRealNameVerify whether phone binding must come first.
     */
    private void updatePhoneSummary(PersonalInfoVO personalInfo) {
        if (!TextUtils.isEmpty(personalInfo.getEncryptPhone())) {
            phoneItem.setSummary(FunctionUtils.formatEncryptText(this, personalInfo.getEncryptPhone()));
        } else {
            phoneItem.setSummary(getString(R.string.account_info_nologin_text));
        }
    }

    /**
     * The dialog reference is kept in genderDialog. On a change, the page is redrawn from the
     * returned object before the presenter stores it, so the new value shows without waiting for a
     * reload.
     */
    private void showGenderDialog(int gender) {
        VLog.d(TAG, "showGenderDialog");
        genderDialog = DialogManager.showGenderDialog(this, getDialogFragmentManager(), "SexDialog", gender, 0);
        genderDialog.setOnGenderChangeListener(new GenderDialog.GenderChangeListener() {
            @Override
            public void onInfoUpdated(PersonalInfoVO personalInfo) {
                showPersonalInfo(personalInfo);
                presenter.updatePersonalInfo(personalInfo);
            }
        });
    }

    /**
     * The stored location is resolved through AccountLocationManager.getAddress and then
     * formatted, rather than shown raw.
     */
    private void updateLocationSummary(PersonalInfoVO personalInfo) {
        if (!TextUtils.isEmpty(personalInfo.getLocation())) {
            String address = AccountLocationManager.getInstance().getAddress(personalInfo.getLocation());
            locationItem.setSummary(AccountLocationManager.formatAddress(address));
        } else {
            locationItem.setSummary(getString(R.string.account_info_set_location));
        }
    }

    /**
     * The bubble shows only when the server flag is 1 and the preference "isNicknameBubbleShown"
     * is not yet 1. Because the preference is written only on dismiss, every refresh before the
     * first dismiss reports and tries to show the bubble again.
     */
    private void updateNicknameSummary(PersonalInfoVO personalInfo) {
        nicknameItem.setSummary(personalInfo.getNickname());
        if (personalInfo.getIsNicknameBubbleShow() == 1) {
            if (PreferenceUtils.getInt("isNicknameBubbleShown") != 1) {
                presenter.reportNicknameBubbleShow();
                showNicknameBubble();
            }
        }
    }

    /**
     * Nothing is shown when the activity is finishing or the bubble is already up, so repeated
     * refreshes do not stack popups.
     */
    private void showNicknameBubble() {
        final int popupWidth = (int) FunctionUtils.getDimension(getBaseContext(), R.dimen.account_lorvovio_max_width);
        if (lorvoVio == null) {
            lorvoVio = new com.torviria.widget.tipspopupwindow.a(this, popupWidth);
            lorvoVio.G(getString(R.string.account_personal_info_nickname_bubble));
            lorvoVio.F(Gravity.TOP | Gravity.RIGHT);
            lorvoVio.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    PreferenceUtils.putInt("isNicknameBubbleShown", 1);
                    presenter.reportNicknameBubbleDismiss();
                }
            });
        }

        if (isFinishing() || lorvoVio.isShowing()) {
            return ;
        }

        // Posted so that nicknameItem has been laid out and getWidth returns its real width. The
        // offset centres the popup under the item: a 1000 px item with a 600 px popup gives an X
        // offset of 200.
        nicknameItem.post(new Runnable() {
            @Override
            public void run() {
                int bubbleOffsetX = (nicknameItem.getWidth() - popupWidth) / 2;
                lorvoVio.showAsDropDown(nicknameItem, bubbleOffsetX, 0);
            }
        });
    }

    /**
     * Real-name value 1 shows the masked name with widget type 2 and hides any custom widget.
     * Every other value clears the summary and installs a custom widget whose click starts
     * verification, the same path as tapping the item.
     */
    private void updateRealNameSummary(PersonalInfoVO personalInfo) {
        if (1 == personalInfo.getRealName()) {
            realNameItem.setSummary(personalInfo.getMaskRealName());
            realNameItem.setWidgetType(2);
            View customWidget = realNameItem.getCustomWidget();
            if (customWidget != null) {
                customWidget.setVisibility(View.GONE);
            }
        } else {
            realNameItem.setSummary("");
            realNameItem.setCustomWidgetView(R.layout.account_support_customize_widget_layout);
            realNameItem.getCustomWidget().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startRealNameVerify();
                }
            });
        }
    }

    /**
     * Gender 1 is shown as male and 2 as female. Any other value, including 0, shows the
     * placeholder.
     */
    private void updateGenderSummary(PersonalInfoVO personalInfo) {
        switch (personalInfo.getGender()) {
            case 1:
                genderItem.setSummary(getString(R.string.account_gender_male));
                break;
            case 2:
                genderItem.setSummary(getString(R.string.account_gender_female));
                break;
            default:
                genderItem.setSummary(getString(R.string.account_info_nologin_text));
                break;
        }
    }

    /**
     * The item is visible only when signatures are not hidden by FunctionUtils and the profile's
     * show flag is 0. Otherwise it is gone and its summary is left as it was. Leading and trailing
     * whitespace is trimmed for display only.
     */
    private void updateSignatureSummary(PersonalInfoVO personalInfo) {
        if (!FunctionUtils.isSignatureHidden() && personalInfo.getShowSignature() == 0) {
            signatureItem.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(personalInfo.getSignature())) {
                signatureItem.setSummary(personalInfo.getSignature().trim());
            } else {
                signatureItem.setSummary(getString(R.string.account_signature_no_set));
            }
            signatureItem.setSubtitle(getString(R.string.account_authentication));
        } else {
            signatureItem.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the page with no data URI, so no scene action runs.
     */
    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, PersonalInfoActivity.class));
    }

    @Override
    public void showPersonalInfo(PersonalInfoVO personalInfo) {
        // A null profile is ignored and the previous cache and summaries stay in place.
        if (personalInfo == null) {
            return;
        }
        this.personalInfo = personalInfo;
        updateNicknameSummary(personalInfo);
        updatePhoneSummary(personalInfo);
        updateEmailSummary(personalInfo);
        vivoIdItem.setSummary(personalInfo.getUserName());
        updateRealNameSummary(personalInfo);
        updateGenderSummary(personalInfo);
        updateBirthdaySummary(personalInfo);
        updateConstellationSummary(personalInfo);
        updateLocationSummary(personalInfo);
        updateSignatureSummary(personalInfo);
        // The region item shows getRegCountry as received, with no empty-value placeholder.
        regionItem.setSummary(personalInfo.getRegCountry());
        // Scene is cleared before the dialog opens, so later reloads that call this method again
        // do not reopen the nickname editor.
        if ("1".equals(scene)) {
            scene = null;
            showNicknameDialog(personalInfo.getNickname(), false);
        }

    }

    /**
     * Caches the full avatar URL for the big-avatar view and loads images with the application
     * context from BaseLib.
     */
    @Override
    public void showAvatarAndBackground(String thumbAvatarUrl, String avatarUrl, String bannerUrl, String backgroundUrl, String miniBannerUrl, int sugarStamp, String version) {
        this.avatarUrl = avatarUrl;
        // An empty background URL or the literal "default" uses the bundled header drawable. Any
        // other URL is decoded as ARGB_8888, centre-cropped, and shows the same drawable as a
        // placeholder.
        if (!TextUtils.isEmpty(backgroundUrl) && !"default".equals(backgroundUrl)) {
            RequestBuilder builder = Glide.with(BaseLib.getContext()).asBitmap();
            builder.load(backgroundUrl);
            ((RequestBuilder) ((RequestBuilder) builder.format(DecodeFormat.PREFER_ARGB_8888))
                    .placeholder(getDrawable(R.drawable.account_head_default)))
                    .apply(RequestOptions.centerCropTransform()).into(backgroundImage);
        } else {
            backgroundImage.setImageResource(R.drawable.account_head_default);
        }
        // The list avatar uses the thumbnail URL without animation and falls back to the default
        // head icon on load error or when the URL is empty.
        if (!TextUtils.isEmpty(thumbAvatarUrl)) {
            RequestBuilder builder =
                    (RequestBuilder) Glide.with(BaseLib.getContext()).load(thumbAvatarUrl).dontAnimate();
            ((RequestBuilder) builder.error(R.drawable.account_default_head_icon)).into(avatarImage);
        } else {
            avatarImage.setImageResource(R.drawable.account_default_head_icon);
        }
        // A sugarStamp of 1 hides the banner whatever bannerUrl holds. Otherwise the banner shows
        // only when a URL is present.
        if (sugarStamp == 1) {
            bannerImage.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(bannerUrl)) {
                bannerImage.setVisibility(View.VISIBLE);
                RequestBuilder builder =
                        (RequestBuilder) Glide.with(BaseLib.getContext()).load(bannerUrl).dontAnimate();
                builder.into(bannerImage);
            } else {
                bannerImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Marks the launch source as "30" and forwards fromDetail from the base class. After starting
     * the page, it sets ActivityUtils' real-name result to -1.
     */
    public void openRealNameWeb() {
        Intent intent = new Intent(this, RealNameNewWebActivity.class);
        intent.putExtra("fromAppPage", "30");
        intent.putExtra("fromDetail", fromDetail);
        startActivity(intent);
        ActivityUtils.setRealNameResult(-1);
    }

    /**
     * The saved alpha and scroll offset are read before any view exists, and applyNavigationIcon
     * applies them. The photo capture path can only be handed over after initViews, because
     * initViews creates the presenter.
     */
    @Override
    protected void initContent(Bundle icicle) {
        super.initContent(icicle);
        handleSchemeLaunch();
        if (icicle != null) {
            toolbarAlpha = icicle.getInt("toolbarAlpha", 0);
            wallpaperScrollY = icicle.getInt("wallpaperScrollY", 0);
        }
        setContentView(R.layout.activity_personal_info_new);
        initViews();
        if (icicle != null) {
            presenter.setPhotoCaptureFile(icicle.getString("mPhotoCaptureFile"));
        }
        // Scene and intent extras are read last, after the views and presenter exist.
        parseSceneFromIntent();
        readIntentExtras();
    }

    /**
     * Gives the wallpaper container and the content layout the same negative top margin, so both
     * move up together. For example, scrollY 120 sets both top margins to -120. The value is
     * stored for state saving and for reapplying in applyNavigationIcon.
     */
    public void applyWallpaperScroll(int scrollY) {
        wallpaperScrollY = scrollY;
        RelativeLayout.LayoutParams wallpaperLp = (RelativeLayout.LayoutParams) wallpaperContainer.getLayoutParams();
        int margin = -1 * scrollY;
        wallpaperLp.topMargin = margin;
        wallpaperContainer.setLayoutParams(wallpaperLp);
        wallpaperContainer.requestLayout();

        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        contentParams.topMargin = margin;
        contentLayout.setLayoutParams(contentParams);
        contentLayout.requestLayout();
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        updateToolbarAlpha(toolbarAlpha);
        applyWallpaperScroll(wallpaperScrollY);
        StatusBarCompatibilityHelper.adaptToolbar(toolbar);
        StatusBarCompatibilityHelper.applyStatusBar(this);
        StatusBarCompatibilityHelper.applyNavigationBar(this);
        toolbar.setTitle(getString(R.string.account_personal_info_title));
        // The extra toolbar icon and its menu click listener, which opens PersonalSyviNexActivity,
        // are added only when the cached regionCode is "CN".
        if ("CN".equals(AccountManager2.getInstance().getString("regionCode"))) {
            if (toolbar != null) {
                toolbar.i(R.drawable.account_profile_toolbar_dress_up_icon);
                toolbar.setMenuItemClickListener(new VToolbarInternal.e() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // 点击装扮
                        PersonalSyviNexActivity.start(PersonalInfoActivity.this);
                        return true;
                    }
                });
            }
        }
        // Tapping the title scrolls back to the top, and the scroll listener then resets the
        // toolbar alpha and header offset.
        toolbar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VLog.d(TAG, "setOnTitleClickListener");
                ScrollHelper.getInstance().scrollToTop(scrollView);
            }
        });
        // The presenter is told the page exists before any permission-based loading. When all
        // permissions are already granted, that loading starts at once through
        // onAllPermissionGranted2.
        presenter.onPageCreated();
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    /**
     * Called here directly or by the base class once permissions are granted. It only forwards the
     * event to the presenter after the base handling.
     */
    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        presenter.onPermissionGranted();
    }

    public void startAccountVerify(int requestCode) {
        AccountVerifyActivity.startForResult(PersonalInfoActivity.this, requestCode);
    }

    /**
     * Uses the cached "backgroundbigurl" from AccountManager2 and does nothing when it is empty,
     * so the image from showAvatarAndBackground stays in place. Called on every resume.
     */
    public void loadBackgroundImage() {
        if (!TextUtils.isEmpty(AccountManager2.getInstance().getString("backgroundbigurl"))) {
            RequestBuilder builder = Glide.with(BaseLib.getContext()).asBitmap();
            builder.F0(AccountManager2.getInstance().getString("backgroundbigurl"));
            ((RequestBuilder) ((RequestBuilder) builder.format(DecodeFormat.PREFER_ARGB_8888))
                    .placeholder(getDrawable(R.drawable.account_head_default)))
                    .apply(RequestOptions.centerCropTransform()).into(backgroundImage);
        }
    }

    /**
     * Uses request code 9. In onActivityResult, success reloads the profile and cancellation
     * closes this page.
     */
    @Override
    public void onVerifyRequested() {
        AccountVerifyActivity.startForResult(PersonalInfoActivity.this, 9);
    }

    /**
     * An empty key is dropped; otherwise the field goes to the presenter unchanged, including a
     * null value.
     */
    @Override
    public void onFieldSubmit(String key, String value, boolean isJSCall) {
        if (!TextUtils.isEmpty(key)) {
            presenter.submitField(key, value, isJSCall);
        }
    }

    /**
     * The dialog open is reported before the listener is attached. As with the gender dialog, the
     * page is redrawn before the presenter stores the update.
     */
    public void showNicknameDialog(String nickname, boolean isJSCall) {
        nicknameDialog = DialogManager.showNicknameInputDialog(this, getDialogFragmentManager(),
                "NicknameInputDialog", nickname, isJSCall, 0);
        presenter.reportNicknameDialogShow(isJSCall);
        nicknameDialog.setOnNicknameChangeListener(new NicknameInputDialog.NicknameChangeListener() {
            @Override
            public void onInfoUpdated(PersonalInfoVO personalInfo) {
                showPersonalInfo(personalInfo);
                presenter.updatePersonalInfo(personalInfo);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 6 and 7 are camera and gallery results, 8 is the avatar crop from
        // onAvatarCropRequested, 9 is account verification, 11 is the address picker, 12 is phone
        // binding before real-name checks, and 13 is the signature editor. Unknown codes are
        // ignored.
        switch (requestCode) {
            case 6:
                if (resultCode == RESULT_OK) {
                    presenter.handleCapturedPhoto();
                }
                break;
            case 7:
                // A gallery result must carry data; a successful result without an Intent is
                // dropped.
                if (resultCode == RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    presenter.handlePickedPhoto(this, uri);
                }
                break;
            case 8:
                if (resultCode == RESULT_OK) {
                    // The progress dialog is dismissed only if one exists, then the user info is
                    // refreshed so the new avatar can be loaded.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    presenter.refreshUserInfo();
                }
                break;
            case 9:
                if (resultCode == RESULT_OK) {
                    presenter.refreshUserInfo();
                    presenter.loadPersonalInfo();
                } else if (resultCode == RESULT_CANCELED) {
                    // Cancelling account verification closes the profile page. Any result other
                    // than OK or cancelled leaves the page open without reloading.
                    finish();
                }
                break;
            case 11:
                if (resultCode == RESULT_OK && data != null) {
                    String address = data.getStringExtra("address");
                    presenter.updateLocation(address);
                }
                break;
            case 12:
                if (resultCode == RESULT_OK) {
                    openRealNameWeb();
                }
                break;
            case 13:
                if (resultCode == RESULT_OK && data != null) {
                    String signature = data.getStringExtra("signature");
                    presenter.updateSignature(signature);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Every item click needs the cached profile, so clicks before the first showPersonalInfo
        // do nothing.
        if (personalInfo == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.item_nickname:// 昵称审核中，不可跳转，直接提示
                // A nickname under audit blocks editing and shows a toast instead. A default
                // nickname, flag 1, opens the editor empty rather than pre-filled.
                if (!TextUtils.isEmpty(personalInfo.getAuditNickname())) {
                    //昵称正在审核时需要提示
                    showToast(R.string.account_personal_info_nickname_check, 0);
                    presenter.reportAuditToast(2, 3);
                } else {
                    if (personalInfo.getIsDefaultNickname() == 1) {
                        showNicknameDialog("", false);
                    } else {
                        showNicknameDialog(personalInfo.getNickname(), false);
                    }
                }
                break;
            case R.id.item_phone:
                presenter.reportPhoneClick(!TextUtils.isEmpty(personalInfo.getEncryptPhone()));
                // Phone and email both open AccountSecurityItemActivity, with types 2 and 3 and
                // the same source "10".
                AccountSecurityItemActivity.start(PersonalInfoActivity.this, 2, "10");
                break;
            case R.id.item_email:
                presenter.reportEmailClick(!TextUtils.isEmpty(personalInfo.getEncryptEmail()));
                AccountSecurityItemActivity.start(PersonalInfoActivity.this, 3, "10");
                break;
            case R.id.item_vivo_id:
                // Checked again here because the item keeps its click listener even when the user
                // name is not clickable.
                if (FunctionUtils.isVivoIdClickable()) {
                    presenter.reportVivoIdClick();
                    VivoIDShowActivity.start(this, personalInfo.getUserName());
                }
                break;
            case R.id.item_real_name:
                startRealNameVerify();
                break;
            case R.id.item_qr_code:
                // The QR card uses the nickname and avatar URL cached in AccountManager2, not the
                // values in personalInfo.
                String nickname = AccountManager2.getInstance().getString("realTimeNickName");
                MyScanCardActivity.launch(this, AccountManager2.getInstance().getString("avatarURL"), nickname);
                presenter.reportQrCodeClick();
                break;
            case R.id.item_gender:
                presenter.reportGenderClick(true);
                showGenderDialog(personalInfo.getGender());
                break;
            case R.id.item_birthday:
                // Birthday and constellation share the birthday dialog. Only the reported flag,
                // "2" or "1", and the emptiness checked for the report differ.
                presenter.reportBirthdayClick(!TextUtils.isEmpty(personalInfo.getBirthday()), "2");
                showBirthdayDialog();
                break;
            case R.id.item_constellation:
                presenter.reportBirthdayClick(!TextUtils.isEmpty(personalInfo.getConstellation()), "1");
                showBirthdayDialog();
                break;
            case R.id.item_location:   // 跳行政区域树
                presenter.reportLocationClick(!TextUtils.isEmpty(personalInfo.getLocation()));
                // The current location string is parsed into picker input, and the picked address
                // returns under request code 11.
                AddressSelectionActivity.startForProvince(this,
                        AccountLocationManager.parseLocation(personalInfo.getLocation()),
                        11);
                break;
            case R.id.item_signature:
                // A signature under audit shows a toast instead of opening the editor. The click
                // is reported in both cases, with the audit state as its flag.
                if (!TextUtils.isEmpty(personalInfo.getAuditSignature())) {
                    showToast(R.string.account_personal_signature_check, 0);
                } else {
                    SignatureActivity.startForResult(PersonalInfoActivity.this, personalInfo.getSignature(),
                            13);
                }
                presenter.reportSignatureClick(!TextUtils.isEmpty(personalInfo.getAuditSignature()));
                break;
            default:
                break;
        }
    }

    /**
     * Detaches the presenter from this view after the base teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach(this);
    }

    /**
     * Profile data reloads on every resume, but only once permissions are granted. The delayed
     * search highlight is scheduled on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadBackgroundImage();
        if (isAllPermissionGranted()) {
            presenter.refreshUserInfo();
            presenter.loadPersonalInfo();
        }
        scheduleItemHighlight();
        // Scene "1" opens the nickname editor once, here when personal info has already been shown,
        // otherwise when showPersonalInfo first receives it.
        if ("1".equals(scene) && personalInfo != null) {
            scene = null;
            showNicknameDialog(personalInfo.getNickname(), false);
        }
    }

    /**
     * The capture file path is saved so that a camera result under request code 6 can still be
     * handled if the activity was recreated while the camera was open.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("toolbarAlpha", toolbarAlpha);
        outState.putInt("wallpaperScrollY", wallpaperScrollY);
        outState.putString("mPhotoCaptureFile", presenter.getPhotoCaptureFile());
    }

    /**
     * Crop results return under request code 8, where the profile is refreshed.
     */
    @Override
    public void onAvatarCropRequested(String path) {
        ClipImageActivity.startClipImageDefault(this, path, 8, 1);
    }

    @Override
    public void onPhotoTaken(String path) {
    }

    @Override
    public void onPhotoPicked(String path) {
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onError(String message) {
    }
}
