/*
 * Message center activity that shows the account's messages in a recycler view, with a tools bar
 * of help, appeal and security shortcuts. onBeforeToolbarSetup binds the views, builds the
 * presenter and adapter, and loads messages when online. applyStatusBarStyle then wires title
 * scroll-to-top, the shortcut clicks, the page-in report and the blur effects. showMessages
 * switches between the empty layout and the list. onResume sends the user to the launcher when no
 * account is logged in. A successful result for request 1 reloads messages, and one for request 2
 * opens the real-name page.
 */
package com.evmerel.account.feature.home.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.utils.ActivityStack;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.utils.ScrollToTopHelper;
import com.evmerel.account.feature.home.presenter.AccountMessageCenterPresenter;
import com.evmerel.account.feature.home.web.AccountFaqActivity;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.ic.VLog;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import java.util.ArrayList;
import java.util.HashMap;

import app.account.ui.BaseLoginActivity;
import account.messagecenter.AccountMessageAdapter;
import j4.MessageListAdapter;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.switchui.CommonUtils;

public class AccountMessageCenterActivity extends BaseLoginActivity {
    private static final String TAG = "AccountMessageCenterActivity";
    public VRecyclerView messageList;
    public AccountMessageAdapter adapter;
    public AccountMessageCenterPresenter presenter;
    public VBlurLinearLayout toolsBar;
    public NestedScrollLayout scrollLayout;
    public TextView helpView;
    public TextView appealView;
    public TextView safeView;
    public ViewGroup emptyLayout;
    public ViewGroup loadingLayout;
    public VBlankView blankView;

    /**
     * Runs the base handling, then has the presenter reload the messages; setup also calls this
     * when the network is available.
     */
    @Override
    public final void onCancel2() {
        super.onCancel2();
        this.presenter.loadMessages();
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle bundle) {
        setContentView(R.layout.activity_account_message_center);
        this.messageList = (VRecyclerView) findViewById(R.id.recycle_view_account_message);
        // On foldable devices the list uses grid indentation.
        if (FunctionUtils.isFoldable()) {
            this.messageList.setGridIndent(true);
        }
        this.scrollLayout = (NestedScrollLayout) findViewById(R.id.layout_account_message);
        this.emptyLayout = (ViewGroup) findViewById(R.id.layout_no_message);
        this.blankView = (VBlankView) findViewById(R.id.no_message_blank_view);
        this.loadingLayout = (ViewGroup) findViewById(R.id.layout_loading);
        VProgressBar progressBar = (VProgressBar) findViewById(R.id.iv_loading);
        this.helpView = (TextView) findViewById(R.id.tv_account_help);
        this.appealView = (TextView) findViewById(R.id.tv_account_appeal);
        this.safeView = (TextView) findViewById(R.id.tv_account_safe);
        VBlurLinearLayout vBlurLinearLayout = (VBlurLinearLayout) findViewById(R.id.layout_tools_bar);
        this.toolsBar = vBlurLinearLayout;
        if (FunctionUtils.isNightModeUsed()) {
            this.toolsBar.setBackgroundColor(getColor(R.color.gray_1D1D1D));
            this.toolsBar.setBlurAlpha(90.0f);
        }
        // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
        this.messageList.setLayoutManager(new LinearLayoutManager(this, 1, false));
        AccountMessageCenterPresenter accountMessageCenterPresenter = new AccountMessageCenterPresenter();
        // The presenter holds this activity and starts with an empty message list.
        accountMessageCenterPresenter.activity = this;
        accountMessageCenterPresenter.messages = new ArrayList();
        accountMessageCenterPresenter.reporter = new ReportHelper();
        this.presenter = accountMessageCenterPresenter;
        AccountMessageAdapter accountMessageAdapter = new AccountMessageAdapter(new MessageListAdapter());
        this.adapter = accountMessageAdapter;
        // Load-more retries go through a MessageCenterRetryListener bound to this activity.
        accountMessageAdapter.loadMoreListener = new MessageCenterRetryListener(this);
        FunctionUtils.createFastScroller(this.messageList);
        // The adapter is given this activity before it is attached to the list.
        this.adapter.activity = this;
        this.messageList.setAdapter(this.adapter);
        // The listener is registered on the empty layout before any data loads, so it also sees
        // the layout passes caused by the first result.
        this.emptyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new MessageCenterLayoutListener(this));
        // When offline, no load is started here.
        if (NetUtil.isNetworkConnected(this)) {
            onCancel2();
        }
    }

    @Override
    public final void applyStatusBarStyle() {
        // Depends on the views bound in onBeforeToolbarSetup; if helpView, appealView or safeView
        // were still null, the listener setup below would throw.
        super.applyStatusBarStyle();
        VToolbar vToolbar = this.toolbar;
        // The toolbar comes from the base class; when it is null, title taps do nothing.
        if (vToolbar != null) {
            vToolbar.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    CommonUtils.logByMode(TAG, "ScrollToTopHelper");
                    ScrollToTopHelper.getInstance().scrollToTop(AccountMessageCenterActivity.this.messageList);
                }
            });
        }
        this.helpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AccountMessageCenterActivity activity = AccountMessageCenterActivity.this;
                activity.startActivity(new Intent(activity, AccountFaqActivity.class));
                // Each shortcut reports its own label text as the clicked item after it starts
                // navigation.
                activity.presenter.reportToolBarClick(activity.helpView.getText().toString());
            }
        });
        this.appealView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AccountMessageCenterActivity activity = AccountMessageCenterActivity.this;
                if (activity != null) {
                    // The appeal page is opened with the from extra set to "1".
                    ARouterWrapper.buildPostcard(activity, "/feature_security/AccountAppealActivity")
                            .withString("from", "1").navigation(activity);
                }
                activity.presenter.reportToolBarClick(activity.appealView.getText().toString());
            }
        });
        this.safeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AccountMessageCenterActivity activity = AccountMessageCenterActivity.this;
                ARouterWrapper.buildPostcard(activity, "/feature_security/SecurityCenterActivity").navigation(activity);
                activity.presenter.reportToolBarClick(activity.safeView.getText().toString());
            }
        });
        AccountMessageCenterPresenter accountMessageCenterPresenter = this.presenter;
        if (accountMessageCenterPresenter.activity != null) {
            HashMap<String, String> params = accountMessageCenterPresenter.activity.getCommonParams();
            // getClass() only null-checks the singleton; the event is sent through the static
            // ReportHelper method.
            ReportSingleton.getInstance().getClass();
            ReportHelper.reportTraceEvent(true, ReportConstants.ACCOUNT_MESSAGE_CENTER_PAGE_IN, params);
        }
        // Offsets the list for the toolbar and tools bar, then blurs the toolbar background and
        // title at the top and the bottom line view at the bottom as the list scrolls.
        LayoutUtils.adjustRecyclerViewForToolbar(this.messageList, this.scrollLayout, this.toolbar, this.toolsBar, true);
        LayoutUtils.CompositeBlurTarget compositeBlurTarget = new LayoutUtils.CompositeBlurTarget();
        compositeBlurTarget.addTopTarget(this.toolbar, LayoutUtils.createToolbarBackgroundTarget(this.toolbar));
        compositeBlurTarget.addTopTarget(this.toolbar, LayoutUtils.createToolbarTitleTarget(this.toolbar));
        View findViewById = findViewById(R.id.bottom_layout_line);
        compositeBlurTarget.addBottomTarget(findViewById, LayoutUtils.createViewBlurTarget(findViewById));
        LayoutUtils.bindRecyclerViewBlur(this.messageList, this.scrollLayout, compositeBlurTarget);
    }

    @Override
    public final void dismissLoading() {
        super.dismissLoading();
        // Also hides this page's own loading layout, in addition to the base loading UI.
        this.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK is acted on: request 1 reloads the list and request 2 navigates to the
        // real-name web page.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                this.presenter.loadMessages();
            } else if (requestCode == 2) {
                ARouterWrapper.buildPostcard(this, "/feature_info/RealNameNewWebActivity").navigation(this);
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // On tablets the side margin is re-read for the new configuration and applied as left and
        // right padding, with top and bottom padding kept; the adapter is then refreshed so the
        // items lay out again.
        if (FunctionUtils.isTablet()) {
            int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.list_content_margin_OS5);
            VRecyclerView vRecyclerView = this.messageList;
            vRecyclerView.setPadding(dimensionPixelSize, vRecyclerView.getPaddingTop(), dimensionPixelSize, this.messageList.getPaddingBottom());
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        CommonUtils.logByMode(TAG, "onDestroy");
    }

    @Override
    public final void onResume() {
        super.onResume();
        CommonUtils.logByMode(TAG, "onResume");
        try {
            // If no account is logged in when the page resumes, the whole stack is cleared and the
            // launcher is opened.
            if (!BBKAccountManager.getInstance().isLogin()) {
                ActivityStack.getInstance().finishAll();
                ARouterWrapper.buildPostcard(this, "/app/LauncherActivity").navigation(this);
            }
        } catch (Exception e) {
            VLog.e(TAG, "exception", e);
        }
    }

    /**
     * Always hides the loading layout. A null or empty list shows the empty layout and hides the
     * scroll container; otherwise the reverse applies and the adapter gets the items, with hasMore
     * telling it whether more can be loaded.
     */
    public final void showMessages(ArrayList messages, boolean hasMore) {
        this.loadingLayout.setVisibility(View.GONE);
        if (messages == null || messages.size() <= 0) {
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.scrollLayout.setVisibility(View.GONE);
            return;
        }
        this.emptyLayout.setVisibility(View.GONE);
        this.scrollLayout.setVisibility(View.VISIBLE);
        this.adapter.setItems(messages);
        this.adapter.updateHasMore(hasMore, true);
    }
}
