/*
 * Shows one authorized app, passed in by the caller, and lets the user revoke its authorization.
 * start() packs the logo URL, name, time and client id and launches with request code 100.
 * readIntentExtras reads them back, and initView creates the presenter. Once permissions are
 * granted, the presenter queries the detail and reports the page view. The delete button opens a
 * confirm dialog whose positive click asks the presenter to cancel the authorization. The
 * presenter answers through OauthDetailView: showOauthInfo fills the info rows, showTokenInvalid
 * requests verification, and finishWithResult returns the client id to the caller.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.widget.dialog.DialogFactory;
import com.evmerel.account.base.widget.dialog.fragment.ConfirmDialogHelper;
import com.evmerel.account.contract.OauthDetailPresenter;
import com.evmerel.account.contract.OauthDetailView;
import com.evmerel.account.presenter.OauthDetailPresenterImpl;
import com.evmerel.account.widget.CircleImageView;
import com.bumptech.glide.Glide;
import com.torviria.widget.button.VButton;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

public class AccountOauthAppDetailActivity extends BaseWhiteActivity implements OauthDetailView, ConfirmDialogHelper.ConfirmDialogListener {

    private static final String TAG = "AccountOauthAppDetailActivity";
    /**
     * Tag the confirm dialog is shown under; it is passed back to the dialog callbacks.
     */
    private static final String DELETE_TAG = "DeleteDialog";

    private String appLogoUrl;
    private String appName;
    private String oauthTime;
    private String clientId;

    private CircleImageView logoView;
    private TextView appNameView;
    private TextView oauthTimeView;
    private TextView firstInfoView;
    private TextView secondInfoView;
    private ViewGroup firstInfoLayout;
    private ViewGroup secondInfoLayout;

    private VButton deleteButton;
    private OauthDetailPresenter presenter;
    private ConfirmDialogHelper deleteDialog;

    public static void start(Activity activity, String appLogoUrl, String appName, String oauthTime, String clientId) {
        Intent intent = new Intent(activity, AccountOauthAppDetailActivity.class);
        intent.putExtra("appLogoUrl", appLogoUrl);
        intent.putExtra("appName", appName);
        intent.putExtra("oauthTime", oauthTime);
        intent.putExtra("clientId", clientId);
        // Request code 100 matches the branch in the list screen's onActivityResult that removes
        // the app by its client id.
        activity.startActivityForResult(intent, 100);
    }

    private void initView() {
        logoView = findViewById(R.id.app_logo);
        appNameView = findViewById(R.id.app_name);
        oauthTimeView = findViewById(R.id.oauth_time);
        firstInfoView = findViewById(R.id.first_info);
        secondInfoView = findViewById(R.id.second_info);
        firstInfoLayout = findViewById(R.id.first_info_layout);
        secondInfoLayout = findViewById(R.id.second_info_layout);
        deleteButton = findViewById(R.id.delete_account);
        presenter = new OauthDetailPresenterImpl(this);
    }

    private void bindData() {
        // The view's current drawable is used as the placeholder, so the layout's default image
        // stays until the logo loads. dontAnimate skips Glide's transition when the image is set.
        Glide.with(BaseLib.getContext()).load(appLogoUrl).dontAnimate().placeholder(logoView.getDrawable()).into(logoView);
        appNameView.setText(appName);
        oauthTimeView.setText(oauthTime);
        // bindData runs from applyNavigationIcon, so the click handler is attached there rather
        // than in initView.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
    }

    private void readIntentExtras() {
        try {
            Intent intent = getIntent();
            // If getIntent() returned null, the exception is logged and all four fields stay null.
            appLogoUrl = intent.getStringExtra("appLogoUrl");
            appName = intent.getStringExtra("appName");
            oauthTime = intent.getStringExtra("oauthTime");
            clientId = intent.getStringExtra("clientId");
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_account_oauth_app_detail);
        readIntentExtras();
        initView();
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        bindData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 is the verification result. Success queries the detail again;
        // cancelling closes the page.
        if (requestCode == 101) {//校验完成
            if (resultCode == RESULT_OK) {
                presenter.queryOauthDetail(clientId);
            } else if (resultCode == RESULT_CANCELED) {
                finish();
            }
        } else if (requestCode == 102) { //删除
            if (resultCode == RESULT_OK) {
                presenter.cancelOauth(clientId);
            } else if (resultCode == RESULT_CANCELED) {
                finish();
            }
        }
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        // clientId is null when the extra was missing, and it is passed through as is.
        presenter.queryOauthDetail(clientId);
        presenter.reportPageExpose(clientId);
    }

    @Override
    public void showTokenInvalid(int requestCode) {
        AccountVerifyActivity.showTokenInvalidActivity(this, requestCode);
    }

    public void showDeleteDialog() {
        VLog.d(TAG, "showDeleteDialog");
        String cancel = getResources().getString(R.string.think_again);
        String title = getResources().getString(R.string.delete_app_title);
        String confirm = getResources().getString(R.string.delete);
        deleteDialog = DialogFactory.showConfirmDialog(this, getDialogFragmentManager(), DELETE_TAG, title, "", cancel, confirm, 2);
        deleteDialog.setDialogClickListener(this);
        // The delete click is reported when the dialog opens, whether or not the user then
        // confirms.
        presenter.reportDeleteClick(clientId);
    }

    @Override
    public void showOauthInfo(String firstInfo, String secondInfo) {
        // Each info row becomes visible only when its text is non-empty. An empty or null value
        // leaves that row in its layout state.
        if (!TextUtils.isEmpty(firstInfo)) {
            firstInfoView.setText(firstInfo);
            firstInfoLayout.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(secondInfo)) {
            secondInfoView.setText(secondInfo);
            secondInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finishWithResult() {
        Intent intent = new Intent();
        // Returning the client id lets the list screen remove exactly this app.
        intent.putExtra("clientId",clientId);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDialogNegativeClick(String tag) {
        //empty
    }

    @Override
    public void onContentTextPositiveClick(String tag) {
        VLog.d(TAG, "onContentTextPositiveClick,tag:" + tag);
        if (null != presenter) {
            presenter.cancelOauth(clientId);
        }
    }

    @Override
    public void onDialogCancel(String tag) {
        //empty
    }
}
