/*
 * Shows the account's message list with paging, an empty state, a loading overlay and shortcut
 * entries to the FAQ, appeal and security pages. The presenter loads messages when permissions are
 * granted, on each load-more request from the adapter, on network retry and after re-verification.
 * It answers through showMessages, setRefreshing, reload, onLoadFailed and onVerifyRequired.
 * Tapping a message routes by its link type to an in-app page, a web page or another app's deep
 * link. onResume closes all activities and opens LauncherActivity whenever the account is no
 * longer logged in.
 */
package com.evmerel.account.activity;

import com.evmerel.account.function.web.BannerWebActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.evmerel.account.adapter.viewholder.AccountMessageViewHolderFactory;
import com.evmerel.account.base.account.AccountManager2;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.utils.AppManager;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.utils.ScrollHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.bean.AccountMessageViewBean;
import com.evmerel.account.bean.DeepLinkRspBean;
import com.evmerel.account.bean.Visitable;
import com.evmerel.account.contract.AccountMessageCenterPresenter;
import com.evmerel.account.contract.AccountMessageCenterView;
import com.evmerel.account.presenter.AccountMessageCenterPresenterImpl;
import com.evmerel.account.recycler.AccountMessageAdapter;
import com.evmerel.account.recycler.LoadMoreAdapter;
import com.evmerel.account.utils.AccountUtils;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.ic.VLog;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import java.util.List;

/**
 * 信息中心页面
 */
public class AccountMessageCenterActivity extends BaseWhiteActivity implements AccountMessageCenterView, AccountMessageAdapter.MessageLinkListener {
    private static final String TAG = "AccountMessageCenterActivity";
    private AccountMessageCenterPresenter presenter;
    private AccountMessageAdapter adapter;
    /**
     * loadingView covers the page until showMessages, reload or onLoadFailed hides it; nothing
     * here makes it visible again.
     */
    private ViewGroup emptyView, loadingView;
    private TextView faqView, appealView, securityView;
    private RecyclerView recyclerView;
    private NestedScrollLayout scrollLayout;
    private VBlankView blankView;

    private void initViews() {
        recyclerView = findViewById(R.id.message_list_view);
        scrollLayout = findViewById(R.id.message_list_container);
        emptyView = findViewById(R.id.message_empty_view);
        blankView = findViewById(R.id.blank_view);
        loadingView = findViewById(R.id.loading_container);
        VProgressBar progressBar = findViewById(R.id.progress);
        faqView = findViewById(R.id.faq_text);
        appealView = findViewById(R.id.appeal_text);
        securityView = findViewById(R.id.security_text);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        presenter = new AccountMessageCenterPresenterImpl(this);

        // The load-more listener lets the adapter ask the presenter for the next page, while
        // showMessages passes the presenter's hasMore flag to the adapter.
        adapter = new AccountMessageAdapter(new AccountMessageViewHolderFactory());
        adapter.setLoadMoreListener(new LoadMoreAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadMessages();
            }
        });
        FunctionUtils.setupRecyclerView(recyclerView);
        adapter.setMessageLinkListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // computeVerticalScrollOffset is the list's total scroll distance, so the divider
                // is hidden only when the list is back at its top.
                updateToolbarForScroll(recyclerView.computeVerticalScrollOffset());
            }
        });
        // The listener removes itself on its first call, so the blank view call runs once, after
        // emptyView has been laid out.
        emptyView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                blankView.y();
                emptyView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void updateToolbarForScroll(int scrollY) {
        if ((scrollY == 0)) {
            hideTitleDivider();
        } else {
            showTitleDivider();
        }
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFailed() {
        super.onLoadFailed();
        // The loading overlay is removed on top of the base failure handling.
        hideLoading();
    }

    @Override
    public void onMessageLinkClick(AccountMessageViewBean messageViewBean) {
        // Link type 1 opens an in-app page chosen by selfLinkType 1 to 6, type 2 opens the H5 URL
        // in BannerWebActivity, and type 3 opens another app. Other link types and other
        // selfLinkType values do nothing.
        if (messageViewBean.getMessageLinkType() == 1) {
            switch (messageViewBean.getSelfLinkType()) {
                case 1:
                    SecurityCenterActivity.startSecurityCenter(this);
                    break;
                case 2:
                    AccountInfoActivity.start(this, 4);
                    break;
                case 3:
                    String regionCode = AccountManager2.getInstance().getValue("regionCode");
                    VLog.d(TAG, "regionCode= " + regionCode);
                    // Only an exact "CN" region opens PersonalInfoActivity; any other or missing
                    // value opens PersonalInfoActivityOld.
                    if (!TextUtils.isEmpty(regionCode) && "CN".equals(regionCode)) {
                        startActivity(new Intent(AccountMessageCenterActivity.this, PersonalInfoActivity.class));
                    } else {
                        startActivity(new Intent(AccountMessageCenterActivity.this, PersonalInfoActivityOld.class));
                    }
                    break;
                case 4:
                    startActivity(new Intent(this, SettingActivity.class));
                    break;
                case 5:
                    startActivity(new Intent(this, AccountFaqActivity.class));
                    break;
                case 6:
                    // When a bound phone is required and no encryptPhone is stored, the user binds
                    // a phone first with request code 14, and onActivityResult opens the real-name
                    // page on RESULT_OK. Otherwise the real-name page opens at once, and the click
                    // is reported on every path.
                    if (!AccountUtils.isBindPhoneOptional()) {
                        if (TextUtils.isEmpty(AccountManager2.getInstance().getValue("encryptPhone"))) {
                            BindPhoneActivity.launch(this, getString(R.string.real_name_title), 14, "6");
                        } else {
                            RealNameNewWebActivity.start(this);
                        }
                    } else {
                        RealNameNewWebActivity.start(this);
                    }
                    presenter.reportRealNameClick();
                    break;
            }
        } else if (messageViewBean.getMessageLinkType() == 2) {
            if (!TextUtils.isEmpty(messageViewBean.getH5LinkUrl())) {
                BannerWebActivity.startWithUrl(this, messageViewBean.getH5LinkUrl());
            }
        } else if (messageViewBean.getMessageLinkType() == 3) {
            DeepLinkRspBean deepLinkRspBean = messageViewBean.getDeepLinkRspBean();
            // The installed app's version code decides which deep link can be used.
            int packageVersionCode = FunctionUtils.getPackageVersionCode(this, deepLinkRspBean.getPackageName());
            // Beans are checked in list order, and the first with startVersion at or below the
            // installed version and a non-empty URL wins. With version 120 and beans starting at
            // 200 then 100, the second is used. If that link fails to open, the app is launched
            // plainly, and the app is also launched when no bean matches.
            for (DeepLinkRspBean.DeepLinkBean deepLinkBean : deepLinkRspBean.getDeepLinkBeans()) {
                if (packageVersionCode >= deepLinkBean.getStartVersion() && !TextUtils.isEmpty(deepLinkBean.getDeepLinkUrl())) {
                    if (!FunctionUtils.openDeepLink(this, deepLinkBean.getDeepLinkUrl(), deepLinkRspBean.getPackageName())) {
                        FunctionUtils.launchApp(this, deepLinkRspBean.getPackageName());
                    }
                    return;
                }
            }
            FunctionUtils.launchApp(this, deepLinkRspBean.getPackageName());
        }
    }

    @Override
    public void reload() {
        hideLoading();
        // false is passed to the base dialog unchanged. Cancelling does nothing, while retrying
        // asks the presenter to load again.
        showNetErrorDialog(false, new NetUtil.NetRetryCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onRetry() {
                presenter.loadMessages();
            }
        });
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_account_message_center);
        initViews();
        // The first load fires here when permissions are already granted; otherwise it waits for
        // onAllPermissionGranted2.
        if (hasAllPermissions()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        // toolbar may be null; tapping its title scrolls the list back to the top.
        if (null != toolbar) {
            toolbar.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VLog.d(TAG, "ScrollToTopHelper");
                    ScrollHelper.getInstance().scrollListToTop(recyclerView);
                }
            });
        }

        // These listeners use views that initViews finds, so initViews must have run before this
        // method. Each entry reports its own visible text as the click label.
        faqView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AccountMessageCenterActivity.this, AccountFaqActivity.class));
                presenter.reportEntryClick(faqView.getText().toString());
            }
        });

        appealView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent appealIntent = new Intent(AccountMessageCenterActivity.this, AccountAppealActivity.class);
                appealIntent.putExtra("from", "1");
                startActivity(appealIntent);
                presenter.reportEntryClick(appealView.getText().toString());
            }
        });

        securityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SecurityCenterActivity.startSecurityCenter(AccountMessageCenterActivity.this);
                presenter.reportEntryClick(securityView.getText().toString());
            }
        });

        // The exposure report sits here, so it fires each time applyNavigationIcon runs.
        presenter.reportPageExposure();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Forwards the presenter's loading state to the adapter.
        adapter.setLoading(refreshing);
    }

    @Override
    public void showMessages(List<Visitable> messages, boolean hasMore) {
        hideLoading();
        // A null or empty list shows emptyView and hides the list container, leaving the adapter's
        // data untouched.
        if (null == messages || messages.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            scrollLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            scrollLayout.setVisibility(View.VISIBLE);
            adapter.setData(messages);
            adapter.setHasMore(hasMore);
        }
    }

    @Override
    public int getMessageCount() {
        // Exposes the adapter's current item count through the view contract.
        return adapter.getDataCount();
    }

    @Override
    public void onVerifyRequired() {
        // Request code 1 ties back to onActivityResult, which reloads the messages when
        // verification returns RESULT_OK.
        AccountVerifyActivity.showTokenInvalidActivity(AccountMessageCenterActivity.this, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK counts; request code 14 comes from the bind-phone step in
        // onMessageLinkClick.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                presenter.loadMessages();
            } else if (requestCode == 14) {
                RealNameNewWebActivity.start(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VLog.d(TAG, "onDestroy");
    }

    @Override
    protected void onResume() {
        super.onResume();
        VLog.d(TAG, "onResume");
        try {
            // Checked on every resume, so a logout made elsewhere closes all activities and opens
            // LauncherActivity. An exception in the check is only logged.
            if (!AccountManager2.getInstance().isLogin()) {
                AppManager.getInstance().finishAllActivities();
                Intent i = new Intent(this, LauncherActivity.class);
                startActivity(i);
            }
        } catch (Exception e) {
            VLog.e(TAG, "exception", e);
        }
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        // This is the first load of messages, run either from initContent or later once
        // permissions are granted.
        presenter.loadMessages();
    }
}
