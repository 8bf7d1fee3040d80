/*
 * Confirmation page for removing a child from the family group. Callers open it with
 * startRemoveChildState, which passes openid, space id, nickname and role and waits for a result.
 * The activity builds a RemoveChildStatePresenter with the role and a reporter, fills the title
 * and tips with the nickname, and wires the checkbox and remove button. When request 100 returns
 * RESULT_OK, the member with queryOpenid is removed.
 */
package com.evmerel.account.feature.family.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.feature.family.presenter.RemoveChildStatePresenter;
import com.torviria.widget.button.VButton;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.ic.VLog;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import com.evmerel.account.base.constant.ReportConstants;
import app.account.ui.BaseDialogActivity;
import app.account.ui.BaseLoginActivity;

import java.util.HashMap;

public class RemoveChildStateActivity extends BaseLoginActivity {

    private static final String TAG = "RemoveChildStateActivity";
    public static final int DEFAULT_STATE6;

    public TextView titleText;
    public TextView tipsText;
    public VCheckBox deleteSpaceCheckBox;
    public boolean isDeleteSpace;

    public VButton removeButton;

    public RemoveChildStatePresenter presenter;

    public int role;
    public String spaceId;
    public String queryOpenid;
    public String nickName;
    public com.torviria.widget.dialog.i_2 confirmDialog;

    /**
     * The extra keys must match those read in onBeforeToolbarSetup; the space id travels under
     * "spaceid". The caller gets the result under the given requestCode.
     */
    public static void startRemoveChildState(int requestCode, int role, Activity activity, String openid, String spaceid,
                                             String nick) {
        Intent intent = new Intent(activity, RemoveChildStateActivity.class);
        intent.putExtra("queryOpenid", openid);
        intent.putExtra("spaceid", spaceid);
        intent.putExtra("nickName", nick);
        intent.putExtra("role", role);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        setContentView(R.layout.remove_child_state_activity);
        try {
            Intent intent = getIntent();
            queryOpenid = intent.getStringExtra("queryOpenid");
            spaceId = intent.getStringExtra("spaceid");
            nickName = intent.getStringExtra("nickName");
            // A missing role defaults to 0. If reading throws, the later fields stay unset and the
            // error is only logged.
            role = intent.getIntExtra("role", 0);
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        presenter = new RemoveChildStatePresenter();
        presenter.activity = this;
        presenter.reporter = new ReportHelper();
        // The role is copied after the extras are read, so the presenter gets the passed value
        // rather than 0.
        presenter.roleType = role;
        titleText = (TextView) findViewById(R.id.title);
        FontSizeUtils.limitFontSize(this, titleText, 6);
        tipsText = findViewById(R.id.tips);
        FontSizeUtils.limitFontSize(this, tipsText, 6);
        deleteSpaceCheckBox = (VCheckBox) findViewById(R.id.delete_space_checkbox);
        removeButton = findViewById(R.id.remove_btn);
        // Above font size level 3, the title's top margin is reduced to 8 dp.
        if (FontSizeUtils.getFontSizeLevel(this) > 3) {
            View titleView = titleText;
            if (titleView != null) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
                lp.topMargin = FunctionUtils.dp2px(8);
                titleView.setLayoutParams(lp);
            }
        }
        titleText.setText(getString(R.string.remove_child_state_title, nickName));
        // ROM 14 and above uses the os4 tips string; older ROMs use the other tips string.
        if (FunctionUtils.isRom14OrAbove()) {
            tipsText.setText(getString(R.string.remove_child_state_tips_os4, nickName));
        } else {
            tipsText.setText(getString(R.string.remove_child_state_tips_new, nickName));
        }
        deleteSpaceCheckBox.setOnCheckedChangeListener(new RemoveChildCheckChangeListener(this));
        removeButton.setOnClickListener(new RemoveChildDialogClickListener(this));
        // presenter.activity was just set to this activity, so the confirm-dialog report is sent on
        // every creation with child_space fixed at "1".
        BaseDialogActivity reportView = presenter.activity;
        if (reportView != null) {
            HashMap<String, String> reportParams = reportView.getCommonParams();
            reportParams.put("role", String.valueOf(presenter.roleType));
            reportParams.put("child_space", "1");
            presenter.reporter.reportTraceEvent(true, ReportConstants.REMOVE_KID_CONFIRM_DIALOG_SHOW, reportParams);
        }
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        if (toolbar != null) {
            LayoutUtils.CompositeBlurTarget target = new LayoutUtils.CompositeBlurTarget();
            target.addTopTarget(toolbar, LayoutUtils.createToolbarTitleTarget(toolbar));
            ScrollView scrollLayout = findViewById(R.id.scroll_layout);
            LayoutUtils.bindScrollViewBlur(scrollLayout, target);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // Removal on a confirmed request 100 uses only queryOpenid; spaceId and isDeleteSpace
            // are not passed here.
            presenter.removeFamilyMember(queryOpenid);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        presenter.initViewIfPresent(this);
    }

    static {
        DEFAULT_STATE6 = 0;
    }
}
