/*
 * Shows a paged list of family security event cards and acts as the view that the security-event
 * presenter drives. initContent reads the launch intent, whose deeplink query values override its
 * extras, then builds the presenter with the highlight id, and then wires the RecyclerView, the
 * adapter and the scroll listeners; loading starts once permissions are granted. The presenter
 * calls back to show events, toggle loading, update cards, scroll to and highlight one event, or
 * open dialogs and other screens. Card exposure is reported for the visible common items when
 * scrolling stops and after a non-example page is shown, and each resume after the first refreshes
 * the data.
 */
package com.evmerel.account.family.securityevent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.VToolbarInternal;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.evmerel.account.activity.AccountVerifyActivity;
import com.evmerel.account.adapter.viewholder.ItemViewHolderFactory;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.LoadingViewOS2;
import com.evmerel.account.bean.FollowableListRspBean;
import com.evmerel.account.bean.HasFamilyGroup;
import com.evmerel.account.bean.SecurityEventCommonItem;
import com.evmerel.account.bean.SecurityEventExampleItem;
import com.evmerel.account.bean.SecurityEventListRspBean;
import com.evmerel.account.bean.Visitable;
import com.evmerel.account.family.authmanager.AuthManagerActivity;
import com.evmerel.account.family.memberdetails.FamilyMemberDetailsActivity;
import com.evmerel.account.family.securityevent.contract.SecurityEventPresenter;
import com.evmerel.account.family.securityevent.contract.SecurityEventView;
import com.evmerel.account.family.securityevent.presenter.SecurityEventPresenterImpl;
import com.evmerel.account.listadapter.CardListAdapter;
import com.evmerel.account.listadapter.LoadMoreAdapter;
import com.evmerel.account.widget.LoadMoreRecycleView;
import com.evmerel.account.widget.dialog.DialogManager;
import com.evmerel.account.widget.dialog.family.FollowDialogs;
import com.evmerel.account.widget.dialog.family.NetErrorDialogHelper;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.List;

public class SecurityEventListActivity extends BaseWhiteActivity implements SecurityEventView, FollowDialogs.FollowDialogListener {
    private LoadMoreRecycleView recyclerView;
    private LoadingViewOS2 loadingView;
    private SecurityEventPresenter presenter;
    private CardListAdapter adapter;

    private String organizeNickname;
    private String organizeAccount;

    private HasFamilyGroup familyGroup;

    /**
     * Passed on unchanged to the settings page and the member details page.
     */
    private boolean fromExternalApp;

    // 第一次显示时不刷新
    private boolean firstResume = true;

    /**
     * Empty or null means no event is scrolled to or highlighted.
     */
    private String highlightEventId;

    /**
     * Walks the visible positions from first to last and reports each SecurityEventCommonItem; for
     * example, with rows 3 to 6 visible and only 5 items, rows 3 and 4 are checked and the loop
     * then stops.
     */
    private void exposeVisibleCards() {
        if (recyclerView == null || adapter == null) {
            return;
        }
        VLog.d(TAG, "scroll idle. exposure card");
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstPos = linearLayoutManager.findFirstVisibleItemPosition();
            int lastPos = linearLayoutManager.findLastVisibleItemPosition();
            for (int i = firstPos; i <= lastPos; i++) {
                // Returns rather than skipping, since every later position is also past the end.
                if (i >= adapter.getItemCount()) {
                    return;
                }
                Visitable v = adapter.getItem(i);
                if (v instanceof SecurityEventCommonItem) {
                    // A null presenter stops the whole pass, not just this item.
                    if (presenter == null) {
                        return;
                    }
                    presenter.reportCardExposure((SecurityEventCommonItem) v);
                }
            }
        }
    }


    /**
     * 解析intent，deeplink中的参数会覆盖extra中的参数
     */
    private void parseIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        SecureIntent secureIntent = new SecureIntent(intent);

        organizeAccount = secureIntent.getStringExtra("organize_account");
        organizeNickname = secureIntent.getStringExtra("organize_nickname");
        fromExternalApp = secureIntent.getBooleanExtra("fromExternalApp", false);
        // startWithHighlight adds this extra only when a group is given, so other launches leave
        // the field without a group.
        familyGroup = (HasFamilyGroup) secureIntent.getSerializableExtra("hasFamilyGroup");
        highlightEventId = secureIntent.getStringExtra("highlightEventId");
        // The deeplink is read after the extras so its values replace them; a failure while
        // reading it is logged, and any values already assigned stay.
        try {
            Uri data = secureIntent.getData();
            parseDeeplink(data);
        } catch (Exception e) {
            VLog.e(TAG, "parseDeeplinkData error", e);
        }
    }

    private void initRecyclerView() {

        recyclerView = findViewById(R.id.security_event_list_recycler_view);

        FunctionUtils.applyListStyle(recyclerView);
        loadingView = findViewById(R.id.loading_view);
        // The adapter receives the presenter, so initContent has to build the presenter before
        // calling this method.
        adapter = new CardListAdapter(new ItemViewHolderFactory(), presenter, recyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreListener(new LoadMoreAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Paging is left to the presenter, which later reports back through showEvents and
                // setLoadMoreEnabled.
                presenter.loadMore();
            }
        });
        recyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Exposure is reported only when scrolling settles, not on every scroll
                        // frame.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            exposeVisibleCards();
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // An offset of 0 means the list is at its top, which hides the title
                        // divider; any other offset shows it.
                        int scrollYDistance = recyclerView.computeVerticalScrollOffset();
                        onScrollOffsetChanged(scrollYDistance);
                    }
                }
        );
    }

    private void onScrollOffsetChanged(int scrollYDistance) {
        if (scrollYDistance == 0) {
            hideTitleDivider();
        } else {
            showTitleDivider();
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        VLog.i(TAG, "onActivityCreate()");
        setContentView(R.layout.activity_security_event_list);
        parseIntent(getIntent());
        // Built after parseIntent so it gets the highlight id from either the extras or the
        // deeplink.
        presenter = new SecurityEventPresenterImpl(this, highlightEventId);
        initRecyclerView();
        // Without all permissions nothing is loaded here; loading happens only through
        // onAllPermissionGranted2.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        if (toolbar != null) {
            toolbar.i(R.drawable.family_icon_settings_nor_light_os2);
            toolbar.setBackgroundColor(getResources().getColor(R.color.taskcenter_window_background_day_night_white));
            // The settings menu opens the authorization manager with this page's organizer data
            // and family group, then reports the click.
            toolbar.setMenuItemClickListener(new VToolbarInternal.e() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    AuthManagerActivity.start(
                            SecurityEventListActivity.this,
                            organizeNickname,
                            organizeAccount,
                            fromExternalApp,
                            familyGroup,
                            "1"
                    );
                    if (presenter != null) {
                        presenter.reportSettingsClick();
                    }
                    return true;
                }
            });
        }
    }

    private void parseDeeplink(Uri uri) {
        VLog.i(TAG, "parseDeeplinkData()");
        if (uri == null) {
            return;
        }

        // Uri.getQueryParameter returns null for an absent key, so a deeplink without
        // organize_account clears the value taken from the extras.
        organizeAccount = uri.getQueryParameter("organize_account");
        organizeNickname = uri.getQueryParameter("organize_nickname");
        highlightEventId = uri.getQueryParameter("highlightEventId");
    }

    /**
     * 由deeplink启动此页
     *
     * @param activity
     * @param uri      deeplink内容
     */
    public static void startFromDeeplink(Activity activity, Uri uri) {
        // A null uri throws here and is only logged; deeplink launches always pass false for
        // fromExternalApp and no family group.
        try {
            String organizeAccount = uri.getQueryParameter("organize_account");
            String organizeNickname = uri.getQueryParameter("organize_nickname");

            startWithHighlight(activity, organizeNickname, organizeAccount, false, null, uri.getQueryParameter("highlightEventId"));
        } catch (Exception e) {
            VLog.e(TAG, "start activity error", e);
        }
    }

    public static void start(Activity activity, String organizeNickname, String organizeAccount, boolean fromExternalApp, HasFamilyGroup hasFamilyGroup) {
        // An empty highlight id means no event is scrolled to, and page exposure is reported
        // without a highlight.
        startWithHighlight(activity, organizeNickname, organizeAccount, fromExternalApp, hasFamilyGroup, "");
    }

    public static void startWithHighlight(Activity activity, String organizeNickname, String organizeAccount, boolean fromExternalApp, HasFamilyGroup hasFamilyGroup, String highlightEventId) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SecurityEventListActivity.class);
        intent.putExtra("organize_nickname", organizeNickname);
        intent.putExtra("organize_account", organizeAccount);
        intent.putExtra("fromExternalApp", fromExternalApp);
        intent.putExtra("highlightEventId", highlightEventId);

        if (hasFamilyGroup != null) {
            intent.putExtra("hasFamilyGroup", hasFamilyGroup);
        }
        // CLEAR_TOP removes any screens above an existing instance of this page in the task rather
        // than stacking another copy over them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    public void showLoading() {
        // The list is hidden while the loading view spins; hideLoading reverses the same three
        // steps.
        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
    }


    private static final String TAG = "FamilySecurityEventListActivity";

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        // Stays null until initRecyclerView runs, in which case the call is ignored.
        LoadMoreAdapter loadMoreAdapter = adapter;
        if (loadMoreAdapter != null) {
            loadMoreAdapter.setLoadMoreEnabled(enabled);
        }
    }

    @Override
    public void scrollToHighlightedEvent() {
        if (!TextUtils.isEmpty(highlightEventId) && adapter != null && recyclerView != null) {
            // For example, an event found at position 4 is scrolled to the top with offset 0 and
            // highlighted 300 ms later.
            final int position = adapter.findPositionByEventId(highlightEventId);
            // Only positions of 0 or above are scrolled to and highlighted; negative results do
            // nothing.
            if (position >= 0) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
                }
                // 延迟高亮目标事件
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed highlight is skipped if the page is finishing or destroyed
                        // by the time it runs.
                        if (!isFinishing() && !isDestroyed() && adapter != null) {
                            adapter.highlightItem(position);
                        }
                    }
                }, 300);
            }
        }
    }

    @Override
    public void updateQueryParams(HashMap<String, String> params) {
        if (adapter != null) {
            adapter.setQueryParams(params);
        }
    }

    @Override
    public void onEventUpdated(int position, String eventCode) {
        if (adapter != null) {
            adapter.updateEvent(position, eventCode);
        }
    }

    @Override
    public void showRemoteAssistantDialog(SecurityEventListRspBean.SecurityEventItem eventItem) {
        if (eventItem == null) {
            return;
        }

        // 远程协助弹窗
        DialogManager.showRemoteAssistantDialog(this, getDialogFragmentManager(), "RemoteAssistantDialog", eventItem);

    }

    @Override
    public void showEvents(List<Visitable> eventList, boolean isLoadMore) {
        if (adapter != null) {

            adapter.addData(eventList);
            // A two-item page whose second item is an example item is the example view; it is
            // marked with a false load state, and no card exposure is reported for it.
            if (eventList.size() == 2 && eventList.get(1) instanceof SecurityEventExampleItem) {
                // 显示示例
                adapter.setLoadState(isLoadMore, false);
            } else {
                adapter.setLoadComplete(isLoadMore);
                // Posted so the visible positions are read only after the list has handled the new
                // data.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        exposeVisibleCards();
                    }
                });
            }
        }
    }

    @Override
    public void showFollowDialog(List<FollowableListRspBean.FollowableListItem> followList) {
        DialogManager.showFollowFamilyMemberDialog(this, getDialogFragmentManager(), "FollowFamilyMemberDialog", followList, false, "2");
    }

    @Override
    public void setListData(List<Visitable> data) {
        if (adapter != null) {
            adapter.setData(data);
        }
    }

    @Override
    public void clearCards() {
        if (adapter != null) {
            adapter.clearData();
        }
    }

    @Override
    public void notifyCardChanged(int position, int count) {
        if (adapter != null) {
            adapter.notifyCardChanged(position, count, recyclerView);
        }
    }


    @Override
    public void startAccountExceptionPage(int errorCode) {
        SecurityEventAccountExceptionActivity.start(SecurityEventListActivity.this, errorCode);
    }

    @Override
    public void refreshIfNeeded(boolean shouldRefresh) {
        // A false flag does nothing, even when a presenter exists.
        if (presenter != null && shouldRefresh) {
            presenter.refresh();
        }
    }

    @Override
    public void startVerify() {
        // Request code 1 is the one onActivityResult reloads on success and finishes on cancel.
        AccountVerifyActivity.showTokenInvalidActivity(this, 1);
    }

    @Override
    public void openMemberDetails(String queryOpenId) {
        if (!isLoggedIn()) {
            return;
        }
        FamilyMemberDetailsActivity.start(this,
                -1,
                fromExternalApp,
                queryOpenId,
                organizeAccount,
                organizeNickname);
    }

    @Override
    public void hideLoading() {
        recyclerView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VLog.d(TAG, "onActivityResult");
        if (resultCode == RESULT_OK) {
            // Successful verification reloads the list with refresh set to true.
            if (requestCode == 1) {
                // token失效
                if (presenter != null) {
                    presenter.loadData(true);
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (requestCode == 1) {
                // 取消 token失效 没必要停留在当前页面
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is built in initContent, so it is expected to exist here.
        presenter.detachView(this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent(intent);

        if (presenter != null) {
            // A refresh is requested only when the list is missing or empty; for example, 0 items
            // gives loadData(true), while 12 items gives loadData(false).
            boolean shouldRefresh = adapter == null || adapter.getItemCount() <= 0;
            presenter.loadData(shouldRefresh);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // refresh
        if (!firstResume) {
            presenter.refresh();
        }
        firstResume = false;
        // Rebinds every row when FunctionUtils reports that the UI needs refreshing.
        if (FunctionUtils.needRefreshUi(this) && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        if (presenter != null) {
            presenter.loadData(true);
            // Page exposure is flagged true only when a highlight id is present.
            presenter.reportPageExposure(!TextUtils.isEmpty(highlightEventId));
        }
    }

    @Override
    public void checkNetworkAndLoad(boolean firstTime) {
        showNetErrorView(firstTime, new NetUtil.NetRetryCallback() {
            // Retrying hides the error view first, then reloads from scratch with refresh set to
            // true.
            @Override
            public void onRetry() {
                hideNetErrorView();
                if (presenter != null) {
                    presenter.loadData(true);
                }
            }
        });
    }

    @Override
    public void showNetErrorDialog() {
        NetErrorDialogHelper.show(this);
    }
}
