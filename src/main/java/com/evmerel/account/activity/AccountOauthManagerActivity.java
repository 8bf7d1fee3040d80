/*
 * Lists the apps the user has authorized, loading more pages as the user scrolls, and opens a
 * detail screen for each item. Once permissions are granted, the presenter is asked for the list.
 * It calls back through OauthManagerView with the items, the load-more state, a request to verify,
 * or a network error. The scroll offset toggles the toolbar divider, and tapping the title scrolls
 * the list back to the top. Results from verification (101) reload the list or close the screen.
 * Results from the detail screen (100) remove the revoked app by its client id.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.evmerel.account.adapter.viewholder.EmptyViewHolder;
import com.evmerel.account.base.account.AccountManager2;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.utils.AppManager;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.utils.ScrollHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.bean.OauthManagerViewBean;
import com.evmerel.account.bean.Visitable;
import com.evmerel.account.contract.OauthManagerPresenter;
import com.evmerel.account.contract.OauthManagerView;
import com.evmerel.account.presenter.OauthManagerPresenterImpl;
import com.evmerel.account.recycler.LoadMoreAdapter;
import com.evmerel.account.recycler.VisitableAdapter;
import com.vivo.ic.VLog;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import java.util.List;

public class AccountOauthManagerActivity extends BaseWhiteActivity implements VisitableAdapter.AdapterListener, OauthManagerView {

    private NestedScrollLayout scrollLayout;
    private ViewGroup emptyView;
    private RecyclerView recyclerView;
    private VisitableAdapter adapter;
    private OauthManagerPresenter presenter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AccountOauthManagerActivity.class));
    }

    private void initView() {
        scrollLayout = findViewById(R.id.scroll_layout);
        emptyView = findViewById(R.id.empty_view);
        recyclerView = findViewById(R.id.app_list_view);
        FunctionUtils.initRecyclerView(recyclerView);
        presenter = new OauthManagerPresenterImpl(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Loading the next page waits one second on the main handler before asking the presenter,
        // so the footer is shown before the request.
        adapter = new VisitableAdapter(new EmptyViewHolder());
        adapter.setLoadMoreListener(new LoadMoreAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.requestOauthList();
                    }
                }, 1000);
            }
        });
        adapter.setAdapterListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // An offset of 0 means the list is at its top, which hides the divider. Any scroll
                // down shows it.
                int offset = recyclerView.computeVerticalScrollOffset();
                updateToolbarByScroll(offset);
            }
        });
    }

    private void updateToolbarByScroll(int offset) {
        if (offset == 0) {
            hideTitleDivider();
        } else {
            showTitleDivider();
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        VLog.d("AccountOauthManagerActivity", "AccountOauthManagerActivity create");
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_account_oauth_manager);
        initView();
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        if (toolbar != null) {
            toolbar.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VLog.d("AccountOauthManagerActivity", "scrollToBackWithRv");
                    ScrollHelper.getInstance().scrollToBackWithRv(recyclerView);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) { //身份校验成功，重新加载授权列表
            if (resultCode == RESULT_OK) {
                presenter.requestOauthList();
            } else if (resultCode == RESULT_CANCELED) {
                finish();
            }
        } else if (requestCode == 100) { //从授权app详情界面返回，更新本地数据
            // Only a RESULT_OK that carries data removes an item. Backing out of the detail screen
            // leaves the list unchanged.
            if (resultCode == RESULT_OK && null != data) {
                String clientId = data.getStringExtra("clientId");
                adapter.removeItem(clientId, new VisitableAdapter.DataLoadCallback() {
                    @Override
                    public void onDataChanged(List<Visitable> list) {
                        // A remaining size of one or less is treated as empty, which swaps in the
                        // empty view.
                        if (list.size() <= 1) {
                            emptyView.setVisibility(View.VISIBLE);
                            scrollLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        VLog.d("AccountOauthManagerActivity", "onResume");
        try {
            // If the account is no longer logged in, every activity is closed and the launcher is
            // opened. Any exception is logged instead of crashing onResume.
            if (!AccountManager2.getInstance().isLogin()) {
                AppManager.getInstance().finishAllActivity();
                Intent intent = new Intent(this, LauncherActivity.class);
                startActivity(intent);
            }
        } catch (Exception e) {
            VLog.e("AccountOauthManagerActivity", "exception", e);
        }
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        presenter.requestOauthList();
        presenter.onPageStart();
    }

    @Override
    public void startVerify() {
        AccountVerifyActivity.showTokenInvalidActivity(this, 101);
    }

    @Override
    public void showOauthList(List<Visitable> list, boolean needHandleLoadMore) {
        // The loading indicator is hidden on both branches, including an empty or null result.
        hideLoading();
        if (list != null && list.size() > 0) { //显示授权app列表
            VLog.d("AccountOauthManagerActivity", "showList view");
            emptyView.setVisibility(View.GONE);
            scrollLayout.setVisibility(View.VISIBLE);
            adapter.setData(list);
            // needHandleLoadMore is forwarded unchanged; the adapter decides how the footer
            // reacts.
            adapter.handleLoadMore(needHandleLoadMore);
        } else { //显示无授权列表页面
            VLog.d("AccountOauthManagerActivity", "showNoOauth view");
            emptyView.setVisibility(View.VISIBLE);
            scrollLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(OauthManagerViewBean oauthManagerViewBean) {
        // The detail screen is started for result with code 100, which is handled in
        // onActivityResult above.
        AccountOauthAppDetailActivity.start(this, oauthManagerViewBean.getAppLogo(), oauthManagerViewBean.getAppName(), oauthManagerViewBean.getOauthTime(),
                oauthManagerViewBean.getClientId());
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        adapter.setLoadMoreEnabled(enabled);
    }

    @Override
    public void loadOauthList() {
        // The network-error dialog's retry requests the list again. Cancel does nothing and leaves
        // the screen as it is.
        showNetErrorDialog(false, new NetUtil.NetRetryCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onRetry() {
                presenter.requestOauthList();
            }
        });
    }

}
