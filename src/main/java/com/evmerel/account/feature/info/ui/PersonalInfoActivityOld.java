/*
 * Shows and edits the signed-in account's personal info page: vivo ID, nickname, QR code, gender,
 * birthday, signature, address, region, real-name status and avatar. A PersonalInfoPresenter
 * created in onBeforeToolbarSetup does the loading, saving and network work, and calls back into
 * this activity through PersonalInfoView, mainly showPersonalInfo, which redraws every row from
 * one PersonalInfoVO. Row taps, dialogs and launched screens come back through listener callbacks
 * and numbered request codes in onActivityResult. Most of those paths change
 * presenter.personalInfo, save it to presenter.infoCache, redraw, and then call
 * requestAccountInfo3 to refresh from the server. Loading starts in onCancel2 and onResume; with
 * no network, a one-shot receiver waits for connectivity.
 */
package com.evmerel.account.feature.info.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.base.bean.PersonalInfoVO;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.hardware.AccountLocationManager;
import com.evmerel.account.base.helper.PermissionsHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.widget.AccountListView;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.info.bean.NextOperatorBean;
import com.evmerel.account.feature.info.presenter.PersonalInfoPresenter;
import com.evmerel.account.feature.info.ui.dialog.NicknameInputDialog;
import com.evmerel.account.feature.info.ui.dialog.SexDialog;
import com.evmerel.account.feature.info.web.RealNameNewWebActivity;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.ic.BaseLib;
import com.vivo.ic.NetUtils;
import com.vivo.ic.VLog;

import app.account.ui.BaseActivity;
import app.account.ui.BaseLoginActivity;
import popupwindow.PersonalInfoStore;
import app.switchui.CommonUtils;
import account.info.view.PersonalInfoView;
import com.evmerel.account.base.widget.dialog.common.CommonDialog;
import image.GlideTargetListener;
import logging.LogUtils;
import account.login.helper.LoginUtils;
import app.navigation.AccountVerifyNavigator;
import account.dialog.BirthdayPickerDialog;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import brinorex.SpringEffectHelper;
import datamatrix.VerifyHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = "/feature_info/PersonalInfoActivityOld")
public class PersonalInfoActivityOld extends BaseLoginActivity implements PersonalInfoView, AccountListView.OnTouchEventListener, CommonDialog.DialogClickListener, SexDialog.SexSelectListener, BirthdayPickerDialog.BirthdaySelectListener, NicknameInputDialog.NicknameChangeListener {
    public static final String TAG = "PersonalInfoActivityOld";
    /**
     * Request code for the gallery pick started from onDialogItemClick; its result goes to
     * presenter.handlePickedImage.
     */
    public static final int PICK_PHOTO_REQUEST_CODE = 1;
    /**
     * Request code for the real-name web page started by startRealNameVerify. Its result sets the
     * real-name flag to 0 or 1 and refreshes the page.
     */
    public static final int REAL_NAME_STATUS_REQUEST_CODE = 6;

    public ScrollView scrollView;
    public VToolbar toolbar;
    public VListContent vivoIdItem;
    public VListContent nicknameItem;
    public VListContent qrCodeItem;
    public VListContent genderItem;
    public VListContent birthdayItem;
    public VListContent signatureItem;
    public VListContent addressItem;
    public VListContent regionItem;
    public VListContent realNameItem;
    public VGridLinearLayout itemContent;

    public PersonalInfoPresenter presenter;

    public CircleImageView avatarPicture;
    public TextView avatarReviewMantle;
    public RelativeLayout randomAvatarMantle;
    public View photoLayout;
    /**
     * Set in onResume and read in onStop to report how long the page stayed visible.
     */
    public long resumeTime;
    /**
     * Last info passed to showPersonalInfo. It is kept apart from presenter.personalInfo, which
     * the result handlers change and save.
     */
    public PersonalInfoVO personalInfo;

    /**
     * One Toast is reused by setLayoutMode, so quick messages replace each other's text rather
     * than queue up.
     */
    public Toast toast;

    /**
     * The option order matters: onDialogItemClick treats index 0 as take photo and index 1 as pick
     * a local photo. The activity is set as the list's click listener so the choice comes back
     * there.
     */
    public static void showCommonAvatarDialog(PersonalInfoActivityOld activity) {
        LogUtils.logByMode(TAG, "showCommonAvatarDialog");
        ArrayList<String> options = new ArrayList<>();
        options.add(activity.getString(R.string.take_photo));
        options.add(activity.getString(R.string.select_local_photo));
        DialogHelper.showListDialog(activity, activity.getSupportFragmentManager(), "CommonAvatarDialog", options).itemClickListener = activity;
    }

    /**
     * No dialog is shown while the activity is finishing, because adding a fragment then may fail.
     * The activity is set as the dialog's nickname listener.
     */
    public static void showNicknameInputDialog(PersonalInfoActivityOld activity, String nickname) {
        LogUtils.logByMode(TAG, "showNicknameInputDialog");
        if (!activity.isFinishing()) {
            NicknameInputDialog.newInstance(activity, activity.getSupportFragmentManager(), nickname, 1).listener = activity;
        }
    }

    @Override
    public final void onPersonalInfoSelected(PersonalInfoVO personalInfo) {
        // Redraws from the dialog's info first. Then, only when the nickname is non-empty, copies
        // it into the presenter's own info object and saves that object, so an empty result never
        // clears the cached nickname.
        LogUtils.logByMode(TAG, "onNicknameResult");
        showPersonalInfo(personalInfo);
        String nickname = personalInfo.getNickname();
        if (!TextUtils.isEmpty(nickname)) {
            PersonalInfoVO personalInfoVO = presenter.personalInfo;
            personalInfoVO.setNickname(nickname);
            presenter.infoCache.saveInfo(personalInfoVO);
        }
    }

    /**
     * Does nothing on this screen; the view interface requires it.
     */
    @Override
    public final void showDialog(String info) {
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        // The layout must be inflated before any findViewById call. The presenter is created
        // before loadCachedInfo, which can call back into showPersonalInfo. For that reason every
        // view that showPersonalInfo touches is looked up before that call.
        setContentView(R.layout.activity_personal_info);
        scrollView = findViewById(R.id.personal_scroll_layout);
        SpringEffectHelper.setSpringEffect(this, true, scrollView);
        toolbar = findViewById(R.id.toolbar);
        vivoIdItem = findViewById(R.id.vivo_id_item);
        nicknameItem = findViewById(R.id.nickname_item);
        qrCodeItem = findViewById(R.id.qc_code_item);
        genderItem = findViewById(R.id.gender_item);
        birthdayItem = findViewById(R.id.birthday_item);
        signatureItem = findViewById(R.id.signature_item);
        addressItem = findViewById(R.id.address_item);
        regionItem = findViewById(R.id.region_item);
        realNameItem = findViewById(R.id.real_name_item);
        presenter = new PersonalInfoPresenter(this);
        toolbar.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        toolbar.setFocusable(true);
        itemContent = findViewById(R.id.item_content);
        // The bottom padding comes from BaseActivity.getBottomPadding so the last card is not
        // hidden under the bottom of the screen.
        VViewUtils.setPaddingBottom(itemContent, BaseActivity.getBottomPadding(this));
        avatarPicture = findViewById(R.id.avatar_picture);
        avatarReviewMantle = findViewById(R.id.avatar_review_mantle);
        randomAvatarMantle = findViewById(R.id.random_avatar_mantle);
        // With TalkBack on, the set-photo hint is made invisible. It still keeps its space, so the
        // layout does not shift.
        if (FunctionUtils.sMIsTalkbackEnable) {
            findViewById(R.id.personal_info_set_photo).setVisibility(View.INVISIBLE);
        }
        FunctionUtils.setNightMode(0, avatarPicture);
        photoLayout = findViewById(R.id.layout_photo);
        presenter.loadCachedInfo();

        if (FunctionUtils.sMIsTalkbackEnable) {
            qrCodeItem.setVisibility(View.GONE);
        } else {
            // setCompoundDrawables uses the drawable's own bounds, so the bounds are set to the
            // intrinsic size first. Without this, the explain icon would draw with empty bounds
            // and not show. The padding of 6 is in pixels.
            Drawable drawable = getDrawable(R.drawable.vivo_id_explain);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            vivoIdItem.getTitleView().setCompoundDrawables(null, null, drawable, null);
            vivoIdItem.getTitleView().setCompoundDrawablePadding(6);
        }
        // The touch listener goes on the title view only, where the explain icon sits. Taps
        // elsewhere on the row use the row's click listener.
        vivoIdItem.getTitleView().setOnTouchListener(new PersonalInfoVivoIdExplainTouchListener(this));
        vivoIdItem.setOnClickListener(new PersonalInfoVivoIdItemClickListener(this));
        nicknameItem.setOnClickListener(new PersonalInfoNicknameClickListener(this));
        genderItem.setOnClickListener(new PersonalInfoGenderClickListener(this));
        birthdayItem.setOnClickListener(new PersonalInfoBirthdayClickListener(this));
        signatureItem.setOnClickListener(new PersonalInfoSignatureClickListener(this));
        addressItem.setOnClickListener(new ProvinceSelectClickListener(this));
        realNameItem.setOnClickListener(new PersonalInfoOldPhoneListener(this));
        qrCodeItem.setOnClickListener(new PersonalInfoQrCodeClickListener(this));
        // When every permission is already granted, loading starts now through onCancel2;
        // otherwise it is left to the permission flow handled by the base class.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        // The title click listener is not set when TalkBack is on, so a focused title does not
        // take extra tap actions.
        if (toolbar != null && !FunctionUtils.sMIsTalkbackEnable) {
            toolbar.setOnTitleClickListener(new PersonalInfoScrollTopClickListener(this));
        }

        // The page_padding_top dimension is the scroll offset at which the blur binding starts.
        // Both the toolbar background and its title are added as top blur targets, so they change
        // together as the list scrolls under them.
        int statusBarHeight = getResources().getDimensionPixelOffset(R.dimen.page_padding_top);
        LayoutUtils.adjustScrollViewForToolbar(scrollView, toolbar, true);
        LayoutUtils.CompositeBlurTarget compositeBlurTarget = new LayoutUtils.CompositeBlurTarget();
        compositeBlurTarget.addTopTarget(toolbar, LayoutUtils.createToolbarBackgroundTarget(toolbar));
        compositeBlurTarget.addTopTarget(toolbar, LayoutUtils.createToolbarTitleTarget(toolbar));
        LayoutUtils.bindScrollViewBlurWithOffset(statusBarHeight, scrollView, compositeBlurTarget);

        VerifyHelper.finishIfDemoDevice(this);
    }

    @Override
    public final void onBirthdaySelected(String birthday) {
        // Passes the picked birthday to the presenter with an empty second argument and false; the
        // presenter does the update and any redraw.
        LogUtils.logByMode(TAG, "doRequest");
        if (presenter != null) {
            presenter.updateBirthday(birthday, "", false);
        }
    }

    @Override
    public final void showPersonalInfo(PersonalInfoVO personalInfo) {
        LogUtils.logByMode(TAG, "showPersonalInfo");
        // A null info leaves every row as it was; the personalInfo field is also left unchanged.
        if (personalInfo == null) {
            return;
        }

        this.personalInfo = personalInfo;
        // The vivo ID row appears only when a user name exists. Outside the China region its
        // widget type is set to 1, the same value the region row uses.
        if (!TextUtils.isEmpty(personalInfo.getUserName())) {
            vivoIdItem.setVisibility(View.VISIBLE);
            vivoIdItem.setSummary(TextUtils.isEmpty(personalInfo.getUserName())
                    ? getString(R.string.not_filled_label) : personalInfo.getUserName());
            if (!FunctionUtils.isChinaRegion()) {
                vivoIdItem.setWidgetType(1);
            }
        } else {
            vivoIdItem.setVisibility(View.GONE);
        }

        // A nickname waiting for review takes priority over the current nickname. With neither,
        // the row shows the unset label.
        if (!TextUtils.isEmpty(personalInfo.getAuditNickname())) {
            nicknameItem.setSummary(TextUtils.isEmpty(personalInfo.getAuditNickname())
                    ? getString(R.string.not_filled_label) : personalInfo.getAuditNickname());
        } else {
            nicknameItem.setSummary(!TextUtils.isEmpty(personalInfo.getNickname())
                    ? personalInfo.getNickname() : getString(R.string.account_name_unsetting));
        }

        // The QR code row shows only when TalkBack is off and the account's regionCode user data
        // is exactly "CN"; a null region also hides it.
        if (FunctionUtils.sMIsTalkbackEnable ||
                !"CN".equals(BBKAccountManager.getInstance().getUserData("regionCode"))) {
            qrCodeItem.setVisibility(View.GONE);
        } else {
            qrCodeItem.setVisibility(View.VISIBLE);
            TextView sumaryView = qrCodeItem.getSummaryView();
            sumaryView.setVisibility(View.VISIBLE);
            Drawable qrcodeDrawable = getDrawable(R.drawable.scan_code_pic);
            if (qrcodeDrawable != null) {
                qrcodeDrawable.setBounds(0, 0, qrcodeDrawable.getIntrinsicWidth(), qrcodeDrawable.getIntrinsicHeight());
            }
            sumaryView.setCompoundDrawables(null, null, qrcodeDrawable, null);
            // The summary width is fixed at 100 pixels so the QR icon drawn at the end of the
            // summary keeps a fixed place.
            ViewGroup.LayoutParams layoutParams = sumaryView.getLayoutParams();
            layoutParams.width = 100;
            sumaryView.setLayoutParams(layoutParams);
        }

        String sexSummary = "";
        // Gender 0 shows the prompt to fill it in, 1 and 2 show the two sex labels, and any other
        // value leaves the summary empty.
        int gender = personalInfo.getGender();
        if (gender == 0) {
            sexSummary = getString(R.string.personal_info_sex_tips);
        } else if (gender == 1) {
            sexSummary = getString(R.string.account_vsb_sex_man);
        } else if (gender == 2) {
            sexSummary = getString(R.string.account_vsb_sex_women);
        }
        genderItem.setSummary(sexSummary);
        birthdayItem.setSummary(!TextUtils.isEmpty(personalInfo.getBirthday())
                ? personalInfo.getBirthday() : getString(R.string.personal_info_birthday_tips));
        // The signature row shows only on phones and only when showSignature is 0. It shows a
        // filled label or a prompt, never the signature text itself.
        if (!FunctionUtils.isTablet() && personalInfo.getShowSignature() == 0) {
            signatureItem.setVisibility(View.VISIBLE);
            String sign = personalInfo.getSignature();
            signatureItem.setSummary(!TextUtils.isEmpty(sign)
                    ? getString(R.string.filled_label) : getString(R.string.personal_info_signature_tips));
        } else {
            signatureItem.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(personalInfo.getLocation())) {
            String location = personalInfo.getLocation();
            // After normalizeAddress, each space becomes a hyphen, so a location "A B C" shows as
            // "A-B-C". If normalizing returns empty, that empty value is shown as it is.
            location = AccountLocationManager.getInstance().normalizeAddress(location);
            addressItem.setSummary(!TextUtils.isEmpty(location) ? location.replaceAll(" ", "-") : location);
        } else {
            addressItem.setSummary(getString(R.string.personal_info_location_tips));
        }
        regionItem.setSummary(personalInfo.getRegCountry());
        regionItem.setWidgetType(1);
        // Any realName value other than 0 counts as verified.
        realNameItem.setSummary(getString(personalInfo.getRealName() == 0
                ? R.string.real_name_non : R.string.real_name_already));
        // The badge on the real-name row shows only when the stored real_name_stat preference
        // equals 1.
        realNameItem.setBadgeVisible(AccountPreferencesHelper.getInt2(BaseLib.getContext(), "real_name_stat") == 1);

        // Card styles are applied per group after visibility is decided above, so hidden rows such
        // as the vivo ID or QR row are accounted for. The real-name row is a card of its own.
        ArrayList<VListContent> items = new ArrayList<>();
        items.add(vivoIdItem);
        items.add(nicknameItem);
        items.add(qrCodeItem);
        LoginUtils.applyVisibleCardStyles(items);

        ArrayList<VListContent> items2 = new ArrayList<>();
        items2.add(genderItem);
        items2.add(birthdayItem);
        items2.add(signatureItem);
        items2.add(addressItem);
        items2.add(regionItem);
        LoginUtils.applyVisibleCardStyles(items2);
        realNameItem.setCardStyle(1);

        // For example, an integrity of 75 gives a title made of the integrity label followed by
        // "75%". A value of 0 gives an empty title.
        int percent = personalInfo.getInformationIntegrity();
        final String title;
        if (percent != 0) {
            title = getResources().getText(R.string.information_integrity)
                    + String.valueOf(percent) + "%";
        } else {
            title = "";
        }

        // Menu views are removed and the random-avatar cover is hidden before the avatar branch
        // below runs.
        toolbar.Q.getMenuLayout().removeAllViews();
        randomAvatarMantle.setVisibility(View.GONE);
        // An avatar under review takes priority: the review cover is shown and a tap explains the
        // review. Otherwise a default avatar (1) and a custom avatar get different tap handlers
        // for changing the photo.
        if (!TextUtils.isEmpty(personalInfo.getAuditSmallAvatar())) {
            avatarReviewMantle.setVisibility(View.VISIBLE);
            loadAvatar(personalInfo.getAuditSmallAvatar());
            photoLayout.setOnClickListener(new AvatarUnderReviewTipsClickListener(this));
        } else {
            if (personalInfo.getIsDefaultAvatar() == 1) {
                avatarReviewMantle.setVisibility(View.GONE);
                loadAvatar(personalInfo.getSmallAvatar());
                photoLayout.setOnClickListener(new PersonalInfoPhotoOptionClickListener(this));
            } else {
                avatarReviewMantle.setVisibility(View.GONE);
                loadAvatar(personalInfo.getSmallAvatar());
                photoLayout.setOnClickListener(new PersonalInfoAlbumOptionClickListener(this));
            }
        }
        // With TalkBack on, the photo area loses its tap handler and is hidden from accessibility,
        // and the avatar image gets its own accessibility delegate. The integrity title is set
        // only when TalkBack is off.
        if (FunctionUtils.sMIsTalkbackEnable) {
            photoLayout.setOnClickListener(null);
            photoLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            avatarPicture.setAccessibilityDelegate(new PersonalInfoAccessibilityDelegate(this));
            avatarPicture.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        } else {
            setTitleWithColor(R.color.text_color_818181, title);
        }
    }

    /**
     * Does nothing on this screen; the view interface requires it.
     */
    @Override
    public final void submitUserInfo(String phone, String countryCode, String code, String pwd, String smsCode, boolean isForce) {
    }

    /**
     * Does nothing on this screen; the view interface requires it.
     */
    @Override
    public final void showTips(String tips) {
    }

    /** Opens the crop page for the picked picture; its upload comes back as request 2, which refreshes the info. */
    @Override
    public final void startClipImage(String uri) {
        ClipImageActivity.start(this, uri, "", 0, "", -1, -1, 2, 1, "", 0);
    }

    @Override
    public final void onDialogItemClick(int index, String content) {
        LogUtils.logByMode(TAG, "onCommonListItemClick,index" + index);
        // Outside the China region neither option runs; a message is shown through showResultCode
        // instead.
        if (!FunctionUtils.isChinaRegion()) {
            showResultCode(0, getString(R.string.this_function_can_not_use));
            return;
        }

        if (index == 0) {
            if (presenter != null) {
                // If the camera permission is missing, it is requested with request code 11. The
                // photo is taken only when the callback reports it was granted; a denial does
                // nothing.
                if (PermissionsHelper.isPermissionGranted("android.permission.CAMERA")) {
                    presenter.takePhoto(this);
                } else {
                    requestPermission("android.permission.CAMERA", 11, new PermissionsHelper.ResultCallback() {

                        @Override
                        public void onResult3(boolean result) {
                            if (!result) {
                                return;
                            }
                            presenter.takePhoto(PersonalInfoActivityOld.this);
                        }
                    });
                }
            }
        } else if (index == 1) {
            if (presenter != null) {
                try {
                    // The pick intent is limited to one gallery package. If no activity can handle
                    // it, startActivityForResult throws, and the catch shows a short toast and
                    // logs the error instead of crashing. Indices other than 0 and 1 are ignored.
                    Intent gallery = new Intent(Intent.ACTION_PICK);
                    gallery.setType("image/*");
                    gallery.setPackage("com.vivo.gallery");
                    PersonalInfoActivityOld.this.startActivityForResult(gallery, PICK_PHOTO_REQUEST_CODE);
                } catch (Throwable e) {
                    Toast.makeText(this, "相册无法使用", Toast.LENGTH_SHORT).show();
                    VLog.e("PersonalInfoPresenter", "takePhotoFromData Exception: " + e);
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled by request code. The one exception is a cancelled
        // account verification (request 7), which closes the page.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0: {
                    // Request 0 uses the file held by the presenter rather than the returned
                    // intent. Its file URI goes through showErrorMessage, which opens the crop
                    // page on it.
                    File photoFile = presenter.photoFile;
                    if (photoFile != null) {
                        BaseLoginActivity activity = presenter.view;
                        if (activity != null) {
                            ((PersonalInfoView) activity).showErrorMessage(Uri.fromFile(photoFile).toString());
                        }
                    }
                    break;
                }
                case PICK_PHOTO_REQUEST_CODE:
                    if (data != null) {
                        presenter.handlePickedImage(this, data.getData());
                    }
                    break;
                case 2:
                    // Request 2 returns from the crop page that startClipImage and
                    // showErrorMessage open; the account info is reloaded.
                    presenter.requestAccountInfo3();
                    break;
                case 3: {
                    // Request 3 reads the nickname extra and caches it only when non-empty. The
                    // page is not redrawn here.
                    String nickname = data.getStringExtra("nickname");
                    if (!TextUtils.isEmpty(nickname)) {
                        presenter.personalInfo.setNickname(nickname);
                        presenter.infoCache.saveInfo(presenter.personalInfo);
                    }
                    break;
                }
                case 4: {
                    // Request 4 stores a non-empty official nickname, sets the default-nick flag
                    // to 1, saves, redraws and reloads.
                    String officialNickName = data.getStringExtra("officialNickName");
                    if (!TextUtils.isEmpty(officialNickName)) {
                        presenter.personalInfo.setOfficialNikeName(officialNickName);
                        presenter.personalInfo.setIsDefaultNick(1);
                        presenter.infoCache.saveInfo(presenter.personalInfo);
                        BaseLoginActivity activity = presenter.view;
                        if (activity != null) {
                            ((PersonalInfoView) activity).showPersonalInfo(presenter.personalInfo);
                            presenter.requestAccountInfo3();
                        }
                    }
                    break;
                }
                case 5: {
                    // Request 5 saves the signature extra as it is, even when null, and then
                    // redraws and reloads.
                    String signature = data.getStringExtra("signature");
                    presenter.personalInfo.setSignature(signature);
                    presenter.infoCache.saveInfo(presenter.personalInfo);
                    BaseLoginActivity activity = presenter.view;
                    if (activity != null) {
                        ((PersonalInfoView) activity).showPersonalInfo(presenter.personalInfo);
                        presenter.requestAccountInfo3();
                    }
                    break;
                }
                case REAL_NAME_STATUS_REQUEST_CODE: {
                    // Without the remove_realname extra set to true, the result is taken as
                    // verified (1); only that extra marks the account as not verified (0).
                    if (data != null && data.getBooleanExtra("remove_realname", false)) {
                        presenter.personalInfo.setRealName(0);
                    } else {
                        presenter.personalInfo.setRealName(1);
                    }
                    presenter.infoCache.saveInfo(presenter.personalInfo);
                    BaseLoginActivity activity = presenter.view;
                    if (activity != null) {
                        ((PersonalInfoView) activity).showPersonalInfo(presenter.personalInfo);
                        presenter.requestAccountInfo3();
                    }
                    break;
                }
                case 7:
                    LogUtils.logByMode(TAG, "REQ_ACCOUNT_VERIFY");
                    presenter.requestAccountInfo3();
                    break;
                case 8:
                    // Request 8 sends the returned address to presenter.updateLocation. Request 9
                    // opens the real-name verification page.
                    if (data != null) {
                        String address = data.getStringExtra("address");
                        presenter.updateLocation(address);
                    }
                    break;
                case 9:
                    startRealNameVerify();
                    break;
                default:
                    break;
            }
        } else if (resultCode == RESULT_CANCELED && requestCode == 7) {
            finish();
        }
    }

    @Override
    public final void onStop() {
        LogUtils.logByMode(TAG, "------ onStop() ------");
        super.onStop();
        // The page-out event is reported only when all permissions are granted, the same condition
        // under which onCancel2 is called from onBeforeToolbarSetup. The duration runs in
        // milliseconds from the last onResume.
        if (isAllPermissionGranted()) {
            long duration = System.currentTimeMillis() - resumeTime;
            BaseLoginActivity activity = presenter.view;
            if (activity != null) {
                HashMap<String, String> params = activity.getReportParams();
                params.put("duration", String.valueOf(duration));
                ReportSingleton.getInstance();
                ReportHelper.reportTraceEvent(true, ReportConstants.PERSON_INFO_PAGE_OUT, params);
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only tablets adjust their layout. On ROM 15 or above the list gets the OS5 side margins,
        // and its top and bottom padding are set to zero.
        if (!FunctionUtils.isTablet()) {
            return;
        }

        if (FunctionUtils.isRom15OrAbove()) {
            int margin = getResources().getDimensionPixelSize(R.dimen.list_content_margin_OS5);
            itemContent.setPadding(margin, 0, margin, 0);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The receiver may already be unregistered, either by itself after connecting or because
        // it was never registered. unregisterReceiver then throws IllegalArgumentException, which
        // is ignored here.
        presenter.initViewIfPresent(this);
        try {
            unregisterReceiver(networkReceiver);
        } catch (Exception e) {
        }
        LogUtils.logByMode(TAG, "unRegisterNetChangeListener ###...");
    }

    @Override
    public final void onCancel2() {
        // When connected, the page-in event is reported and the info is requested. Otherwise
        // networkReceiver waits for a connectivity change; from Android 13 it is registered
        // through the exported-receiver helper.
        if (!NetUtils.isConnectNull(this)) {
            presenter.reportPersonInfoPageIn();
            presenter.requestAccountInfo3();
        } else {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    androidx.appcompat.widget.NetworkReceiverRegistration.registerExportedReceiver(this, networkReceiver,
                            filter);
                } else {
                    this.registerReceiver(networkReceiver, filter);
                }
            } catch (Exception e) {
                LogUtils.logByModeWithThrowable(TAG, "", e);
            }
            LogUtils.logByMode(TAG, "registerNetChangeListener start...");
        }
    }

    // Reloads the info once the network is back and stops listening.
    public final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that still find no connection are ignored, so the receiver stays
            // registered until one finds a connection. It then loads once and unregisters,
            // ignoring an already-unregistered receiver.
            if (NetUtils.isConnectNull(context)) {
                return;
            }

            presenter.requestAccountInfo3();
            try {
                unregisterReceiver(networkReceiver);
            } catch (Exception e) {
            }
            LogUtils.logByMode(TAG, "unRegisterNetChangeListener ###...");
        }
    };

    @Override
    public final void onResume() {
        super.onResume();
        // resumeTime is set before the login check, so even a page closed here has a start time
        // for onStop.
        resumeTime = System.currentTimeMillis();
        // finish() does not return early, so the method returns explicitly to skip the account
        // request for a logged-out user.
        if (!BBKAccountManager.getInstance().isLogin()) {
            finish();
            return;
        }
        presenter.requestAccountInfo3();
    }

    @Override
    public final void setLayoutMode(int vResId, int stringId) {
        // Reusing the existing toast just changes its text. Only the first call creates it, on the
        // application context, so it does not hold this activity.
        if (toast != null) {
            toast.setText(vResId);
        } else {
            toast = Toast.makeText(BaseLib.getContext(), vResId, Toast.LENGTH_SHORT);
        }

        toast.show();
    }

    /**
     * Does nothing on this screen; the view interface requires it.
     */
    @Override
    public final void showNextStep() {
    }

    /**
     * Does nothing on this screen; the view interface requires it.
     */
    @Override
    public final void handleNextOperator(NextOperatorBean nextOperatorBean) {
    }

    @Override
    public final void startAccountVerify() {
        // Uses request 7. On success onActivityResult reloads the info; on cancel it finishes this
        // page.
        AccountVerifyNavigator.openAccountVerify(this, 7);
    }

    @Override
    public final void showErrorMessage(String message) {
        // Treats the message as an image URI and opens the crop page for it. The crop result
        // returns as request 2 and triggers a reload.
        ClipImageActivity.start(this, message, "", 0,
                "", -1, -1, 2, 1, "", 0);
    }

    /**
     * Does nothing on this screen; the view interface requires it.
     */
    @Override
    public final void showNickname(String nickName) {
    }

    @Override
    public final void onSexSelected(PersonalInfoVO personalInfo) {
        LogUtils.logByMode(TAG, "onResult");
        // Unlike onPersonalInfoSelected, this saves the dialog's own info object to the cache, not
        // the presenter's copy. The save is skipped when the presenter or its cache is null.
        showPersonalInfo(personalInfo);
        if (presenter != null) {
            LogUtils.logByMode("PersonalInfoPresenter", "savePersonalInfoData");
            PersonalInfoStore infoCache = presenter.infoCache;
            if (infoCache != null) {
                infoCache.saveInfo(personalInfo);
            }
        }
    }

    public final void startRealNameVerify() {
        // Starts the verification page for a result under REAL_NAME_STATUS_REQUEST_CODE with a
        // fromAppPage extra of "30". The page is then redrawn and reloaded right away, before any
        // result arrives.
        Intent activityIntent = new Intent(this, RealNameNewWebActivity.class);
        if (!TextUtils.isEmpty("30")) {
            activityIntent.putExtra("fromAppPage", "30");
        }
        startActivityForResult(activityIntent, REAL_NAME_STATUS_REQUEST_CODE);
        // 清除人脸角标
        apk.zip.CommonUtils.updateRealNameStat(-1);
        BaseLoginActivity activity = presenter.view;
        if (activity != null) {
            ((PersonalInfoView) activity).showPersonalInfo(presenter.personalInfo);
            presenter.requestAccountInfo3();
        }
    }

    public final void loadAvatar(String smallAvatar) {
        // An empty URL leaves the current image in place. Otherwise the current drawable is the
        // placeholder and animation is off, so the old avatar stays until the new bitmap arrives.
        // Glide uses the application context, so the request follows the application's lifecycle,
        // not this activity's.
        if (!TextUtils.isEmpty(smallAvatar)) {
            LogUtils.logByMode(TAG, "glide disp: " + smallAvatar);
            RequestBuilder requestBuilder = Glide.with(getApplicationContext()).asBitmap();
            requestBuilder.load(smallAvatar);
            requestBuilder = (RequestBuilder) ((RequestBuilder) requestBuilder.dontAnimate()).placeholder(avatarPicture.getDrawable());
            requestBuilder.into(new GlideTargetListener(avatarPicture));
        }
    }
}
