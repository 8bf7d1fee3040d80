/*
 * Lists messages in a RecyclerView fed by CdGuardMsgAdapter, with CdGuardPresenter loading the
 * data and calling back through the CdGuardMsgView methods. initViews creates the presenter first
 * because the adapter is built from it, and onDestroy detaches it. Every onResume reloads the
 * list, and showMsgList switches between the list container and the empty container. A handling
 * error opens a retry dialog whose positive button reloads the list. Scrolling toggles the title
 * divider, and tapping the toolbar title scrolls the list back to the top.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.evmerel.account.adapter.CdGuardMsgAdapter;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.utils.ScrollHelper;
import com.evmerel.account.base.widget.dialog.DialogFactory;
import com.evmerel.account.base.widget.dialog.core.CommonDialog;
import com.evmerel.account.bean.CdGuardMsgListBean;
import com.evmerel.account.contract.CdGuardMsgView;
import com.evmerel.account.presenter.CdGuardPresenter;
import com.torviria.widget.blank.VBlankView;
import com.vivo.ic.VLog;

public class CdGuardRequestMsgCenterActivity extends BaseWhiteActivity implements CdGuardMsgView, CommonDialog.DialogClickListener {
    private RecyclerView recyclerView;
    private ViewGroup listContainer;
    private ViewGroup emptyContainer;
    private VBlankView blankView;
    private CdGuardMsgAdapter adapter;
    private CdGuardPresenter presenter;
    /**
     * Holds the latest error dialog so its click listener can be attached; each new error replaces
     * it.
     */
    private CommonDialog errorDialog;

    private void initViews() {
        presenter = new CdGuardPresenter(this);
        recyclerView = findViewById(R.id.rv_cd_guard_msg);
        listContainer = (ViewGroup) findViewById(R.id.ll_cd_guard_msg);
        emptyContainer = findViewById(R.id.empty_cd_guard_msg);
        blankView = (VBlankView) findViewById(R.id.blankView_cd_guard_msg);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CdGuardMsgAdapter(presenter);
        recyclerView.setAdapter(adapter);
        // The offset is read from the list on every scroll event, so the divider follows the real
        // position rather than a running sum of dy.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int scrollOffset = recyclerView.computeVerticalScrollOffset();
                onScrollOffsetChanged(scrollOffset);
            }
        });
        // Runs after the empty container's first layout and then unregisters itself, so
        // blankView.y() is called only once.
        emptyContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                blankView.y();
                emptyContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void onScrollOffsetChanged(int offset) {
        // Offset 0 means the list is at its top, where the divider is hidden; any other offset
        // shows it.
        if (offset == 0) {
            hideTitleDivider();
        } else {
            showTitleDivider();
        }
    }

    @Override
    public void onReload() {
        // The empty view is hidden first. If the network check reports disconnected, nothing else
        // happens here and no reload starts.
        emptyContainer.setVisibility(View.GONE);
        checkNetwork(false, new NetUtil.NetRetryCallback() {
            @Override
            public void onDisconnected() {
            }

            @Override
            public void onConnected() {
                presenter.loadMsgList();
            }
        });
    }

    @Override
    protected void initContent(Bundle bundle) {
        super.initContent(bundle);
        VLog.d("CdGuardRequestMsgCenterActivity", "onActivityCreate");
        setContentView(R.layout.activity_cd_guard_msg_center);
        initViews();
        // The permission hook runs immediately only when every permission is already granted; here
        // it just calls the base.
        if (isAllPermissionGranted()) onAllPermissionGranted2();
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        // The toolbar can be null, and then no title-tap listener is attached.
        if (toolbar != null) {
            toolbar.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VLog.d("CdGuardRequestMsgCenterActivity", "scrollToBackWithRv");
                    ScrollHelper.getInstance().scrollToTop(recyclerView);
                }
            });
        }
    }

    @Override
    public void showEmptyState() {
        emptyContainer.setVisibility(View.VISIBLE);
        hideLoadingView();
        listContainer.setVisibility(View.GONE);
    }

    @Override
    public void showHandleErrorDialog(String code) {
        VLog.d("CdGuardRequestMsgCenterActivity", "showHandleErrDialog");
        String positiveText = getResources().getString(R.string.retry);
        // The code is shown as the message, with an empty title and an empty negative label; the
        // tag identifies this dialog in the fragment manager.
        errorDialog = DialogFactory.showDialog(this, getDialogFragmentManager(), "HandelErrorDialog",
                "", code,
                positiveText, "");
        errorDialog.setDialogClickListener(this);
    }

    @Override
    public void onPositiveClick(String tag) {
        VLog.d("CdGuardRequestMsgCenterActivity", "onPositiveClick,tag" + tag);
        // presenter is null only before initViews has run, so a tap from that point does nothing.
        if (presenter != null) {
            presenter.loadMsgList();
        }
    }

    @Override
    public void onNegativeClick(String tag) {
        //DO NOTHING
    }

    @Override
    public void onCancel(String tag) {
        //DO NOTHING
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VLog.i("CdGuardRequestMsgCenterActivity", "requestCode=" + requestCode + ",resultCode=" + resultCode);
        // Only request 10001 returning result 10002 closes this screen. Any other result keeps it
        // open, and onResume reloads the list.
        if (requestCode == 10001 && resultCode == 10002) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen comes to the foreground, including the first time, so
        // changes made on pages opened from the list show up on return.
        presenter.loadMsgList();
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
    }

    @Override
    public void showMsgList(CdGuardMsgListBean msgListBean) {
        // A null bean, a null list and an empty list all take the empty path. For example, a bean
        // with zero items shows the empty container and hides the list.
        if (msgListBean == null || msgListBean.getCdGuardMsgInfoBeanList() == null || msgListBean.getCdGuardMsgInfoBeanList().size() == 0) {
            showEmptyState();
        } else {
            hideLoadingView();
            listContainer.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            // The adapter receives rows that the presenter builds from the bean, not the raw
            // message list.
            adapter.setData(presenter.buildItemList(msgListBean));
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
