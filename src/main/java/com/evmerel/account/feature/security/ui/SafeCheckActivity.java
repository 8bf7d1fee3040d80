/*
 * Shows the account security check as a list built from a SafeCheckV2NewRsp passed in the intent,
 * then refreshes it through SafeCheckPresenter. Setup seeds the presenter's SafeCheckData with
 * that bean and builds the first SafeCheckAdapter from it. applyStatusBarStyle reports page-in and
 * requests items; onRestart and an OK result for request 2006 request them again, and updateList
 * applies new data as a diff. The back key may be intercepted by a skip dialog, whose buttons
 * return through onCommonPositiveClick and onCommonNegativeClick. startTime is shared by the
 * request points and onStop, which reports how long the page was visible.
 */
package com.evmerel.account.feature.security.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DiffUtil;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.ScrollToTopHelper;
import com.evmerel.account.base.widget.SmoothScrollLayoutManager;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.security.bean.SafeCheckV2NewRsp;
import com.evmerel.account.feature.security.data.SafeCheckData;
import com.evmerel.account.feature.security.presenter.SafeCheckPresenter;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.account.ui.BaseLoginActivity;
import ui.recycler.MessageDiffCallback;
import logging.LogUtils;
import account.security.list.SafeCheckAdapter;
import app.report.ReportHelper;
import app.report.ReportSingleton;

public class SafeCheckActivity extends BaseLoginActivity {

    private static final String TAG = "SafeCheckActivity";
    public VRecyclerView recyclerView;

    public SafeCheckPresenter presenter;
    public SafeCheckAdapter adapter;
    public SafeCheckV2NewRsp safeCheckResult;
    /**
     * 80 dp converted to pixels, evaluated once when the class is initialized.
     */
    public static final int gridIndentPx = FunctionUtils.dp2px(80.0F);
    /**
     * 0 means no start has been recorded; in that case onStop reports no duration.
     */
    public long startTime = 0L;

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        LogUtils.log(TAG, "SafeCheckActivity onCreate");
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // If the extra is missing, safeCheckResult stays null. If it has the wrong type,
                // the cast throws, the exception is caught, and safeCheckResult also stays null.
                // The data object then receives null.
                safeCheckResult = (SafeCheckV2NewRsp) intent.getSerializableExtra("safeCheckBean");
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        LogUtils.log(TAG, "intent mSafeCheckBean=" + safeCheckResult);
        setContentView(R.layout.safe_check_activity);
        presenter = new SafeCheckPresenter(this);
        recyclerView = findViewById(R.id.recycle_view_safe_check);
        // Grid indent is applied only on foldable devices whose list supports system indent.
        if (FunctionUtils.isFoldable() && recyclerView.isSystemIndentSupport()) {
            recyclerView.setGridIndent(true);
        }
        SmoothScrollLayoutManager layout = new SmoothScrollLayoutManager();
        recyclerView.setLayoutManager(layout);
        presenter.data.setSafeCheckBean(safeCheckResult);
        adapter = new SafeCheckAdapter(presenter.data.createItems(), presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        if (toolbar != null) {
            // Tapping the title scrolls the list back to the top.
            toolbar.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.log(TAG, "ScrollToTopHelper");
                    ScrollToTopHelper.getInstance().scrollRecyclerToTop(recyclerView);
                }
            });
        }

        // Page-in is reported before the request, so it uses the item list and level from the
        // intent bean. startTime then begins the visible-time count.
        if (isAllPermissionGranted()) {
            onCancel2();
            startTime = System.currentTimeMillis();
            presenter.requestSafeCheckItems2(true);
        }
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        if (presenter.view != null) {
            SafeCheckData data = presenter.data;
            String safetyLevel = data.getAccountSafeLevel();
            String widgetIds = "";
            // Builds a string by prefixing each non-null id with a comma; replaceFirst then drops
            // the leading comma. Example: ids [3, null, 7] give ",3,7", so widget_bs is "3,7". An
            // empty or null list leaves widget_bs out.
            List<Integer> widgetIdList = data.getItemList();
            if (widgetIdList != null && widgetIdList.size() > 0) {
                for (Integer id : widgetIdList) {
                    if (id != null) {
                        widgetIds =  widgetIds + "," + id;
                    }
                }
            }
            HashMap<String, String> params = presenter.view.getCommonParams();
            if (!TextUtils.isEmpty(widgetIds)) {
                params.put("widget_bs", widgetIds.replaceFirst(",", ""));
            }
            if (!TextUtils.isEmpty(safetyLevel)) {
                params.put("safetyLevel", safetyLevel);
            }
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.SAFE_CHECK_PAGE_IN, params);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VLog.d(TAG, "onActivityResult(), requestCode=" + requestCode + ",resultCode=" + resultCode);
        // For request 2006, OK requests items again with false, as onRestart does; any other
        // result finishes the page.
        if (requestCode == 2006) {
            try {
                if (resultCode == RESULT_OK) {
                    presenter.requestSafeCheckItems2(false);
                } else {
                    finish();
                }
            } catch (Exception e) {
                VLog.e(TAG, "onActivityResult()", e);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        presenter.detachView(this);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        LogUtils.log(TAG, "------onRestart()--------");
        startTime = System.currentTimeMillis();
        if (isAllPermissionGranted()) {
            presenter.requestSafeCheckItems2(false);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        LogUtils.log(TAG, "------onStop()--------");
        // Falls back to 0 when no start was recorded, and only a positive duration is reported.
        long duration = startTime > 0 ? System.currentTimeMillis() - startTime : 0;
        if (presenter.view != null) {
            HashMap<String, String> params = presenter.view.getCommonParams();
            if (duration > 0) {
                params.put("duration", String.valueOf(duration));
            }
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.SAFE_CHECK_PAGE_FINISH, params);
        }
    }

    public final void updateList(SafeCheckData data) {
        // Null data leaves the current list unchanged.
        if (data == null) {
            return;
        }
        // Without an adapter, a new one is built from the data. Otherwise the diff against the old
        // items is computed before they are cleared and replaced.
        if (adapter == null) {
            adapter = new SafeCheckAdapter(data.createItems(), presenter);
            recyclerView.setAdapter(adapter);
        } else {
            ArrayList list = data.createItems();
            LogUtils.log("SafeCheckAdapter", "visitableList");
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new MessageDiffCallback(adapter.items, list));
            if (adapter.items == null) {
                adapter.items = new ArrayList<>();
            }
            adapter.items.clear();
            if (list != null && list.size() > 0) {
                adapter.items.addAll(list);
            }
            diffResult.dispatchUpdatesTo(adapter);
            // A full rebind follows the dispatched diff, so every visible row is refreshed as
            // well.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onCommonPositiveClick(String tag) {
        super.onCommonPositiveClick(tag);
        // For the skip dialog, this only reports button_name "1". Unlike the negative path, it
        // neither records the choice nor finishes the page.
        if ("tag_safe_check_skip".equals(tag)) {
            HashMap<String, String> params = presenter.view.getCommonParams();
            params.put("button_name", "1");
            ReportHelper.reportTraceEvent(true, ReportConstants.SAFE_CHECK_SKIP_HOLD_CLICK, params);
        }
    }

    @Override
    public final void onCommonNegativeClick(String tag) {
        // Records the choice in "sp_safe_check_skip_negative", which stops onBackPressed from
        // showing the dialog again. It then sets RESULT_OK for the caller, reports button_name "2"
        // and finishes.
        if ("tag_safe_check_skip".equals(tag)) {
            AccountPreferencesHelper.putUserBoolean("sp_safe_check_skip_negative", true);
            this.setResult(RESULT_OK);
            HashMap<String, String> params = presenter.view.getCommonParams();
            params.put("button_name", "2");
            ReportHelper.reportTraceEvent(true, ReportConstants.SAFE_CHECK_SKIP_HOLD_CLICK, params);
            finish();
        }
    }

    @Override
    public final void onBackPressed() {
        // The dialog appears only when there are items, the safety level string is "1", and the
        // negative button has never been chosen. Its callback is this activity, which handles the
        // buttons by the "tag_safe_check_skip" tag.
        if (presenter.data.getItemCount() > 0 && String.valueOf(1).equals(presenter.data.getAccountSafeLevel())
                && !AccountPreferencesHelper.getUserBoolean("sp_safe_check_skip_negative", false)) {
            HashMap<String, String> params = presenter.view.getCommonParams();
            ReportHelper.reportTraceEvent(true, ReportConstants.SAFE_CHECK_SKIP_HOLD_SHOW, params);
            DialogHelper.showAlertDialog(SafeCheckActivity.this, getDialogFragmentManager(), "tag_safe_check_skip",
                    getString(R.string.safe_info_not_complete), getString(R.string.safe_info_complete_tips), getString(R.string.safe_info_complete_continue),
                    getString(R.string.safe_info_complete_not_continue), true).callback = this;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the list's content padding after each configuration change.
        FunctionUtils.setListContentPadding(this, recyclerView, 0);
    }
}
