/*
 * Shows a static shared-location guide: a title, a subtitle and a button whose clicks go to
 * FamilyLocationGuideClickListener. The ReportHelper kept in the field named presenter sends the
 * page-show trace event with this activity's common params. On tablets running ROM 15 or above the
 * two text views get wider start and end margins, applied at setup and again on each configuration
 * change, and the toolbar title blurs as the scroll view moves.
 */
package com.evmerel.account.feature.family.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.account.ui.BaseLoginActivity;
import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

import java.util.HashMap;

public class FamilySharedLocationGuideActivity extends BaseLoginActivity {
    private static final String TAG = "FamilySharedLocationGuideActivity";
    public ReportHelper presenter;
    public View remoteGuideTitle;
    public View remoteGuideSubTitle;
    public VButton jumpToRemoteButton;

    @Override
    public final void onBeforeToolbarSetup(Bundle bundle) {
        VLog.i(TAG, "onActivityCreate()");
        setContentView(R.layout.family_shared_location_guide_activity);

        presenter = new ReportHelper();
        jumpToRemoteButton = findViewById(R.id.jump_to_remote_btn);
        remoteGuideTitle = findViewById(R.id.remote_guide_title);
        remoteGuideSubTitle = findViewById(R.id.remote_guide_sub_title);
        // Must follow the findViewById calls above, since it sets margins on those two views.
        updateTextMargins();
        jumpToRemoteButton.setOnClickListener(new FamilyLocationGuideClickListener(this));

        // Page-show is reported at creation only when all permissions are already granted.
        if(isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        // Without a toolbar no blur is bound; only the title, not the toolbar background, is a
        // blur target here.
        if (toolbar != null) {
            LayoutUtils.CompositeBlurTarget target = new LayoutUtils.CompositeBlurTarget();
            target.addTopTarget(toolbar, LayoutUtils.createToolbarTitleTarget(toolbar));
            ScrollView scrollLayout = findViewById(R.id.scroll_layout);
            LayoutUtils.bindScrollViewBlur(scrollLayout, target);
        }
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        HashMap<String, String> map = getCommonParams();
        ReportSingleton.getInstance();
        presenter.reportTraceEvent(true, ReportConstants.GUIDE_LOCATION_PAGE_SHOW, map);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateTextMargins();
    }

    /**
     * When either check fails the margins are left untouched, so nothing here reverts margins set
     * earlier; both views get the same dimension on each side.
     */
    public final void updateTextMargins() {
        if(FunctionUtils.isTablet() && FunctionUtils.isRom15OrAbove()){
            VViewUtils.setMarginStartEnd(remoteGuideTitle, getResources().getDimensionPixelSize(R.dimen.list_content_margin_OS5));
            VViewUtils.setMarginStartEnd(remoteGuideSubTitle, getResources().getDimensionPixelSize(R.dimen.list_content_margin_OS5));
        }
    }
}
