/*
 * Shows the page for a phone number that already belongs to an older account, letting the user
 * sign in to it or register anew. start packs the account details together with the nickname, real
 * name and registration date. applyStatusBarStyle reads them back, shows only the non-empty
 * profile rows styled as cards, fills in the name and avatar, and hands both buttons to listener
 * classes. The presenter is created in onBeforeToolbarSetup with the report params of that moment,
 * so onCancel2 and onDestroy depend on that step having run. When fromDetail is
 * "notify_find_phone", the report params and the common bundle both gain a pathway entry, and a
 * canceled result under request code 1 closes this page too.
 */
package com.evmerel.account.feature.login.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import account.base.activity.BaseAccountActivity;

import account.login.helper.LoginUtils;

import collection.CollectionUtils;


import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountInfoGuideBean;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.feature.login.helper.LoginGuideManager;
import com.evmerel.account.feature.login.presenter.RegisterReplayPresenter;
import com.torviria.widget.button.VButton;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.vivo.ic.VLog;

import image.GlideTargetListener;

import app.ui.listeners.ReplayAccountLoginClickListener;
import app.ui.listeners.ReplayAccountRegisterClickListener;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegisterReplayAccountActivity extends BaseAccountActivity {

    /** Opens the page that joins the number's old account to the new one (the extras it reads). */
    public static void start(android.app.Activity activity, String accountName, String password,
            String regionPhoneCode, String regionCode, String randomNum, String photoUrl, String accountShowName,
            String nickName, String realName, String registerDate) {
        Intent intent = new Intent(activity, RegisterReplayAccountActivity.class);
        intent.putExtra("accountName", accountName);
        intent.putExtra("password", password);
        intent.putExtra("regionPhoneCode", regionPhoneCode);
        intent.putExtra("regionCode", regionCode);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("photoUrl", photoUrl);
        intent.putExtra("accountShowName", accountShowName);
        intent.putExtra("nickName", nickName);
        intent.putExtra("realName", realName);
        intent.putExtra("registerDate", registerDate);
        activity.startActivity(intent);
    }
    public VButton replayRegisterButton;
    public CircleImageView photoView;
    public TextView accountShowNameView;
    public ViewGroup photoNameArea;
    /**
     * These fields are filled from the intent in applyStatusBarStyle; randomNum, accountName,
     * regionCode and regionPhoneCode are later handed to PhoneRegisterSetPasswordActivity.
     */
    public String regionPhoneCode;
    public String accountName;
    public String regionCode;
    public String password;
    public String randomNum;
    public String photoUrl;
    public String accountShowName;
    public RegisterReplayPresenter presenter;
    /**
     * Holds the three profile rows; it is made invisible rather than gone when all three values
     * are empty, so it keeps its space.
     */
    public VGridLinearLayout usualInfoLayout;
    public VListContent nickContent, realNameContent, registerDateContent;
    public VGridLinearLayout contentLayout;
    public VButton replayLoginButton;

    @Override
    public final void appendCommonString(Bundle bundle) {
        super.appendCommonString(bundle);
        // Only the notify_find_phone entry path carries pathway; other paths leave the bundle as
        // the base class filled it.
        if (TextUtils.equals(fromDetail, "notify_find_phone")) {
            bundle.putString("pathway", pathway);
        }
    }

    /**
     * Account name changes are ignored on this page.
     */
    @Override
    public final void onAccountNameChanged(String accountName) {

    }

    @Override
    public final HashMap<String, String> getCommonParams() {
        HashMap<String, String> params = super.getCommonParams();
        // For example, fromDetail "notify_find_phone" adds pathway to the map, while any other
        // value returns the base map unchanged.
        if (TextUtils.equals(fromDetail, "notify_find_phone")) {
            params.put("pathway", pathway);
        }
        return params;
    }

    /**
     * Reports the page-in with the params captured when the presenter was built, not with a fresh
     * getCommonParams map.
     */
    @Override
    public final void onCancel2() {
        super.onCancel2();
        ReportSingleton.getInstance();
        ReportHelper.reportTraceEvent(true, ReportConstants.ID_ACCOUNT_REGISTER_REPLAY_PAGE_IN, presenter.reportParams);
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        setContentView(R.layout.account_register_replay_activity);
        accountShowNameView = findViewById(R.id.tv_account_show_name);
        photoView = findViewById(R.id.iv_personal_photo);
        replayLoginButton = findViewById(R.id.btn_replay_login);
        replayRegisterButton = findViewById(R.id.btn_replay_register);
        usualInfoLayout = findViewById(R.id.show_usual_info);
        nickContent = findViewById(R.id.account_nick_content);
        realNameContent = findViewById(R.id.real_name_info_content);
        registerDateContent = findViewById(R.id.register_date_content);
        contentLayout = findViewById(R.id.lin_vg);
        // Night mode changes only the register button's background and text color; the login
        // button keeps its regular styling.
        if (FunctionUtils.isNightModeUsed()) {
            replayRegisterButton.setBackgroundResource(R.drawable.os2_button_background_gray_night);
            replayRegisterButton.setTextColor(compat.ContextHelper.ColorResolver.resolveColor(this, R.color.primary_widget_background_color));
        }
        photoNameArea = findViewById(R.id.photo_name_area);
        // Created here, before applyStatusBarStyle and onCancel2 use it; reportParams is a
        // snapshot of getCommonParams at this point, including pathway when it applies.
        presenter = new RegisterReplayPresenter();
        presenter.activity = this;
        presenter.reportParams = getCommonParams();
        presenter.presenter = new ReportHelper();
        FunctionUtils.setNightMode(0, photoView);
        // Only the second entry is non-zero: a dp_50 offset handed to setMarginsIfLarge for the
        // login button.
        int[] margin = {0, getResources().getDimensionPixelSize(R.dimen.dp_50), 0, 0};
        FontSizeUtils.setMarginsIfLarge(this, replayLoginButton, margin);
        FunctionUtils.setupButtonLayout(this, replayLoginButton);
        FunctionUtils.setupButtonLayout(this, replayRegisterButton);
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        try {
            Intent intent = getIntent();
            if (null != intent) {
                accountName = intent.getStringExtra("accountName");
                password = intent.getStringExtra("password");
                regionPhoneCode = intent.getStringExtra("regionPhoneCode");
                regionCode = intent.getStringExtra("regionCode");
                randomNum = intent.getStringExtra("randomNum");
                photoUrl = intent.getStringExtra("photoUrl");
                accountShowName = intent.getStringExtra("accountShowName");
                String nickName = intent.getStringExtra("nickName");
                String realName = intent.getStringExtra("realName");
                String registerDate = intent.getStringExtra("registerDate");
                // If all three values are empty, the whole block is hidden; otherwise each
                // non-empty value shows its row behind a label prefix. For example, nickName "Leo"
                // with the other two empty shows only the nickname row, titled with the nickname
                // label followed by "Leo".
                if (TextUtils.isEmpty(nickName) && TextUtils.isEmpty(realName) && TextUtils.isEmpty(registerDate)) {
                    usualInfoLayout.setVisibility(View.INVISIBLE);
                } else {
                    usualInfoLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(nickName)) {
                        nickContent.setVisibility(View.VISIBLE);
                        nickContent.setTitle(getString(R.string.account_nickname) + nickName);
                    }
                    if (!TextUtils.isEmpty(realName)) {
                        realNameContent.setVisibility(View.VISIBLE);
                        realNameContent.setTitle(getString(R.string.real_name_tag) + realName);
                    }
                    if (!TextUtils.isEmpty(registerDate)) {
                        registerDateContent.setVisibility(View.VISIBLE);
                        registerDateContent.setTitle(getString(R.string.register_date_tag) + registerDate);
                    }
                    // Rows are gathered in display order (nickname, real name, date), keeping only
                    // the visible ones, so setCardStyles sees the rows on screen; a row the layout
                    // already shows counts as well.
                    VListContent[] authContentValues = new VListContent[]{
                            nickContent, realNameContent, registerDateContent
                    };
                    ArrayList<VListContent> cards = new ArrayList<>();
                    for (VListContent card : authContentValues) {
                        if (card != null && card.getVisibility() == View.VISIBLE) {
                            cards.add(card);
                        }
                    }
                    if (!CollectionUtils.isEmpty(cards)) {
                        LoginUtils.setCardStyles(cards);
                    }
                }
            }
        } catch (Exception e) {
            // A failure here is only logged; the name, avatar and button wiring below still run
            // with whatever fields were read.
            VLog.e("RegisterReplayAccountActivity", "", e);
        }
        // Without a display name, the layout text and content description stay unchanged.
        if (!TextUtils.isEmpty(accountShowName)) {
            accountShowNameView.setText(accountShowName);
            String accountNumLabel = getString(R.string.account_num_label);
            photoNameArea.setContentDescription(accountNumLabel + "," + accountShowName);
        }
        if (!TextUtils.isEmpty(photoUrl)) {
            RequestBuilder requestBuilder = Glide.with(getApplicationContext()).asBitmap();
            requestBuilder.load(photoUrl);
            ((RequestBuilder) ((RequestBuilder) requestBuilder.dontAnimate()).placeholder(photoView.getDrawable())).into(new GlideTargetListener(photoView));
        }
        replayLoginButton.setOnClickListener(new ReplayAccountLoginClickListener(this));
        replayRegisterButton.setOnClickListener(new ReplayAccountRegisterClickListener(this));
        // The page-in report is sent here only when every permission is already granted.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change, the horizontal padding and the top margins of the photo
        // area and login button are read again from resources, because dimension values can differ
        // per configuration.
        int margin = getResources().getDimensionPixelSize(R.dimen.page_horizontal);
        contentLayout.setPadding(margin, 0, margin, 0);
        FunctionUtils.setTopMargin(getBaseContext(), photoNameArea, R.dimen.regist_replay_margin_top);
        FunctionUtils.setTopMargin(getBaseContext(), replayLoginButton, R.dimen.login_replay_btn_margin_top);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a cancel under request code 1 is handled: this page then also returns
        // RESULT_CANCELED and finishes, so its own caller sees the cancel. Other results go only
        // to the base class.
        if (resultCode == RESULT_CANCELED && requestCode == 1) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Requires the presenter created in onBeforeToolbarSetup.
        presenter.initViewIfPresent(this);
    }

    /**
     * The guide opens only for a non-null bean whose biz switch is on; the follow-up activities
     * start in every case, after any guide launch.
     */
    public final void navigateToGuide(AccountInfoGuideBean mLoginGuideInfo) {
        if (null != mLoginGuideInfo && mLoginGuideInfo.getBizSwitch()) {
            LoginGuideManager.getInstance().launchAccountGuide(this, mLoginGuideInfo, loginPkgName, fromDetail);
        }
        LoginGuideManager.getInstance().startActivitiesAfterLogin2();
    }

    @Override
    public final void onCommonPositiveClick(String tag) {
        // The dialog tag is only logged; any positive click opens the set-password registration
        // with an empty last argument.
        androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("onCommonPositiveClick,tag:", tag, "RegisterReplayAccountActivity");
        PhoneRegisterSetPasswordActivity.launch(this, randomNum, accountName, regionCode, regionPhoneCode, "");
    }

    @Override
    public final void onCommonNegativeClick(String tag) {

    }

}
