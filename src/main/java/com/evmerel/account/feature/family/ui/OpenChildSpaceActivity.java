/*
 * Screen that offers to open a child space. It reads a SwitchChildSpaceBean and a space id from
 * the launch intent, puts the child's nickname into the tip text, and wires the open button and
 * learn-more link to listeners that receive this activity. On tablets it also asks AccountConfig
 * for the learn-more switch. applyStatusBarStyle binds the toolbar blur and reports the page-in
 * event, and a positive click in the common dialog opens the system user settings.
 */
package com.evmerel.account.feature.family.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.feature.family.bean.SwitchChildSpaceBean;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;
import com.vivo.tipssdk.TipsSdk;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.switchui.CommonUtils;
import app.account.ui.BaseLoginActivity;

import java.util.HashMap;

/**
 * 开启儿童空间页面
 */
public class OpenChildSpaceActivity extends BaseLoginActivity {
    private static final String TAG = "OpenChildSpaceActivity";
    public static final int DEFAULT_STATE4;
    public VButton openSpaceButton;
    public TextView learnMoreText;
    public TextView tipsText;
    public SwitchChildSpaceBean switchData;
    public String spaceId;
    public String childSpaceName;
    public boolean enabledFlag = true;
    public ReportHelper reporter5;
    public boolean learnMoreShown = false;

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        setContentView(R.layout.open_kid_space_activity);
        try {
            Intent intent = getIntent();
            switchData = (SwitchChildSpaceBean) intent.getParcelableExtra("switchData");
            spaceId = intent.getStringExtra("spaceId");
            if (switchData != null) {
                childSpaceName = switchData.getChildAvatar();
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        if (FunctionUtils.isTablet()) {
            // Only tablets request the learn-more config key, and OpenChildSpaceConfigListener is
            // given this activity.
            AccountConfig.getInstance().requestConfigInfo2("switch.pad.familyGroup.learnMore",
                    new OpenChildSpaceConfigListener(this));
        }
        openSpaceButton = findViewById(R.id.open_kid_space_btn);
        learnMoreText = findViewById(R.id.learn_more);
        tipsText = findViewById(R.id.tips_txt);

        reporter5 = new ReportHelper();
        openSpaceButton.setOnClickListener(new OpenChildSpaceClickListener(this));
        if (switchData != null) {
            tipsText.setText(getString(R.string.open_kid_space_tips, switchData.getChildNickName()));
        }
        // The link is hidden when the tips SDK is unsupported and the ROM version is below 12. On
        // a tablet it is also hidden unless learnMoreShown is already true at this point.
        if ((!TipsSdk.getInstance().supportTips() && FunctionUtils.getRomVersion() < 12.0F) || (FunctionUtils.isTablet() && !learnMoreShown)) {
            learnMoreText.setVisibility(View.GONE);
        }
        // The click listener is attached even when the link is hidden.
        learnMoreText.setOnClickListener(new OpenChildSpaceLearnMoreClickListener(this));
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        // The blur binding needs the toolbar, so it is skipped when there is none.
        if (toolbar != null) {
            LayoutUtils.CompositeBlurTarget target = new LayoutUtils.CompositeBlurTarget();
            target.addTopTarget(toolbar, LayoutUtils.createToolbarTitleTarget(toolbar));
            ScrollView scrollLayout = findViewById(R.id.scroll_layout);
            LayoutUtils.bindScrollViewBlur(scrollLayout, target);
        }

        // The empty map is discarded and getCommonParams() is used instead. The page-in event fires each
        // time this style hook runs.
        HashMap<String, String> reportParams = new HashMap<>();
        reportParams = getCommonParams();
        ReportHelper.reportTraceEvent(true, ReportConstants.OPEN_KID_SPACE_PAGE_IN, reportParams);
    }

    @Override
    public final void onCommonPositiveClick(String tag) {
        CommonUtils.logByMode(TAG, "onCommonPositiveClick,tag:" + tag);
        // The positive action opens the system user settings screen by its intent action string;
        // the tag is only logged.
        startActivity(new Intent("android.settings.USER_SETTINGS"));
    }

    @Override
    public final void onCommonNegativeClick(String tag) {

    }

    @Override
    public final void onAccountNameChanged(String newName1) {

    }

    static {
        DEFAULT_STATE4 = 0;
    }
}
