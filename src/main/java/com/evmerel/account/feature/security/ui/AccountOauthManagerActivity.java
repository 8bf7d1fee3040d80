/*
 * Lists the apps the user has authorized with this account. onBeforeToolbarSetup creates a list
 * presenter starting at page 1 with an empty item list, and an adapter whose load-more listener
 * and page are set. onCancel2 asks the presenter for the list and reports a page-show event.
 * Results come back through showOauthList, which switches between the list and the empty layout.
 * When a detail page returns a revoked client id, the matching row is removed locally, and
 * onResume sends a logged-out user back to the launcher.
 */
package com.evmerel.account.feature.security.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.utils.ActivityStack;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.utils.ScrollToTopHelper;
import com.evmerel.account.feature.security.adapter.viewholder.MessageListItemFactory;
import com.evmerel.account.feature.security.presenter.AccountOauthManagerListPresenter;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.ic.VLog;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import account.list.item.KeyedListItem;
import account.security.list.AccountOauthAdapter;
import app.account.ui.BaseDialogActivity;
import app.account.ui.BaseLoginActivity;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.switchui.CommonUtils;
import listitem.ListItem;
import ui.recycler.BaseMessageAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class AccountOauthManagerActivity extends BaseLoginActivity {

    public NestedScrollLayout nestedScrollLayout;
    public ViewGroup noOauthLayout;

    public VBlankView blankView;
    public static final int defaultRequestCode = 0;
    public AccountOauthManagerListPresenter presenter;
    public VRecyclerView recyclerView;

    public AccountOauthAdapter oauthAdapter;

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        if (this.toolbar != null) {
            // Toolbar-dependent layout, title-tap scroll-to-top and blur are set up only when a
            // toolbar exists.
            LayoutUtils.adjustRecyclerViewForToolbar(this.recyclerView, this.nestedScrollLayout, this.toolbar, null, true);
            this.toolbar.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    CommonUtils.logByMode("AccountOauthManagerActivity", "scrollToBackWithRv");
                    ScrollToTopHelper.getInstance().scrollRecyclerToTop(AccountOauthManagerActivity.this.recyclerView);
                }
            });
            // While the list scrolls, the toolbar background and title are both blurred.
            LayoutUtils.CompositeBlurTarget blurTarget = new LayoutUtils.CompositeBlurTarget();
            blurTarget.addTopTarget(this.toolbar, LayoutUtils.createToolbarBackgroundTarget(this.toolbar));
            blurTarget.addTopTarget(this.toolbar, LayoutUtils.createToolbarTitleTarget(this.toolbar));
            LayoutUtils.bindRecyclerViewBlur(this.recyclerView, this.nestedScrollLayout, blurTarget);
        }
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        CommonUtils.logByMode("AccountOauthManagerActivity", "AccountOauthManagerActivity create");
        setContentView(R.layout.account_oauth_manager_list_activity);
        this.nestedScrollLayout = (NestedScrollLayout) findViewById(R.id.layout_oauth_manager);
        this.noOauthLayout = (ViewGroup) findViewById(R.id.layout_no_oauth);
        this.blankView = (VBlankView) findViewById(R.id.blank_message_view);
        this.recyclerView = (VRecyclerView) findViewById(R.id.recycle_view_oauth_manager);
        // Grid indent is turned on only for foldables whose recycler supports system indent.
        if (FunctionUtils.isFoldable() && this.recyclerView.isSystemIndentSupport()) {
            this.recyclerView.setGridIndent(true);
        }
        FunctionUtils.createFastScroller(this.recyclerView);
        AccountOauthManagerListPresenter presenter = new AccountOauthManagerListPresenter();
        presenter.pageNum = 1;
        presenter.activity = this;
        presenter.items = new ArrayList<>();
        presenter.reportHelper = new ReportHelper();
        this.presenter = presenter;
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        AccountOauthAdapter accountOauthAdapter = new AccountOauthAdapter(new MessageListItemFactory());
        this.oauthAdapter = accountOauthAdapter;
        // The adapter calls this listener to load the next page.
        accountOauthAdapter.loadMoreListener = new OauthDelayedRefreshListener(this);
        accountOauthAdapter.activity = this;
        this.recyclerView.setAdapter(accountOauthAdapter);
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        // The list is re-requested every time the all-permissions-granted hook runs.
        this.presenter.requestList();
        AccountOauthManagerListPresenter presenter = this.presenter;
        BaseDialogActivity activity = presenter.activity;
        if (activity != null) {
            ReportSingleton.getInstance().getClass();
            ReportConstants constants = ReportConstants.OAUTH_MANAGER_SHOW;
            HashMap<String, String> params = activity.getCommonParams();
            presenter.reportHelper.getClass();
            ReportHelper.reportTraceEvent(true, constants, params);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // Only RESULT_OK (-1) with data carrying a "clientId" extra changes the list.
            if (resultCode != -1 || data == null) {
                return;
            }
            String stringExtra = data.getStringExtra("clientId");
            BaseMessageAdapter adapter = this.oauthAdapter;
            adapter.getClass();
            // Works on a copy of the adapter's items, so the adapter's own list changes only
            // through setItems.
            ArrayList arrayList = new ArrayList(adapter.items);
            Iterator it = arrayList.iterator();
            // Nothing changes unless an item with this client id is found and removed
            while (true) {
                if (!it.hasNext()) {
                    return;
                }
                ListItem listItem = (ListItem) it.next();
                // Only KeyedListItem rows are compared by key, and an empty client id matches
                // nothing, so the loop ends in the return above without changes.
                if ((listItem instanceof KeyedListItem) && !TextUtils.isEmpty(stringExtra) && stringExtra.equals(((KeyedListItem) listItem).key)) {
                    it.remove();
                    break;
                }
            }
            // A list that is left with one item or none shows the empty layout; for example, two
            // rows before removal leave one, and the empty view appears.
            if (arrayList.size() <= 1) {
                this.noOauthLayout.setVisibility(View.VISIBLE);
                this.blankView.startShowAnimation();
                this.nestedScrollLayout.setVisibility(View.GONE);
            }
            adapter.setItems(arrayList);
            return;
        }
        // Request 101 reloads the list on OK and closes the page on cancel.
        if (requestCode == 101) {
            if (resultCode == -1) {
                this.presenter.requestList();
            } else if (resultCode == 0) {
                finish();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On tablets only, left and right padding are reset to the list content margin, and top
        // and bottom padding are kept.
        if (FunctionUtils.isTablet()) {
            int contentMargin = getResources().getDimensionPixelSize(R.dimen.list_content_margin_OS5);
            this.recyclerView.setPadding(contentMargin, this.recyclerView.getPaddingTop(), contentMargin, this.recyclerView.getPaddingBottom());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CommonUtils.logByMode("AccountOauthManagerActivity", "onResume");
        try {
            // A logged-out user causes every activity on the stack to be finished and the launcher
            // route to open; any exception is only logged.
            if (!BBKAccountManager.getInstance().isLogin()) {
                ActivityStack.getInstance().finishAll();
                ARouterWrapper.buildPostcard(this, "/app/LauncherActivity").navigation(this);
            }
        } catch (Exception e) {
            VLog.e("AccountOauthManagerActivity", "exception", e);
        }
    }

    /**
     * Called with a page of results. A null or empty list shows the empty layout and leaves the
     * adapter's items unchanged, while a non-empty list replaces the items and passes hasMore on
     * for load-more.
     */
    public final void showOauthList(ArrayList list, boolean hasMore) {
        showLoading();
        if (list != null && list.size() > 0) {
            CommonUtils.logByMode("AccountOauthManagerActivity", "showList view");
            this.noOauthLayout.setVisibility(View.GONE);
            this.nestedScrollLayout.setVisibility(View.VISIBLE);
            this.oauthAdapter.setItems(list);
            this.oauthAdapter.updateHasMore(hasMore, true);
            return;
        }
        CommonUtils.logByMode("AccountOauthManagerActivity", "showNoOauth view");
        this.noOauthLayout.setVisibility(View.VISIBLE);
        this.blankView.startShowAnimation();
        this.nestedScrollLayout.setVisibility(View.GONE);
    }
}
