/*
 * Shows the details of an existing account (nickname, real name, registration date and avatar)
 * received as Intent extras, and lets the user either go on with that account or pick the
 * alternative path through a confirmation dialog. Callers open it with start for a result.
 * initContent inflates the layout, finds the views and creates the presenter; applyNavigationIcon
 * then reads the extras and binds them, so the extras exist only after that step. The confirm
 * button returns randomNum at once or goes through AuthenticationWebActivity, whose result at
 * request 1001 becomes this page's own RESULT_OK. The presenter is told about each user step and
 * is detached in onDestroy.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.dialog.DialogFactory;
import com.evmerel.account.base.widget.dialog.common.CommonDialog;
import com.evmerel.account.contract.LoginReplayPresenter;
import com.evmerel.account.contract.LoginReplayView;
import com.evmerel.account.presenter.LoginReplayPresenterImpl;
import com.evmerel.account.widget.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

import java.util.Locale;

/**
 * 自动登录账号页面
 */
public class LoginReplayAccountActivity extends BaseWhiteActivity implements CommonDialog.CommonDialogListener, LoginReplayView {
    private static final String TAG = "LoginReplayAccountActivity";
    private VButton confirmButton;
    private VButton cancelButton;
    private CircleImageView avatarView;//头像
    private TextView registerDateText;//注册日期
    private TextView realNameText;//实名
    private TextView nickNameText;//昵称
    private LoginReplayPresenter presenter;
    /**
     * Handed back to the caller unchanged by returnResult and passed on to the authentication and
     * set-password pages.
     */
    private String randomNum;
    private String account;
    private int fromContext;
    /**
     * Defaults to true when the "isopenverify" extra is absent, so the verification path is taken
     * unless the caller turns it off.
     */
    private boolean verifyOpen;
    private String registedAvatar;
    private String registerDate;
    private String nickName;
    private String realName;
    /**
     * Computed once, when the instance is created, from the default locale; applyRtlIcons reads
     * it.
     */
    private boolean isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    private LinearLayout realNameLayout;
    private LinearLayout infoLayout;
    private LinearLayout registerDateLayout;
    private TextView titleText;

    /**
     * The extra keys must match the ones readIntentExtras16 reads, including the all-lowercase
     * "isopenverify"; the result arrives in the caller's onActivityResult with requestCode.
     */
    public static void start(Activity activity, int fromContext, String account, String randomNum, String nickName, String realName, String registerDate, String registedAvatar, boolean isOpenVerify, int requestCode) {
        Intent intent = new Intent(activity, LoginReplayAccountActivity.class);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("realName", realName);
        intent.putExtra("nickName", nickName);
        intent.putExtra("registerDate", registerDate);
        intent.putExtra("registedAvatar", registedAvatar);
        intent.putExtra("isopenverify", isOpenVerify);
        intent.putExtra("account", account);
        intent.putExtra("fromContext", fromContext);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The device name is passed twice because the content string has two format placeholders. The
     * listener is this activity, so the positive button lands in onDialogPositiveClick; the
     * presenter is told the dialog was shown, tagged with fromContext.
     */
    protected void showConfirmDialog() {
        VLog.d(TAG, "showConfirmDialog");
        String title = getResources().getString(2131821428);
        String content = String.format(getResources().getString(2131821427), DeviceUtils.getDeviceName(), DeviceUtils.getDeviceName());
        String okStr = getResources().getString(2131821429);
        String cancelStr = getResources().getString(2131820817);
        CommonDialog confirmDialog = DialogFactory.createCommonDialog(this, getDialogFragmentManager(), "ConfirmDialog", title, content, okStr, cancelStr);
        confirmDialog.setDialogListener(this);
        presenter.onConfirmDialogShown(fromContext);

    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        // initViews must run after setContentView; it finds the views and creates the presenter,
        // and both must exist before bindViews and onAllPermissionGranted2 use them.
        setContentView(2131493027);
        initViews();

    }


    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        // The extras must be read before bindViews, because binding depends on verifyOpen and on
        // the name, date and avatar fields.
        readIntentExtras16();
        bindViews();
        // onPageShown is reported from here only when every permission is already granted.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }


    /**
     * fromContext 1 opens the set-password page with randomNum, account and two fixed strings.
     * fromContext 2 returns a result tagged 2 and finishes. Any other value, including the default
     * 0, only notifies the presenter.
     */
    @Override
    public void onDialogPositiveClick(String tag) {
        VLog.i(TAG, "onCommonPositiveClick,tag:" + tag + ",rn:" + randomNum + ",from:" + fromContext);
        if (fromContext == 1) {
            PhoneRegisterSetPasswordActivity.start(this, randomNum, account, "CN", "86");
        } else if (fromContext == 2) {
            returnResult(randomNum, 2);
        }
        presenter.onDialogConfirmed(fromContext);
    }

    @Override
    public void onDialogNegativeClick(String tag) {
    }

    private void initViews() {
        titleText = (TextView) findViewById(2131297222);
        titleText.setText(String.format(getString(2131821425), DeviceUtils.getDeviceName()));
        realNameText = (TextView) findViewById(2131297238);
        nickNameText = (TextView) findViewById(2131296350);
        registerDateText = (TextView) findViewById(2131297240);
        realNameLayout = (LinearLayout) findViewById(2131297239);
        registerDateLayout = (LinearLayout) findViewById(2131297241);
        confirmButton = (VButton) findViewById(2131296578);
        cancelButton = (VButton) findViewById(2131296577);
        avatarView = (CircleImageView) findViewById(2131297237);
        infoLayout = (LinearLayout) findViewById(2131297242);
        presenter = new LoginReplayPresenterImpl(this);
        applyThemeStyle();
        applyRtlIcons();
    }

    /**
     * The info block appears only when at least one of nickname, real name or date is non-empty,
     * and each row is then shown on its own. For example, with only nickName set, the block and
     * the nickname row become visible, while the other two rows keep their layout visibility.
     */
    private void bindViews() {
        confirmButton.setText(getString(verifyOpen ? 2131821430 : 2131821426));
        if (!TextUtils.isEmpty(nickName) || !TextUtils.isEmpty(realName) || !TextUtils.isEmpty(registerDate)) {
            infoLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(nickName)) {
                nickNameText.setVisibility(View.VISIBLE);
                nickNameText.setText(nickName);

            }
            if (!TextUtils.isEmpty(realName)) {
                realNameLayout.setVisibility(View.VISIBLE);
                realNameText.setText(realName);
            }

            if (!TextUtils.isEmpty(registerDate)) {
                registerDateLayout.setVisibility(View.VISIBLE);
                registerDateText.setText(registerDate);

            }
        }

        // Glide loads the avatar as a bitmap with no animation. The view's current drawable is the
        // placeholder, so the default avatar stays until the image arrives. Using the application
        // context ties the request to the application's lifecycle instead of this activity's.
        if (!TextUtils.isEmpty(registedAvatar)) {
            RequestBuilder requestBuilder =
                    Glide.with(getApplicationContext()).asBitmap();
            requestBuilder.load(registedAvatar);
            RequestBuilder requestBuilder2 = (RequestBuilder) ((RequestBuilder)
                    requestBuilder.dontAnimate()).placeholder(avatarView.getDrawable());
            requestBuilder2.into(new com.bumptech.glide.request.target.BitmapImageViewTarget(avatarView));

        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With verification on, the authentication page is opened with request 1001 and
                // its answer is handled in onActivityResult. Otherwise the page returns randomNum
                // tagged 1 and finishes right away.
                if (verifyOpen) {
                    AuthenticationWebActivity.start(LoginReplayAccountActivity.this, 1001, randomNum);
                } else {
                    returnResult(randomNum, 1);
                }
                presenter.onConfirmClicked();

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped while isClickEnabled reports false.
                if (!isClickEnabled()) {
                    return;
                }
                showConfirmDialog();
            }
        });
    }

    /**
     * setCompoundDrawables draws a drawable only if it has bounds, so the bounds are set to the
     * drawable's minimum size before it is attached.
     */
    private static Drawable setDrawableBounds(Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    private void applyRtlIcons() {
        // Only in right-to-left layouts do the two text views get an icon in the right-hand slot,
        // with the bounds set first.
        if (isRtl) {
            TextView contact = (TextView) findViewById(2131297546);
            Drawable drawableRight = getDrawable(2131232422);
            drawableRight = setDrawableBounds(drawableRight);
            contact.setCompoundDrawables(null, null, drawableRight, null);

            TextView other = (TextView) findViewById(2131297583);
            drawableRight = getDrawable(2131232423);
            drawableRight = setDrawableBounds(drawableRight);
            other.setCompoundDrawables(null, null, drawableRight, null);
        }
    }

    private void applyThemeStyle() {
        // The alternate button style restyles only the cancel button and adjusts the avatar view.
        if (FunctionUtils.isNewButtonStyle()) {
            cancelButton.setBackgroundResource(2131232357);
            cancelButton.setTextColor(ContextCompat.getColor(this, 2131100670));
            FunctionUtils.adjustViewStyle(avatarView, 0);
        }
    }


    private void readIntentExtras16() {
        // Missing extras leave null strings, fromContext 0 and verifyOpen true. Any exception is
        // logged, and the fields then keep whatever was assigned before it was thrown.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                randomNum = intent.getStringExtra("randomNum");
                verifyOpen = intent.getBooleanExtra("isopenverify", true);
                account = intent.getStringExtra("account");
                fromContext = intent.getIntExtra("fromContext", 0);
                nickName = intent.getStringExtra("nickName");
                realName = intent.getStringExtra("realName");
                registerDate = intent.getStringExtra("registerDate");
                registedAvatar = intent.getStringExtra("registedAvatar");
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }

    }

    /**
     * The result carries randomNum and the from tag (1 for confirm or authentication, 2 for the
     * dialog path), and the page finishes right after setting it.
     */
    private void returnResult(String randomNum, int from) {
        Intent intent = new Intent();
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("fromContext", from);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VLog.i(TAG, "requestCode" + requestCode + "resultCode" + resultCode);

        // A null result Intent is ignored. Only an OK result for request 1001 is forwarded, and
        // its randomNum comes from the authentication page's result, not from the field.
        if (data == null) return;
        SecureIntent secureIntent = new SecureIntent(data);
        if (resultCode == RESULT_OK && requestCode == 1001) {
            String randomNum = secureIntent.getStringExtra("randomNum");
            returnResult(randomNum, 1);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Margins and sizes are applied again from dimension resources, so they match the new
        // configuration.
        FunctionUtils.updateMargins(getBaseContext(), infoLayout, 2131165726, 2131165726);
        FunctionUtils.updateMargins(getBaseContext(), titleText, 2131165726, 2131165726);
        FunctionUtils.updateViewSize(this, avatarView, 2131165725);
        FunctionUtils.updateViewSize(this, confirmButton, 2131165724);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView(this);
        }
    }

    /**
     * Reports the page as shown once permissions are granted; the presenter must already exist,
     * and initViews creates it.
     */
    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        presenter.onPageShown();
    }
}
