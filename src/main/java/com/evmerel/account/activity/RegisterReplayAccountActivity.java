/*
 * Displays account details passed in by the caller (display name, avatar and an optional block of
 * nickname, real name and registration date) and offers two ways on from there. The primary button
 * opens the password login screen. The secondary button asks for confirmation first and then opens
 * the set-password screen. The static start method writes the extras that bindIntentData reads
 * back under the same keys. initContent inflates the layout and finds the views, and
 * applyNavigationIcon then fills them in. A cancelled result for request code 1 is passed back to
 * this screen's own caller.
 */
package com.evmerel.account.activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evmerel.account.base.activity.BaseDialogActivity;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.utils.ViewUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.dialog.CommonDialogHelper;
import com.evmerel.account.base.widget.dialog.common.CommonDialog;
import com.evmerel.account.contract.RegisterReplayPresenter;
import com.evmerel.account.contract.RegisterReplayView;
import com.evmerel.account.presenter.RegisterReplayPresenterImpl;
import com.evmerel.account.utils.AreaCodeUtils;
import com.evmerel.account.widget.CircleImageView;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

public class RegisterReplayAccountActivity extends BaseWhiteActivity implements RegisterReplayView, CommonDialog.CommonDialogListener {

    private TextView showNameView;
    private CircleImageView avatarView;
    VButton primaryButton;
    VButton secondaryButton;
    /**
     * These values come from the launching intent and are forwarded unchanged to the login or
     * set-password screen, except regionPhoneCode, which is converted for the login screen.
     */
    String accountName;
    String regionPhoneCode;
    String regionCode;
    String randomNum;
    String photoUrl;
    String accountShowName;
    RegisterReplayPresenter presenter;
    private ViewGroup contentLayout;
    private CommonDialog confirmDialog;
    private LinearLayout infoLayout;
    private LinearLayout nickNameRow;
    private TextView nickNameView;
    private LinearLayout realNameRow;
    private TextView realNameView;
    private LinearLayout registerDateRow;
    private TextView registerDateView;

    /**
     * Each argument is stored as a string extra under a key equal to its parameter name, and
     * bindIntentData reads the same keys, so a renamed key must change in both places. The screen
     * is started for a result so that the caller learns when the user backs out of the login flow.
     */
    public static void start(BaseDialogActivity activity, String accountName, String password,
                             String regionPhoneCode, String regionCode, String randomNum,
                             String photoUrl, String accountShowName, int requestCode,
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
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * All views are looked up here and filled in later by bindIntentData, so this must run after
     * setContentView; otherwise the lookups return null.
     */
    private void initViews() {
        showNameView = findViewById(2131297980);
        avatarView = findViewById(2131297064);
        primaryButton = findViewById(2131296576);
        secondaryButton = findViewById(2131296577);
        nickNameRow = findViewById(2131296346);
        infoLayout = findViewById(2131297753);
        nickNameView = findViewById(2131296347);
        realNameRow = findViewById(2131297547);
        realNameView = findViewById(2131297552);
        registerDateRow = findViewById(2131297584);
        registerDateView = findViewById(2131297586);
        // Under the new button style only the secondary button gets a different background and
        // text colour; the primary button keeps its layout styling.
        if (FunctionUtils.isNewButtonStyle()) {
            secondaryButton.setBackgroundResource(2131232357);
            secondaryButton.setTextColor(ContextCompat.getColor(this, 2131100606));
        }
        contentLayout = findViewById(2131297494);
        // The presenter gets this activity as its view, and onDestroy detaches it again.
        presenter = new RegisterReplayPresenterImpl(this);
        FunctionUtils.setForceDark(avatarView, 0);
        // Only the second margin entry is non-zero, and its size comes from a dimension resource.
        int[] margins = {0, getResources().getDimensionPixelSize(2131165581), 0, 0};
        ViewUtils.adjustMargin(this, 125, primaryButton, margins);
    }

    private void bindIntentData() {
        // The try block covers only the extras. If reading them throws, the error is logged and
        // the display name, avatar and click listeners below are still set up from whatever fields
        // were assigned.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                accountName = intent.getStringExtra("accountName");
                intent.getStringExtra("password");
                regionPhoneCode = intent.getStringExtra("regionPhoneCode");
                regionCode = intent.getStringExtra("regionCode");
                randomNum = intent.getStringExtra("randomNum");
                photoUrl = intent.getStringExtra("photoUrl");
                accountShowName = intent.getStringExtra("accountShowName");
                String nickName = intent.getStringExtra("nickName");
                String realName = intent.getStringExtra("realName");
                String registerDate = intent.getStringExtra("registerDate");
                // INVISIBLE hides the block but keeps its space in the layout. For example, with
                // nickName "Ann" and the other two empty, the block is shown with only the
                // nickname row made visible; the other rows keep the visibility they have in the
                // layout.
                if (TextUtils.isEmpty(nickName) && TextUtils.isEmpty(realName) && TextUtils.isEmpty(registerDate)) {
                    infoLayout.setVisibility(View.INVISIBLE);
                } else {
                    infoLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(nickName)) {
                        nickNameRow.setVisibility(View.VISIBLE);
                        nickNameView.setText(nickName);
                    }
                    if (!TextUtils.isEmpty(realName)) {
                        realNameView.setText(realName);
                        realNameRow.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(registerDate)) {
                        registerDateView.setText(registerDate);
                        registerDateRow.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            VLog.e("RegisterReplayAccountActivity", "", e);
        }
        if (!TextUtils.isEmpty(accountShowName)) {
            showNameView.setText(accountShowName);
            // The content description joins a string resource and the display name with a comma,
            // so accessibility services read both together.
            contentLayout.setContentDescription(getString(2131820642) + "," + accountShowName);
        }
        if (!TextUtils.isEmpty(photoUrl)) {
            // Glide is started with the application context, so the request follows the
            // application lifecycle rather than this activity's. The avatar's current drawable is
            // the placeholder and no animation runs, so the default image stays until the bitmap
            // arrives.
            RequestBuilder builder = Glide.with(getApplicationContext()).asBitmap();
            builder.load(photoUrl);
            ((RequestBuilder) ((RequestBuilder) builder.dontAnimate()).placeholder(avatarView.getDrawable()))
                    .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(avatarView));
        }
        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reportLoginClick();
                String accountName1 = RegisterReplayAccountActivity.this.accountName;
                // The stored region phone code is converted to its display form before it goes to
                // the login screen; the set-password path receives the raw value instead.
                String areaCode = AreaCodeUtils.getDisplayPhoneCode(regionPhoneCode);
                // If the screen opened here returns RESULT_CANCELED with request code 1,
                // onActivityResult cancels and closes this screen too.
                RegisterPwdLoginActivity.startForResult(RegisterReplayAccountActivity.this, 1, accountName1, areaCode, randomNum, photoUrl, accountShowName, 2, true, 1);
            }
        });
        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reportRegisterClick();
                // The click is reported before the isActionAllowed check, so it is counted even
                // when no dialog appears.
                if (!isActionAllowed()) {
                    return;
                }
                showConfirmDialog();
            }
        });
    }

    /**
     * The dialog is tagged "ConfirmDialog" and uses this activity as its listener. A positive
     * click therefore runs onDialogPositiveClick, while a negative click or cancel does nothing
     * and leaves the user on this screen.
     */
    protected void showConfirmDialog() {
        VLog.d("RegisterReplayAccountActivity", "showConfirmDialog");
        String title = getResources().getString(2131821905);
        String message = getResources().getString(2131821904);
        String positive = getResources().getString(2131821658);
        String negative = getResources().getString(2131820817);

        confirmDialog = CommonDialogHelper.createCommonDialog(this, getDialogFragmentManager(), "ConfirmDialog", title, message, positive, negative);
        confirmDialog.setCommonDialogListener(this);
        presenter.reportConfirmDialogShow();
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(2131492949);
        initViews();
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        // bindIntentData fills views found during initContent. The page-show event is reported
        // here only when all permissions are already granted.
        bindIntentData();
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    public void onDialogPositiveClick(String tag) {
        VLog.d("RegisterReplayAccountActivity", "onCommonPositiveClick,tag:" + tag);
        PhoneRegisterSetPasswordActivity.start(RegisterReplayAccountActivity.this, randomNum, accountName, regionCode, regionPhoneCode);
    }

    @Override
    public void onDialogNegativeClick(String tag) {
    }

    @Override
    public void onDialogCancel(String tag) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled result from request code 1, the login flow, closes this screen, and it
        // passes RESULT_CANCELED back to its own caller. Other results leave the screen open.
        if (resultCode == RESULT_CANCELED && requestCode == 1) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The padding and width limits are applied again from dimension resources so that the
        // layout follows the new configuration.
        FunctionUtils.setHorizontalPadding(getBaseContext(), infoLayout, 2131165726, 2131165726);
        FunctionUtils.setWidthLimit(getBaseContext(), contentLayout, 2131166645);
        FunctionUtils.setWidthLimit(getBaseContext(), primaryButton, 2131165724);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView(this);
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        // Both the immediate path from applyNavigationIcon and any later call to this method
        // report the page show through the same event.
        presenter.reportPageShow();
    }
}
