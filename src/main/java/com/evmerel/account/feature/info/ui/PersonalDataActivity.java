/*
 * Shows a list of personal data items and keeps it hidden behind a loading view until data
 * arrives. Setup creates a presenter that holds this activity, a new PersonalData model and a
 * ReportHelper. The adapter is filled from the model's item list and shares the same presenter.
 * Each onResume asks the presenter to load data, and a result for request 2006 either loads again
 * or closes the screen. onDestroy clears the presenter's reference to this activity.
 */
package com.evmerel.account.feature.info.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.utils.ScrollToTopHelper;
import com.evmerel.account.base.widget.SmoothScrollLayoutManager;
import com.evmerel.account.feature.info.data.PersonalData;
import com.evmerel.account.feature.info.presenter.PersonalDataPresenter;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import java.util.ArrayList;

import avatar.picker.PersonalDataListAdapter;
import app.account.ui.BaseLoginActivity;
import app.switchui.CommonUtils;
import personalinfo.PersonalDataTypeFactory;
import app.report.ReportHelper;

@Route(path = "/feature_info/PersonalDataActivity")
public class PersonalDataActivity extends BaseLoginActivity {
    public VRecyclerView recyclerView;
    public LinearLayout loadingGroup;

    public PersonalDataListAdapter adapter;
    public PersonalDataPresenter presenter;
    /**
     * Starts true to match the loading view shown at setup; volatile makes a write from any thread
     * visible to the others at once.
     */
    public volatile boolean isLoading = true;

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        setContentView(R.layout.activity_personal_data);
        VProgressBar mLoadingView = findViewById(R.id.loading_svg);
        loadingGroup = findViewById(R.id.loading_group);
        // The presenter and its model must be wired before the adapter is built, because the item
        // list and the adapter's presenter both come from it.
        presenter = new PersonalDataPresenter();
        presenter.activity = this;
        presenter.personalData = new PersonalData();
        presenter.reporter = new ReportHelper();
        recyclerView = findViewById(R.id.personal_data_list);
        // Grid indent is turned on only when the device is foldable and the list supports the
        // system indent.
        if (FunctionUtils.isFoldable()
                && recyclerView.isSystemIndentSupport()) {
            recyclerView.setGridIndent(true);
        }
        SmoothScrollLayoutManager layoutManager = new SmoothScrollLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        ArrayList itemList = presenter.personalData.buildItemList();
        PersonalDataListAdapter listAdapter = new PersonalDataListAdapter();
        // A new list is created here so the addAll below has a target; the adapter starts with
        // exactly the items the model builds.
        listAdapter.items = new ArrayList<>();
        CommonUtils.logByMode("PersonalDataListAdapter", "---PrivacyCenterListAdapter ----");
        listAdapter.presenter = presenter;
        listAdapter.typeFactory = new PersonalDataTypeFactory();
        listAdapter.items.addAll(itemList);
        adapter = listAdapter;
        recyclerView.setAdapter(listAdapter);

        FunctionUtils.createFastScroller(recyclerView);


        // The list starts hidden and the loading group visible; onResume then triggers
        // presenter.loadData.
        showLoading();
        recyclerView.setVisibility(View.GONE);
        loadingGroup.setVisibility(View.VISIBLE);
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        // The toolbar may be null, in which case no title-click scroll-to-top is installed.
        if (toolbar != null) {
            toolbar.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtils.logByMode("PersonalDataActivity", "ScrollToTopHelper");
                    ScrollToTopHelper.getInstance().scrollRecyclerToTop(recyclerView);
                }
            });
        }
        NestedScrollLayout nestedLayout = findViewById(R.id.nested_layout_personal_data);
        LayoutUtils.adjustRecyclerViewForToolbar(this.recyclerView,
                nestedLayout, toolbar, null, false);
        LayoutUtils.CompositeBlurTarget compositeBlurTarget = new LayoutUtils.CompositeBlurTarget();
        compositeBlurTarget.addTopTarget(toolbar,
                LayoutUtils.createToolbarBackgroundTarget(toolbar));
        compositeBlurTarget.addTopTarget(toolbar,
                LayoutUtils.createToolbarTitleTarget(toolbar));
        LayoutUtils.bindRecyclerViewBlur(this.recyclerView, nestedLayout, compositeBlurTarget);
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 2006, RESULT_OK loads the data again and any other result code closes the
        // screen.
        if (requestCode == 2006) {
            if (resultCode == Activity.RESULT_OK) {
                presenter.loadData();
            } else {
                finish();
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // List padding is recomputed after a configuration change so the content fits the new
        // size.
        FunctionUtils.setListContentPadding(this, recyclerView, 0);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears the back-reference so the presenter no longer holds this destroyed activity.
        presenter.activity = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs every time the screen comes to the foreground, not only on first start.
        presenter.loadData();
    }
}
