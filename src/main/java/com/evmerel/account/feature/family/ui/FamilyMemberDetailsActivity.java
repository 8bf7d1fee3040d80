/*
 * Shows the details of one family member, identified by the query openid from the launch intent;
 * the organizer's account and nickname are kept alongside. A FamilyGroupDetailsPresenter is
 * created with this activity as its view and started from onCancel2, which runs at creation when
 * permissions are already granted. Once detailsHelper holds a details page, resume, activity
 * results and destroy are forwarded to it; before that they only reach the base class.
 */
package com.evmerel.account.feature.family.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.family.presenter.FamilyGroupDetailsPresenter;
import com.vivo.ic.VLog;

import java.util.HashMap;

import app.account.ui.BaseActivity;
import app.account.ui.BaseLoginActivity;
import app.contract.ActivityFinishView;
import app.avatar2.FamilyDetailsBasePage;
import app.report.ReportHelper;
import app.report.ReportSingleton;

public class FamilyMemberDetailsActivity extends BaseLoginActivity implements ActivityFinishView {
    private static final String TAG = "FamilyGroupDetailsActivity";
    public LinearLayout contentView;
    public FamilyDetailsBasePage detailsHelper = null;
    public String organizeAccount;
    public String organizeNickname;
    public FamilyGroupDetailsPresenter presenter;
    public String queryOpenId;

    /**
     * Starts this page for a result, so the caller receives it under its own request code; the
     * extras written here are the ones onBeforeToolbarSetup reads back.
     */
    public static void launch(BaseLoginActivity startActivity, int requestCode, boolean fromExternalApp, String queryOpenId, String organizeAccount, String organizeNickname) {
        Intent intent = new Intent(startActivity, FamilyMemberDetailsActivity.class);
        intent.putExtra("query_openid", queryOpenId);
        intent.putExtra("organize_nickname", organizeNickname);
        intent.putExtra("organize_account", organizeAccount);
        intent.putExtra("fromExternalApp", fromExternalApp);
        startActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        setContentView(R.layout.activity_family_details);
        Intent intent = getIntent();
        if (intent != null) {
            // Extras are read inside a try block; if a read fails, the fields not yet read stay
            // null.
            try {
                this.queryOpenId = intent.getStringExtra("query_openid");
                this.organizeAccount = intent.getStringExtra("organize_account");
                this.organizeNickname = intent.getStringExtra("organize_nickname");
                intent.getBooleanExtra("fromExternalApp", false);
            } catch (Exception e) {
                VLog.e(TAG, "", e);
            }
        }
        FamilyGroupDetailsPresenter familyGroupDetailsPresenter = new FamilyGroupDetailsPresenter();
        // The presenter's view field gates the page-in report in onCancel2.
        familyGroupDetailsPresenter.view = this;
        familyGroupDetailsPresenter.reportHelper = new ReportHelper();
        this.presenter = familyGroupDetailsPresenter;
        this.contentView = (LinearLayout) findViewById(R.id.details_view_content);
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        FamilyGroupDetailsPresenter detailsPresenter = this.presenter;
        BaseActivity activity = detailsPresenter.view;
        if (activity != null) {
            HashMap<String, String> params = activity.getCommonParams();
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.FAMILY_MEMBER_DETAILS_PAGE_IN, params);
        }
        this.presenter.startRequest(this.queryOpenId, this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // detailsHelper stays null until details have been shown, so lifecycle calls are forwarded
        // only when it exists; coming back to a shown page loads its details again.
        FamilyDetailsBasePage familyDetailsBasePage = this.detailsHelper;
        if (familyDetailsBasePage != null) {
            familyDetailsBasePage.refreshPage();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FamilyDetailsBasePage familyDetailsBasePage = this.detailsHelper;
        if (familyDetailsBasePage != null) {
            familyDetailsBasePage.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!FunctionUtils.isTablet()) {
            return;
        }
        int contentMargin = getResources().getDimensionPixelSize(R.dimen.list_content_margin_OS5);
        this.contentView.setPadding(contentMargin, 0, contentMargin, 0);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.presenter.initViewIfPresent(this);
        FamilyDetailsBasePage familyDetailsBasePage = this.detailsHelper;
        if (familyDetailsBasePage != null) {
            familyDetailsBasePage.activity = null;
            familyDetailsBasePage.presenter.initViewIfPresent(familyDetailsBasePage);
        }
    }
}
