/*
 * Shows the two accounts that are about to be merged, fills the page from intent extras, and lets
 * the user bind, read a description page, or go back to use another phone. onBeforeToolbarSetup
 * reads the extras into fields, finds the views, and builds an AccountMergePresenter that points
 * back at this activity. The bind button either calls presenter.startBind straight away or, when
 * the "toast" extra is true, first shows a confirmation dialog and switches bindType to "2". Each
 * trace report goes through ReportHelper, and only while presenter.activity is non-null.
 */
package com.evmerel.account.feature.login.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.account.ui.BaseLoginActivity;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.switchui.CommonUtils;
import app.ui.listeners.AccountMergeCancelListener;
import app.ui.listeners.AccountMergeConfirmListener;

import compat.ContextHelper;
import image.GlideTargetListener;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FontFamilyUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.utils.ScrollToTopHelper;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.feature.login.presenter.AccountMergePresenter;
import com.evmerel.account.feature.login.web.AccountDescriptionActivity;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.i_2;
import com.torviria.widget.dialog.k_2;
import com.vivo.ic.VLog;

import java.util.ArrayList;

public class AccountMergeActivity extends BaseLoginActivity implements View.OnClickListener {
    public String mergeTitleOne;
    public String mergeTitleTwo;
    public ArrayList<String> mergeContentOne;
    public ArrayList<String> mergeContentTwo;
    public String authRandomNum;
    public AccountMergePresenter presenter;
    public CircleImageView wechatAvatarView;
    public TextView wechatNicknameView;
    public CircleImageView vivoAvatarView;
    public TextView vivoNicknameView;
    public String weChatAvatar;
    public String weChatNickName;
    public String vivoAvatar;
    public String vivoNickName;
    public String linkUrl;
    public String phoneNum;
    public Intent intent;
    public String authType;
    public ScrollView scrollView;
    public RelativeLayout contentContainer;
    public TextView mergeTitleTipsOneView;
    public TextView mergeTitleTipsTwoView;
    public LinearLayout mergeContentTipsOne;
    public LinearLayout mergeContentTipsTwo;
    public TextView describeText;
    public VButton bindButton;
    public VButton otherPhoneButton;
    /**
     * Passed to startBind by bindAccount. It starts as "1", and showWechatUnbindDialog sets it to
     * "2" for the rest of this activity's life.
     */
    public String bindType = "1";
    public String origin;
    public String originNickName;
    /**
     * Set from the "toast" extra, defaulting to false. When true, the bind button shows the unbind
     * dialog instead of binding directly.
     */
    public boolean toast;
    /**
     * Set only when authType is "15" or "16". For any other type it keeps its previous value,
     * which is null on the first dialog.
     */
    public String authName;
    public TextView bindTitle;

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account_merge);
        // If reading the extras throws, the exception is only logged. Fields read before the
        // failure keep their values, the rest stay null, and view setup below still runs.
        try {
            intent = getIntent();
            if (intent != null) {
                mergeTitleOne = intent.getStringExtra("mergeTitleOne");
                mergeTitleTwo = intent.getStringExtra("mergeTitleTwo");
                mergeContentOne = intent.getStringArrayListExtra("mergeContentOne");
                mergeContentTwo = intent.getStringArrayListExtra("mergeContentTwo");
                authRandomNum = intent.getStringExtra("authRandomNum");
                weChatAvatar = intent.getStringExtra("weChatAvatar");
                weChatNickName = intent.getStringExtra("weChatNickName");
                vivoAvatar = intent.getStringExtra("vivoAvatar");
                vivoNickName = intent.getStringExtra("vivoNickName");
                linkUrl = intent.getStringExtra("linkUrl");
                phoneNum = intent.getStringExtra("phoneNum");
                authType = intent.getStringExtra("authType");
                origin = intent.getStringExtra("origin");
                originNickName = intent.getStringExtra("originNickName");
                toast = intent.getBooleanExtra("toast", false);
            }
        } catch (Exception e) {
            VLog.e("AccountMergeActivity", "", e);
        }

        bindTitle = findViewById(R.id.bind_title);
        // The toolbar title in applyStatusBarStyle uses the same bind_account string with
        // DeviceInfo.brand.
        bindTitle.setText(String.format(getResources().getString(R.string.bind_account), DeviceInfo.brand));
        FontFamilyUtils.applyDefaultTextStyle(bindTitle);
        contentContainer = findViewById(R.id.content_container);
        wechatAvatarView = findViewById(R.id.wechat_avatar);
        wechatNicknameView = findViewById(R.id.wechat_nickname);

        vivoAvatarView = findViewById(R.id.acount_avatar);
        vivoNicknameView = findViewById(R.id.account_nickname);

        mergeTitleTipsOneView = findViewById(R.id.merge_title_tips_one);
        mergeTitleTipsTwoView = findViewById(R.id.merge_title_tips_two);

        mergeContentTipsOne = findViewById(R.id.merge_content_tips_one);
        mergeContentTipsTwo = findViewById(R.id.merge_content_tips_two);

        describeText = findViewById(R.id.tv_account_bind_describe);
        bindButton = findViewById(R.id.btn_bind);
        otherPhoneButton = findViewById(R.id.tv_bind_other_phone);
        scrollView = findViewById(R.id.scroll_layout);
        // The presenter must be wired before any click or report runs, because every handler below
        // reads presenter.activity.
        presenter = new AccountMergePresenter();
        presenter.activity = this;
        presenter.reporter = new ReportHelper();
        describeText.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        otherPhoneButton.setOnClickListener(this);

        // loadAvatar does nothing for an empty or null URL, so the layout's default drawable stays
        // visible.
        loadAvatar(wechatAvatarView, weChatAvatar);
        loadAvatar(vivoAvatarView, vivoAvatar);

        if (!TextUtils.isEmpty(weChatNickName)) {
            wechatNicknameView.setText(weChatNickName);
        }
        // If vivoNickName is empty, the masked phone number from FunctionUtils.getSecretPhone is
        // shown instead. If both are empty, the layout text is left as it is.
        if (!TextUtils.isEmpty(vivoNickName)) {
            vivoNicknameView.setText(vivoNickName);
        } else if (!TextUtils.isEmpty(phoneNum)) {
            vivoNicknameView.setText(FunctionUtils.getSecretPhone(phoneNum));
        }
        if (!TextUtils.isEmpty(mergeTitleOne)) {
            mergeTitleTipsOneView.setText(mergeTitleOne);
        }
        // Adds one 12sp TextView per string. A null or empty list adds nothing, and the second
        // list below differs only in its color resource.
        if (mergeContentOne != null) {
            for (int i = 0; i < mergeContentOne.size(); i++) {
                TextView textView = new TextView(this);
                textView.setText(mergeContentOne.get(i));
                textView.setTextColor(ContextHelper.ColorResolver.getColor(this, R.color.text_color_858585));
                textView.setTextSize(12);
                mergeContentTipsOne.addView(textView);
            }
        }
        if (!TextUtils.isEmpty(mergeTitleTwo)) {
            mergeTitleTipsTwoView.setText(mergeTitleTwo);
        }
        if (mergeContentTwo != null) {
            for (int i = 0; i < mergeContentTwo.size(); i++) {
                TextView textView = new TextView(this);
                textView.setText(mergeContentTwo.get(i));
                textView.setTextColor(ContextHelper.ColorResolver.getColor(this, R.color.textColorSummary));
                textView.setTextSize(12);
                mergeContentTipsTwo.addView(textView);
            }
        }

        // The page-show event is reported from here only when every permission is already granted.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void applyStatusBarStyle() {
        // Without a toolbar nothing below runs, so there is no title, no scroll-to-top and no blur
        // binding.
        super.applyStatusBarStyle();
        if (toolbar != null) {
            toolbar.setTitle(String.format(getResources().getString(R.string.bind_account), DeviceInfo.brand));
            toolbar.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.logByMode("AccountMergeActivity", "scrollTopBack");
                    ScrollToTopHelper.getInstance().scrollToTop(scrollView);
                }
            });
            // The toolbar and its title view are registered as top blur targets that react to
            // scrollView.
            LayoutUtils.CompositeBlurTarget compositeBlurTarget = new LayoutUtils.CompositeBlurTarget();
            compositeBlurTarget.addTopTarget(toolbar, LayoutUtils.createToolbarTitleTarget(toolbar));
            LayoutUtils.bindScrollViewBlur(scrollView, compositeBlurTarget);
        }
    }


    @Override
    public final void onCancel2() {
        // Besides calling super, this reports BIND_ACCOUNT_PAGE_SHOW with the activity's common
        // parameters.
        super.onCancel2();
        if (presenter.activity != null) {
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.BIND_ACCOUNT_PAGE_SHOW, presenter.activity.getCommonParams());
        }
    }

    @Override
    public void onClick(View v) {
        // Only three view ids are handled, and a click on any other view does nothing.
        int id = v.getId();
        if (id == R.id.tv_account_bind_describe) {
            if (presenter.activity != null) {
                ReportSingleton.getInstance();
                ReportHelper.reportTraceEvent(true, ReportConstants.BIND_ACCOUNT_BIND_DESCRIBE, presenter.activity.getCommonParams());
            }
            // This local intent shadows the intent field. It only carries linkUrl, which may be
            // null if the extra was missing.
            Intent intent = new Intent(this, AccountDescriptionActivity.class);
            intent.putExtra("linkUrl", linkUrl);
            startActivity(intent);
        } else if (id == R.id.btn_bind) {
            // When toast is true, the dialog receives originNickName and the current
            // authRandomNum.
            if (toast) {
                showWechatUnbindDialog(originNickName, authRandomNum);
            } else {
                bindAccount();
            }
        } else if (id == R.id.tv_bind_other_phone) {
            if (presenter.activity != null) {
                ReportSingleton.getInstance();
                ReportHelper.reportTraceEvent(true, ReportConstants.BIND_ACCOUNT_BIND_OTHER_PHONE, presenter.activity.getCommonParams());
            }
            // RESULT_OK together with finish hands control back to the caller, which decides what
            // happens for another phone.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }


    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Guards against a configuration change arriving before the layout's views have been
        // looked up.
        if (contentContainer == null) return;
        // Reapplies the same padding dimension to both sides of contentContainer each time the
        // configuration changes.
        FunctionUtils.setLeftRightMargin(getBaseContext(), contentContainer,
                R.dimen.os2_account_page_content_padding, R.dimen.os2_account_page_content_padding);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        presenter.initViewIfPresent(this);
    }

    private void bindAccount() {
        // Uses the fields as they are at click time, so a bindType or authRandomNum changed by the
        // dialog path is sent.
        presenter.startBind(authRandomNum, bindType, origin);
    }

    private void showWechatUnbindDialog(String nickName, String randomNum) {
        CommonUtils.logByMode("AccountMergeActivity", "----showWechatUnbindDialog----");
        // bindType is changed before the dialog appears and is not reset if the dialog is
        // cancelled.
        bindType = "2";
        if (presenter.activity != null) {
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.WECHAT_UNBIND_DIALOG_SHOW, presenter.activity.getCommonParams());
        }
        // From onClick this writes back the value authRandomNum already held.
        authRandomNum = randomNum;
        k_2 builder = new k_2(this, -2);
        String title = getString(R.string.unbind_third_party_app);
        String tips = getString(R.string.unbind_third_party_app_tips);
        if ("15".equals(authType)) {
            authName = getString(R.string.oauth_wechat);
        } else if ("16".equals(authType)) {
            authName = getString(R.string.oauth_alipay);
        }
        title = String.format(title, authName);
        // For nickName "abc" the placeholder becomes "（abc）". For an empty or null nickname the
        // slot is filled with an empty string.
        String nickTip = "（*）";
        if (!TextUtils.isEmpty(nickName)) {
            nickTip = nickTip.replace("*", nickName);
            // Fills the tips format with three arguments in order: authName, the nickname part,
            // then DeviceInfo.brand.
            tips = String.format(tips, authName, nickTip, DeviceInfo.brand);
        } else {
            nickTip = "";
            tips = String.format(tips, authName, nickTip, DeviceInfo.brand);
        }
        builder.I(title);
        builder.C(tips);
        builder.F(R.string.continue_btn, new AccountMergeConfirmListener(this));
        builder.D(R.string.cancel_btn, new AccountMergeCancelListener(this));
        i_2 dialog = builder.a();
        try {
            // The dialog is skipped once the activity is finishing, and any exception thrown by
            // show is ignored.
            if (!isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
        }
    }

    public final void loadAvatar(CircleImageView avatarView, String url) {
        if (!TextUtils.isEmpty(url)) {
            String src = url;
            CommonUtils.logByMode("AccountMergeActivity", "glide disp: " + url);
            // Glide is given the application context, so the request is not tied to this
            // activity's lifecycle.
            RequestBuilder requestBuilder = Glide.with(getApplicationContext()).asBitmap();
            requestBuilder.load(src);
            ((RequestBuilder) requestBuilder.dontAnimate().placeholder(avatarView.getDrawable())).into(new GlideTargetListener(avatarView));
        }
    }
}
