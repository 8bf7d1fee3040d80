/*
 * Shows the privacy center as a vertical RecyclerView list and opens exercise pages after a
 * verification result. Setup seeds a PrivacyCenterAdapter with the presenter's current items and
 * sets the presenter as the adapter's listener. applyStatusBarStyle then fetches the
 * "showCloudAndAppItem" config; only when it differs from the stored preference does it rebuild
 * the items from PrivacyCenterData and apply a DiffUtil diff. onActivityResult routes request
 * codes 101 and 102 to openExercise, handleVerifyFailure or the set-password screen, using
 * pageType and the toolbar height measured after layout.
 */
package com.evmerel.account.feature.security.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.evmerel.account.feature.security.data.PrivacyCenterData;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.helper.LockScreenCheckHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.security.adapter.viewholder.PrivacyCenterAdapterFactory;
import com.evmerel.account.feature.security.bean.ExerciseVerifyErrTime;
import com.evmerel.account.feature.security.presenter.PrivacyCenterPresenter;
import com.evmerel.account.feature.security.web.ExerciseWebActivity;
import com.vivo.ic.VLog;

import java.util.ArrayList;

import app.account.ui.BaseLoginActivity;
import compat.ContextHelper;
import datamatrix.VerifyHelper;
import ui.recycler.MessageDiffCallback;
import logging.LogUtils;
import account.security.list.PrivacyCenterAdapter;

public class PrivacyCenterActivity extends BaseLoginActivity {

    /**
     * Passed as the second argument to setLayoutMode when verification fails.
     */
    private static final int defaultValue = 0;
    public LockScreenCheckHelper verifyHelper;
    public PrivacyCenterPresenter presenter;
    public PrivacyCenterAdapter adapter;
    public LinearLayoutManager layoutManager;

    public RecyclerView recyclerView;
    public TextView titleView;
    /**
     * Toolbar height in pixels, filled in by a posted runnable after layout. It stays 0 if
     * openExercise runs before that runnable.
     */
    public int titleHeight;
    /**
     * Read by onActivityResult to pick the exercise page: 1 opens type 1, and any other value
     * opens type 2.
     */
    public int pageType;

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        handleBbkAccountScheme();
        setContentView(R.layout.activity_privacy_center);
        verifyHelper = new LockScreenCheckHelper();
        presenter = new PrivacyCenterPresenter(this);
        recyclerView = findViewById(R.id.privacy_center_list);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The elements are copied into a new list owned by the adapter. Later updates therefore
        // change adapter.items, not this list.
        ArrayList list = presenter.data.getShowDatas();
        PrivacyCenterAdapter privacyCenterAdapter = new PrivacyCenterAdapter();
        privacyCenterAdapter.items = new ArrayList<>();
        LogUtils.log("PrivacyCenterListAdapter", "---PrivacyCenterListAdapter ----");
        privacyCenterAdapter.listener = presenter;
        privacyCenterAdapter.typeFactory = new PrivacyCenterAdapterFactory();
        privacyCenterAdapter.items.addAll(list);
        adapter = privacyCenterAdapter;
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new PrivacyCenterScrollListener(this));
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        if (toolbar != null) {
            // Removes any title-click handler, so tapping the title does nothing on this page.
            toolbar.setOnTitleClickListener(null);
            // In night mode, a resolved color resource is passed to the toolbar.
            if (FunctionUtils.isNightModeUsed()) {
                toolbar.z(ContextHelper.ColorResolver.getColor(this, R.color.color_account_0FFF));
            }
            // The height is read in a posted runnable so that it is taken after the toolbar has
            // been laid out.
            toolbar.post(new Runnable() {
                @Override
                public void run() {
                    titleHeight = toolbar.getVToolbarMeasureHeight();
                }
            });
        }

        // Boolean.parseBoolean treats null, or anything other than "true" in any case, as false.
        // Example: stored true and result "false" stores false and rebuilds the list from
        // PrivacyCenterData(false); equal values change nothing.
        AccountConfig.getInstance().requestConfigInfo2("showCloudAndAppItem", new AccountConfig.OnConfigGetResultListener() {
            @Override
            public void onConfigResult(String resultsStr) {
                boolean isShow = AccountPreferencesHelper.getBoolean2(PrivacyCenterActivity.this, "sp_show_cloud_and_app");
                boolean isNewShow = Boolean.parseBoolean(resultsStr);
                if (isShow != isNewShow) {
                    AccountPreferencesHelper.putBoolean(PrivacyCenterActivity.this, "sp_show_cloud_and_app", isNewShow);
                    ArrayList list = new PrivacyCenterData(isNewShow).getShowDatas();
                    LogUtils.log("PrivacyCenterListAdapter", "---updatePrivacyCenterItemList ----");
                    // The diff must be computed before the old items are cleared. The callback
                    // holds a reference to adapter.items and would otherwise compare an emptied
                    // list.
                    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new MessageDiffCallback(adapter.items, list));
                    adapter.items.clear();
                    adapter.items.addAll(list);
                    diffResult.dispatchUpdatesTo(adapter);
                }
            }
        });

        VerifyHelper.finishIfDemoDevice(this);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 101, OK opens the exercise, 1002 goes to handleVerifyFailure, and 1003
        // starts set-password under request 102. An OK result for 102 then opens the exercise too.
        // Any other result code for either request does nothing.
        switch (requestCode) {
            case 102:
                if (resultCode == Activity.RESULT_OK) {
                    openExercise(pageType);
                }
                break;
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    openExercise(pageType);
                } else if (resultCode == 1002) {
                    handleVerifyFailure();
                } else if (resultCode == 1003) {
                    LockScreenCheckHelper.startSetPasswordActivity(this, 102, null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        presenter.initViewIfPresent(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Unregistering is wrapped so that a failure only logs and does not break onStop.
        try {
            presenter.fingerprintHelper.unregisterNavigateReceiver();
        } catch (Exception e) {
            VLog.e("PrivacyCenterPresenter", "", e);
        }
    }

    /**
     * If system password support is reported, the user is sent to set a password under request
     * 102. Otherwise the failure time is stored in ExerciseVerifyErrTime and the layout switches
     * to the verify-failed tip.
     */
    public final void handleVerifyFailure() {
        if (verifyHelper.isSupportSystemPwd()) {
            LockScreenCheckHelper.startSetPasswordActivity(this, 102, null);
        } else {
            ExerciseVerifyErrTime.setLastTime(System.currentTimeMillis());
            setLayoutMode(R.string.verify_failed_tips, defaultValue);
        }
    }

    /**
     * Both branches build the same intent and differ only in the type extra. titleHeight is
     * widened to float before it is put, so the receiving page must read it as a float extra.
     */
    public final void openExercise(int type){
        if (type == 1) {
            float height = titleHeight;
            Intent intent = new Intent(this, ExerciseWebActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("titleHeight", height);
            startActivity(intent);
        } else {
            float height = titleHeight;
            Intent intent = new Intent(this, ExerciseWebActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("titleHeight", height);
            startActivity(intent);
        }
    }
}
