/*
 * Shows one pending invitee, read from the launching intent as open id, avatar URL, account name
 * and hint, in a list item with a circular avatar and a resend-invitation button whose clicks go
 * to FamilyResendInvitationClickListener. A FamilyResendInvitationPresenter is created in
 * onBeforeToolbarSetup with this activity as its view and its own ReportHelper. onCancel2 reports
 * the page-in trace through them, so that setup must run before onCancel2. applyStatusBarStyle
 * pads the content and ties toolbar and bottom-line blur to scrolling, a result under request code
 * 2 closes the page, and onDestroy passes the activity to the presenter's initViewIfPresent.
 */
package com.evmerel.account.feature.family.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.account.ui.BaseActivity;
import app.account.ui.BaseLoginActivity;
import mvp.BaseView;
import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.feature.family.presenter.FamilyResendInvitationPresenter;
import com.bumptech.glide.request.RequestOptions;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dividerline.VDivider;
import com.torviria.widget.listitem.VListContent;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import java.util.HashMap;

public class FamilyResendInvitationActivity extends BaseLoginActivity {
    private static final String TAG = "FamilyResendInvitationActivity";

    /**
     * Filled from intent extras of the same names; all stay null when there is no intent, and
     * accountName and invitedHint then reach the list item as null.
     */
    public String invitedOpenId;
    public String avatarUrl;
    public String accountName;
    public String invitedHint;

    public ViewGroup memberResendLayout;
    public VListContent memberResendItem;

    public FamilyResendInvitationPresenter presenter;

    @Override
    public final void onBeforeToolbarSetup(Bundle bundle) {
        VLog.i(TAG, "onActivityCreate()");
        setContentView(R.layout.family_resend_invitation_activity);
        if (getIntent() != null) {
            SecureIntent intent = new SecureIntent(getIntent());
            invitedOpenId = intent.getStringExtra("invitedOpenId");
            avatarUrl = intent.getStringExtra("avatarUrl");
            accountName = intent.getStringExtra("accountName");
            invitedHint = intent.getStringExtra("invitedHint");
        }
        presenter = new FamilyResendInvitationPresenter();
        // Both view and reportHelper must be assigned before the onCancel2 call below, which reads
        // presenter.view and calls reportHelper.
        presenter.view = this;
        presenter.reportHelper = new ReportHelper();
        memberResendItem = findViewById(R.id.member_resend_item);
        memberResendItem.setTitle(accountName);
        memberResendItem.setSubtitle(invitedHint);

        // Shared avatar request options (circle crop), built once on first use
        RequestOptions avatarOptions = RequestOptions.circleCropTransform();
        ((RequestBuilder) Glide.with(BaseLib.getContext()).load(avatarUrl).apply(avatarOptions).dontAnimate())
                .into(new FamilyResendIconTarget(this));

        ((VButton) findViewById(R.id.btn_resend_invitation)).setOnClickListener(
                new FamilyResendInvitationClickListener(this));
        // The page-in event is reported here only when all permissions are already granted.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        NestedScrollLayout nestedScrollLayout = findViewById(R.id.nested_layout);
        NestedScrollView nestedScrollView = findViewById(R.id.scrollview_content);
        // The page_padding_top dimension is used both as the content's top padding and as the blur
        // offset passed at the end, so changing it moves both.
        int toolbarHeight = getResources().getDimensionPixelOffset(R.dimen.page_padding_top);
        memberResendLayout = findViewById(R.id.member_resend_layout);
        VDivider bottomLine = findViewById(R.id.bottom_line);
        VViewUtils.setPaddingTop(memberResendLayout, toolbarHeight);
        VViewUtils.setPaddingBottom(memberResendLayout, BaseActivity.getBottomPadding(this));
        LayoutUtils.adjustNestedScrollViewForToolbar(nestedScrollView, nestedScrollLayout, toolbar, true);
        // The composite collects the views to blur: toolbar background and title at the top, the
        // bottom divider at the bottom; bindNestedScrollViewBlur then drives them from the nested
        // scroll view.
        LayoutUtils.CompositeBlurTarget target = new LayoutUtils.CompositeBlurTarget();
        target.addTopTarget(toolbar, LayoutUtils.createToolbarBackgroundTarget(toolbar));
        target.addTopTarget(toolbar, LayoutUtils.createToolbarTitleTarget(toolbar));
        target.addBottomTarget(bottomLine, LayoutUtils.createViewBlurTarget(bottomLine));
        LayoutUtils.bindNestedScrollViewBlur(nestedScrollView, nestedScrollLayout, target, toolbarHeight);
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        // Reporting is skipped when the presenter holds no view; the common params come from that
        // view, which is this activity after setup.
        BaseView view = presenter.view;
        if (view != null) {
            HashMap<String, String> map = view.getCommonParams();
            ReportSingleton.getInstance();
            presenter.reportHelper.reportTraceEvent(true, ReportConstants.RESEND_INVITE_PAGE_IN, map);
        }
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 finishes the page whatever the result code, cancelled results included.
        if (requestCode == 2) {
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, handing this activity to the presenter's initViewIfPresent.
        presenter.initViewIfPresent(this);
    }
}
