/*
 * Lists child-guard approval messages in a vertical RecyclerView, with an empty-state layout
 * alongside. The activity, presenter and adapter are wired by hand. The presenter gets this
 * activity as its view plus a ReportHelper, and the adapter shares the same presenter plus a type
 * mapper. Messages reload on every resume and after any positive dialog click. The activity is
 * subscribed to the default EventBus from setup until destroy, and closes itself when a
 * SecurityAuthEvent arrives.
 */
package com.evmerel.account.feature.family.ui;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import family.invite.ui.CdGuardMsgAdapter;
import app.account.ui.BaseLoginActivity;
import account.identify.SecurityAuthEvent;
import app.family.message.CdGuardMsgTypeMapper;
import app.report.ReportHelper;
import com.evmerel.account.R;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.utils.ScrollToTopHelper;
import com.evmerel.account.feature.family.presenter.CdGuardMsgPresenter;
import com.torviria.widget.blank.VBlankView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import java.util.ArrayList;

/**
 * 守护请求消息中心页面
 */
public class CdGuardRequestMsgCenterActivity extends BaseLoginActivity {
    private static final String TAG = "CdGuardRequestMsgCenterActivity";

    public RecyclerView messageList;
    public NestedScrollLayout scrollLayout;
    public ViewGroup emptyLayout;
    public VBlankView blankView;

    public CdGuardMsgAdapter messageAdapter;
    public CdGuardMsgPresenter presenter;


    @Override
    public final void onBeforeToolbarSetup(Bundle bundle) {
        logging.LogUtils.d(TAG, "onActivityCreate");
        setContentView(R.layout.activity_cd_guard_msg);
        // Paired with EventBus.getDefault().unregister(this) in onDestroy. Both calls must stay balanced.
        EventBus.getDefault().register(this);

        presenter = new CdGuardMsgPresenter();
        presenter.view = this;
        presenter.reportHelper = new ReportHelper();

        // 初始化view
        messageList = findViewById(R.id.recycle_view_cd_guard_message);
        scrollLayout = findViewById(R.id.layout_cd_guard_message);
        emptyLayout = findViewById(R.id.layout_no_message);
        blankView = findViewById(R.id.no_message_blank_view);

        //初始化消息列表
        messageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        messageAdapter = new CdGuardMsgAdapter();
        // Starts with an empty list; the first load is requested in onResume, which runs after
        // setup.
        messageAdapter.items = new ArrayList<>();
        messageAdapter.presenter = presenter;
        messageAdapter.typeHelper = new CdGuardMsgTypeMapper();
        messageList.setAdapter(messageAdapter);

        // The empty-state layout is watched on each global layout pass through
        // CdGuardMsgCenterLayoutListener.
        emptyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new CdGuardMsgCenterLayoutListener(this));

        // Calls the base implementation directly, so no page-specific report is sent at setup.
        if (isAllPermissionGranted()) {
            super.onCancel2();
        }
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        if (toolbar != null) {
            // Tapping the toolbar title scrolls the message list back to the top.
            toolbar.setOnTitleClickListener(view -> {
                logging.LogUtils.d(TAG, "scrollToBackWithRv");
                ScrollToTopHelper.getInstance().scrollRecyclerToTop(messageList);
            });
            // The list is adjusted for the toolbar first; then both the toolbar background and its
            // title are bound to list scrolling for blur.
            LayoutUtils.adjustRecyclerViewForToolbar(messageList, scrollLayout, toolbar, null, false);

            LayoutUtils.CompositeBlurTarget compositeBlurTarget = new LayoutUtils.CompositeBlurTarget();
            compositeBlurTarget.addTopTarget(toolbar, LayoutUtils.createToolbarBackgroundTarget(toolbar));
            compositeBlurTarget.addTopTarget(toolbar, LayoutUtils.createToolbarTitleTarget(toolbar));
            LayoutUtils.bindRecyclerViewBlur(messageList, scrollLayout, compositeBlurTarget);
        }
    }

    /**
     * Left empty, so a change of account name does not update this page.
     */
    @Override
    public final void onAccountNameChanged(String mAccountName) {
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.initViewIfPresent(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, so changes made elsewhere show up here.
        presenter.loadApprovalMessages();
    }

    /**
     * Any SecurityAuthEvent closes the page whatever its content; with no threadMode given,
     * EventBus delivers it on the posting thread.
     */
    @Subscribe
    public void onSecurityEventAuthResult(SecurityAuthEvent auth) {
        finish();
    }

    @Override
    public final void onCommonPositiveClick(String tag) {
        androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("onPositiveClick,tag", tag, TAG);
        // The presenter is created in setup, so this guard only matters if a click arrives before
        // setup has run.
        if (presenter != null) {
            // 刷新列表
            presenter.loadApprovalMessages();
        }
    }

    /**
     * Negative clicks do nothing; only a positive click refreshes the list.
     */
    @Override
    public final void onCommonNegativeClick(String tag) {

    }
}
