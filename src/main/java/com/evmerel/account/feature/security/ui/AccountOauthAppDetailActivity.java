/*
 * Shows one app authorized through the account and lets the user revoke it. onBeforeToolbarSetup
 * reads the logo URL, name, authorization time and client id from the intent, finds the views and
 * builds a presenter that holds this page and a report helper. applyStatusBarStyle then fills
 * those views, so it depends on onBeforeToolbarSetup having run first. Revoking goes through a
 * dialog whose positive click asks the presenter to remove the app by client id. onActivityResult
 * retries the detail load or the removal after a returned result, or closes the page on cancel.
 */
package com.evmerel.account.feature.security.ui;


import com.evmerel.account.base.data.MapUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.feature.security.presenter.AccountOauthAppDetailPresenter;
import com.torviria.widget.button.VButton;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import app.account.ui.BaseDialogActivity;
import app.account.ui.BaseLoginActivity;
import app.report.ReportHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import confirm.ContentTextDialog;

import java.util.HashMap;

public class AccountOauthAppDetailActivity extends BaseLoginActivity implements ContentTextDialog.ContentTextClickListener {

    public ViewGroup scopeContentLayout;
    public CircleImageView appLogoView;

    public TextView appNameView;
    public TextView oauthTimeView;

    /**
     * Key for both the detail request and the removal request, and reported as widget_bs.
     */
    public String clientId;

    public String appLogoUrl;
    public VButton deleteButton;
    public String appName;
    public String oauthTime;

    public AccountOauthAppDetailPresenter presenter;

    @Override
    public final void applyStatusBarStyle() {
        // Glide loads the logo with no fade, keeping the current drawable as the placeholder until
        // the image arrives.
        super.applyStatusBarStyle();
        ((RequestBuilder) ((RequestBuilder) Glide.with(BaseLib.getContext()).load(this.appLogoUrl).dontAnimate())
                .placeholder(this.appLogoView.getDrawable())).into(this.appLogoView);
        this.appNameView.setText(this.appName);
        this.oauthTimeView.setText(this.oauthTime);
        this.deleteButton.setOnClickListener(new OauthDeleteClickListener(this));
    }

    /**
     * A negative click only closes the dialog; nothing changes here.
     */
    @Override
    public final void onContentTextNegativeClick() {
    }

    @Override
    public final void onContentTextPositiveClick(String tag) {
        androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("onContentTextPositiveClick,tag:", tag, "AccountOauthAppDetailActivity");
        AccountOauthAppDetailPresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.removeOauthApp(this.clientId);
        }
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        setContentView(R.layout.oauth_app_detail_activity);
        try {
            // Any missing extra stays null; an exception is logged and leaves the fields as they
            // were.
            Intent intent = getIntent();
            this.appLogoUrl = intent.getStringExtra("appLogoUrl");
            this.appName = intent.getStringExtra("appName");
            this.oauthTime = intent.getStringExtra("oauthTime");
            this.clientId = intent.getStringExtra("clientId");
        } catch (Exception e) {
            VLog.e("AccountOauthAppDetailActivity", "", e);
        }
        this.appLogoView = (CircleImageView) findViewById(R.id.app_logo);
        this.appNameView = (TextView) findViewById(R.id.app_name);
        this.oauthTimeView = (TextView) findViewById(R.id.oauth_time_content);
        this.deleteButton = (VButton) findViewById(R.id.delete_oauth);
        this.scopeContentLayout = (ViewGroup) findViewById(R.id.oauth_scope_content);
        // The presenter gets this page and a report helper before onCancel2 or a click can use it.
        AccountOauthAppDetailPresenter presenter = new AccountOauthAppDetailPresenter();
        presenter.activity = this;
        presenter.reporter = new ReportHelper();
        this.presenter = presenter;
        FunctionUtils.setupViewLayout(findViewById(R.id.oauth_scope_title));
        FunctionUtils.setupViewLayout(findViewById(R.id.title_bottom_line));
        FunctionUtils.setupViewLayout(this.scopeContentLayout);
        FunctionUtils.setupButtonLayout(this, this.deleteButton);
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        // The detail is reloaded every time the all-permissions-granted hook runs.
        this.presenter.requestAppDetail(this.clientId);
        AccountOauthAppDetailPresenter presenter = this.presenter;
        String clientId = this.clientId;
        // The show event is sent only while the presenter still holds a page, and it carries the
        // common params plus widget_bs set to the client id.
        BaseDialogActivity activity = presenter.activity;
        if (activity != null) {
            HashMap<String, String> params = activity.getCommonParams();
            MapUtils.putToMap("widget_bs", clientId, params);
            presenter.reporter.getClass();
            ReportHelper.reportTraceEvent(true, ReportConstants.OAUTH_DETAIL_SHOW, params);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK and 0 is RESULT_CANCELED: request 101 reloads the detail on OK and
        // closes the page on cancel.
        if (requestCode == 101) {
            if (resultCode == -1) {
                this.presenter.requestAppDetail(this.clientId);
                return;
            } else {
                if (resultCode == 0) {
                    finish();
                    return;
                }
                return;
            }
        }
        // Request 102 retries the removal on OK and closes the page on cancel.
        if (requestCode == 102) {
            if (resultCode == -1) {
                this.presenter.removeOauthApp(this.clientId);
            } else if (resultCode == 0) {
                finish();
            }
        }
    }
}
