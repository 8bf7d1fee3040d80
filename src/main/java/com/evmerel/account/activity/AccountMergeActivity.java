/*
 * Shows the page where the user confirms merging the account from an authorized login (authType
 * "15" or "16") with the other account shown beside it. start copies an AccountInfoEx plus the
 * phone, type and origin into intent extras. initContent reads them back in loadIntentExtras, then
 * initViews finds the views and bindData fills the avatars, nicknames and two titled text lists.
 * The merge button either asks the presenter to merge at once or, when the toast extra is true,
 * first shows a confirm dialog that switches mergeMode to "2". The presenter answers through
 * onLoginSuccess, which stores the account, notifies listeners and refreshes the session.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evmerel.account.R;
import com.evmerel.account.base.account.history.AccountHistoryManager;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.ScrollHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.bean.AccountInfoEx;
import com.evmerel.account.contract.AccountMergePresenter;
import com.evmerel.account.contract.AccountMergeView;
import com.evmerel.account.manager.AccountManagerHelper;
import com.evmerel.account.presenter.AccountMergePresenterImpl;
import com.evmerel.account.session.AccountSessionManager;
import com.evmerel.account.utils.AccountInfoUtils;
import com.evmerel.account.widget.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

import java.util.ArrayList;

/**
 * 合并流程页面
 */
public class AccountMergeActivity extends BaseWhiteActivity implements View.OnClickListener, AccountMergeView {
    private static final String TAG = "AccountMergeActivity";
    /**
     * Sent unchanged to presenter.mergeAccount and to reportMergeResult. It stays "1" unless
     * showWechatUnbindDialog runs, and once set to "2" nothing in this class sets it back.
     */
    private String mergeMode = "1";//合并模式（1：合并；2：解绑)
    private RelativeLayout rootLayout;
    //头像
    private CircleImageView vivoAvatarView, wechatAvatarView;
    private TextView vivoNickNameView, wechatNickNameView;
    private String authTypeName, titleOne, titleTwo, authRandomNum, weChatAvatar, weChatNickName;
    /**
     * Each of these is read once from the intent extras in loadIntentExtras, and a missing extra
     * leaves it null. bindData checks its fields with TextUtils.isEmpty or a null check and skips
     * the empty ones; authTypeName is set only inside showWechatUnbindDialog.
     */
    private String vivoAvatar, vivoNickName, linkUrl, phoneNum, authType, origin, originNickName;
    /**
     * Chooses the merge button path: true shows the confirm dialog first, false merges
     * immediately.
     */
    private boolean toast; //是否解绑

    private TextView titleOneView, titleTwoView, descriptionView, titleView;
    /**
     * Each string becomes one TextView line in the matching container; a null list adds no lines.
     */
    private ArrayList<String> contentOne, contentTwo;
    private LinearLayout contentOneContainer, contentTwoContainer;
    private ScrollView scrollView;
    /**
     * Kept from getIntent(); onClick declares its own local intent, which shadows this field.
     */
    private Intent intent;
    private VButton mergeButton, cancelButton;
    private AccountMergePresenter presenter;

    /**
     * 加载intent数据
     */
    private void loadIntentExtras() {
        // An exception while reading extras is only logged. The fields not yet read keep their
        // defaults (null, or false for toast), and initContent still goes on to initViews.
        try {
            intent = getIntent();
            // With a null intent every field stays at its default, so bindData sets no text and
            // loads no avatar.
            if (intent == null) {
                return;
            }
            titleOne = intent.getStringExtra("mergeTitleOne");
            titleTwo = intent.getStringExtra("mergeTitleTwo");
            contentOne = intent.getStringArrayListExtra("mergeContentOne");
            contentTwo = intent.getStringArrayListExtra("mergeContentTwo");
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
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    private void initViews() {
        titleView = findViewById(R.id.vivo_title);
        // The brand name from DeviceUtils fills the placeholder in the vivo_account string;
        // applyNavigationIcon puts the same text on the toolbar.
        titleView.setText(String.format(getResources().getString(R.string.vivo_account), DeviceUtils.getBrandName()));
        rootLayout = findViewById(R.id.language_root_layout);
        wechatAvatarView = findViewById(R.id.one_login_wechat_icon_img);
        wechatNickNameView = findViewById(R.id.one_login_wechat_icon_name);
        vivoAvatarView = findViewById(R.id.vivo_icon);
        vivoNickNameView = findViewById(R.id.vivo_name);
        titleOneView = findViewById(R.id.merge_title_one);
        titleTwoView = findViewById(R.id.merge_title_two);
        contentOneContainer = findViewById(R.id.content_first_bg);
        contentTwoContainer = findViewById(R.id.content_second_bg);
        descriptionView = findViewById(R.id.describe_account);
        mergeButton = findViewById(R.id.account_merge_button);
        cancelButton = findViewById(R.id.account_back_button);
        scrollView = findViewById(R.id.scroll_view);
        // The presenter is created here, after the views exist, and is used later by onClick, the
        // dialog, onLoginSuccess, onDestroy and onAllPermissionGranted2.
        presenter = new AccountMergePresenterImpl(this);
        descriptionView.setOnClickListener(this);
        mergeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // View.setOnScrollChangeListener exists only from API 23, so on older systems the title
        // divider does not follow scrolling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX,
                                           int oldScrollY) {
                    // The divider is hidden only at the very top (scrollY 0); any scroll, even 1
                    // pixel, shows it.
                    if ((scrollY == 0)) {
                        hideTitleDivider();
                    } else {
                        showTitleDivider();
                    }
                }
            });
        }
        // bindData needs both the views found above and the fields loadIntentExtras has already
        // filled, which is why initContent calls loadIntentExtras first.
        bindData();
    }

    /**
     * 加载头像
     */
    private void loadAvatar(CircleImageView v, String url) {
        // A null or empty URL leaves whatever drawable the view already has.
        if (!TextUtils.isEmpty(url)) {
            VLog.d(TAG, "glide disp: " + url);
            // The application context keeps the request off this activity's lifecycle. The view's
            // current drawable becomes the placeholder, so the old image stays until the bitmap
            // loads, and dontAnimate skips the fade-in.
            RequestBuilder result = Glide.with(getApplicationContext()).asBitmap();
            result.load(url);
            ((RequestBuilder) ((RequestBuilder) result.dontAnimate()).placeholder(v.getDrawable()))
                    .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(v));
        }
    }

    private void bindData() {
        loadAvatar(wechatAvatarView, weChatAvatar);
        loadAvatar(vivoAvatarView, vivoAvatar);

        //绑定昵称
        if (!TextUtils.isEmpty(weChatNickName)) {
            wechatNickNameView.setText(weChatNickName);
        }
        // The nickname takes priority. Without it the phone number is shown masked, and with
        // neither the view keeps its layout text.
        if (!TextUtils.isEmpty(vivoNickName)) {
            vivoNickNameView.setText(vivoNickName);
        } else if (!TextUtils.isEmpty(phoneNum)) {
            vivoNickNameView.setText(FunctionUtils.maskPhoneNumber(phoneNum));
        }

        //绑定文案
        if (!TextUtils.isEmpty(titleOne)) {
            titleOneView.setText(titleOne);
        }
        // Lines are appended, not replaced, so a second bindData call would add them again. Each
        // line uses 12sp text and its section's colour resource.
        if (contentOne != null) {
            for (int i = 0; i < contentOne.size(); i++) {
                TextView textView = new TextView(this);
                textView.setText(contentOne.get(i));
                textView.setTextColor(ContextCompat.getColor(this, R.color.first_content_color));
                textView.setTextSize(12);
                contentOneContainer.addView(textView);
            }
        }
        if (!TextUtils.isEmpty(titleTwo)) {
            titleTwoView.setText(titleTwo);
        }
        if (contentTwo != null) {
            for (int i = 0; i < contentTwo.size(); i++) {
                TextView textView = new TextView(this);
                textView.setText(contentTwo.get(i));
                textView.setTextColor(ContextCompat.getColor(this, R.color.second_content_color));
                textView.setTextSize(12);
                contentTwoContainer.addView(textView);
            }
        }
    }

    /**
     * 启动合并页面
     */
    public static void start(Activity context, AccountInfoEx accountInfoEx, String phoneNumber, String type, String origin, int requestCode) {
        VLog.d(TAG, "startActivityForResult");
        // Both the object and its random number are required, since the random number is what
        // mergeAccount later sends. Without either, nothing starts and no result returns to the
        // caller.
        if (accountInfoEx == null) {
            VLog.e(TAG, "AccountInfoEx is empty");
            return;
        } else if (TextUtils.isEmpty(accountInfoEx.getRandomNum())) {
            VLog.e(TAG, "randomNum is empty");
            return;
        }
        // These extra keys must match the ones read in loadIntentExtras. The outcome reaches the
        // caller's onActivityResult under requestCode.
        Intent in = new Intent(context, AccountMergeActivity.class);
        in.putExtra("mergeTitleOne", accountInfoEx.getTitleOne());
        in.putExtra("mergeTitleTwo", accountInfoEx.getTitleTwo());
        in.putStringArrayListExtra("mergeContentOne", accountInfoEx.getContentOne());
        in.putStringArrayListExtra("mergeContentTwo", accountInfoEx.getContentTwo());
        in.putExtra("authRandomNum", accountInfoEx.getRandomNum());
        in.putExtra("weChatAvatar", accountInfoEx.getWechatAvatar());
        in.putExtra("weChatNickName", accountInfoEx.getWechatNickName());
        in.putExtra("vivoAvatar", accountInfoEx.getVivoAvatar());
        in.putExtra("vivoNickName", accountInfoEx.getVivoNickName());
        in.putExtra("linkUrl", accountInfoEx.getLinkUrl());
        in.putExtra("originNickName", accountInfoEx.getOriginNickName());
        in.putExtra("toast", accountInfoEx.getToast());
        in.putExtra("phoneNum", phoneNumber);
        in.putExtra("authType", type);
        in.putExtra("origin", origin);
        context.startActivityForResult(in, requestCode);
    }

    /**
     * 显示解绑提示框
     */
    public void showWechatUnbindDialog(String phoneNum, String authRandomNumber) {
        // The merge button calls this with originNickName as the phoneNum argument. It also
        // overwrites authRandomNum with the given value before the confirm handler reads it.
        VLog.d(TAG, "----showWechatUnbindDialog----");
        // Set before the dialog shows, so both the confirmed merge and the later reportMergeResult
        // in onLoginSuccess carry mode "2".
        mergeMode = "2";
        presenter.reportUnbindDialogShow();
        authRandomNum = authRandomNumber;
        com.torviria.widget.dialog.i ibuilder = new com.torviria.widget.dialog.i(this, -2);
        String title = getString(R.string.terminate_previous_account);
        String content = getString(R.string.describe_account_merge);
        // authType "15" picks the one_login_wechat name and "16" the one_login_qq name. That name
        // fills the title and the first placeholder of the content.
        if ("15".equals(authType)) {
            authTypeName = getString(R.string.one_login_wechat);
        } else if ("16".equals(authType)) {
            authTypeName = getString(R.string.one_login_qq);
        }
        title = String.format(title, authTypeName);
        if (!TextUtils.isEmpty(phoneNum)) {
            // The phone value replaces the asterisk inside a wrapping string and becomes the
            // second format argument. With no value an empty string fills that slot, and the brand
            // name always fills the third.
            String phoneNumber = "\uff08*\uff09".replace("*", phoneNum);
            content = String.format(content, authTypeName, phoneNumber, DeviceUtils.getBrandName());
        } else {
            content = String.format(content, authTypeName, "", DeviceUtils.getBrandName());
        }
        ibuilder.D(title);
        ibuilder.r(content);
        // Confirming makes the same mergeAccount call as a direct merge, but with mergeMode now
        // "2".
        ibuilder.x(R.string.confirm_merge, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.mergeAccount(authRandomNum, mergeMode, origin);
                dialog.dismiss();
            }
        });
        ibuilder.s(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.reportUnbindDialogCancel();
                dialog.dismiss();
            }
        });
        com.torviria.widget.dialog.h mAlertDialog = ibuilder.m();
        try {
            // Showing a dialog on a finishing activity can throw, so the dialog is skipped once
            // the page is closing and any exception from show is caught.
            if (!isFinishing()) {
                mAlertDialog.show();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_account_merge);
        loadIntentExtras();
        initViews();
        // If permissions are already granted, the page-show report fires here; otherwise it waits
        // until onAllPermissionGranted2 is called later.
        if (hasAllPermissions()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        // toolbar may be null; tapping its title scrolls the ScrollView back to the top.
        if (null != toolbar) {
            toolbar.setTitle(String.format(getResources().getString(R.string.vivo_account), DeviceUtils.getBrandName()));
            toolbar.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VLog.d(TAG, "scrollTopBack");
                    ScrollHelper.getInstance().scrollToTop(scrollView);
                }
            });
        }
    }

    @Override
    public void onLoginSuccess(AccountInfoEx accountInfoEx) {
        VLog.i(TAG, "loginSuccess() enter");
        VLog.d(TAG, "accountInfoEx= " + accountInfoEx);
        // A null result is only logged: nothing is saved, notified, reported or refreshed, and the
        // page stays open.
        if (accountInfoEx == null) {
            VLog.e(TAG, "loginSuccess(), -------accountInfoEx is null---");
            return;
        }
        AccountInfoUtils.saveAccountInfo(accountInfoEx);
        // The simple class name identifies this page to notifyLoginSuccess, along with the
        // base-class fromType, callingPackage and fromDetail.
        AccountManagerHelper.getInstance().notifyLoginSuccess(AccountMergeActivity.class.getSimpleName(), -1, accountInfoEx, fromType, callingPackage, fromDetail, false);
        if (!TextUtils.isEmpty(phoneNum)) {
            // The raw phone number is stored as a history entry of type 3 with the "86" value, and
            // only when start received one.
            AccountHistoryManager.getInstance().addHistory(3, new AccountHistoryBean(phoneNum, "86"));
        }
        //授权合并成功埋点
        presenter.reportMergeResult(true, null, mergeMode);
        // For these two calling packages a success flag is set instead of the toast; any other
        // caller sees the login-success message.
        if ("com.android.settings".equals(callingPackage) || "com.evmerel.account.launcher".equals(callingPackage)) {
            FunctionUtils.setLoginSuccessFlag(true);
        } else {
            showToast(getString(R.string.login_success_account_pay_string), 0);
        }
        AccountSessionManager.getInstance().refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.describe_account:
                //免责声明埋点
                presenter.reportDescriptionClick();
                Intent intent = new Intent(AccountMergeActivity.this, AccountDescriptionActivity.class);
                intent.putExtra("linkUrl", linkUrl);
                startActivity(intent);
                break;
            case R.id.account_merge_button:
                // When toast is true the user sees the unbind confirmation first. Otherwise
                // mergeAccount runs at once with the current mergeMode.
                if (toast) {
                    showWechatUnbindDialog(originNickName, authRandomNum);
                } else {
                    presenter.mergeAccount(authRandomNum, mergeMode, origin);
                }
                break;
            case R.id.account_back_button:
                //埋点取消
                presenter.reportCancelClick();
                // Cancelling reports the click and then finishes with RESULT_OK and no data.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This can be called before initViews has found the root layout, and then the padding is
        // left unchanged.
        if (null == rootLayout) {
            return;
        }
        int left, right;
        // Large screens use the 48dp margin resource and others the 64dp one. The value is applied
        // equally left and right, with no vertical padding.
        if (FunctionUtils.isLargeScreen(getBaseContext())) {
            left = (int) FunctionUtils.getDimension(getBaseContext(), R.dimen.line_kit_query_edge_margin_48_dp);
            right = (int) FunctionUtils.getDimension(getBaseContext(), R.dimen.line_kit_query_edge_margin_48_dp);
        } else {
            left = (int) FunctionUtils.getDimension(getBaseContext(), R.dimen.line_kit_query_edge_margin_64_dp);
            right = (int) FunctionUtils.getDimension(getBaseContext(), R.dimen.line_kit_query_edge_margin_64_dp);
        }
        rootLayout.setPadding(left, 0, right, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this view from the presenter created in initViews.
        presenter.detachView(this);
    }

    @Override
    public void onAllPermissionGranted2() {
        // Reports the page show once permissions are granted, whether this is called from
        // initContent or later.
        super.onAllPermissionGranted2();
        presenter.reportPageShow();
    }
}
