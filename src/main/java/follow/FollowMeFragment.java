/*
 * Fragment that shows the follow-me list. onViewCreated builds a FollowMeTabFragmentPresenter
 * wired back to this fragment and reports a page-in event when the host is AuthManagerActivity. It
 * then sets up the recycler view and empty views, starts loading through the presenter, and
 * attaches a FollowMeAdapter that shares the same presenter. A top divider is registered with the
 * blur binding through FollowMeDividerListener. mCurrentPosition survives recreation through the
 * saved-instance bundle, and onDestroy hands the fragment back to the presenter.
 */
package follow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.widget.BottomSpaceItemDecoration;
import com.evmerel.account.base.widget.LoadingViewOS2;
import com.evmerel.account.feature.family.presenter.FollowMeTabFragmentPresenter;
import com.evmerel.account.feature.family.ui.AuthManagerActivity;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import java.util.ArrayList;
import java.util.HashMap;

import family.invite.ui.FollowMeAdapter;

import app.base.fragment.BaseFragment;

/**
 * FollowMe Fragment
 */
public class FollowMeFragment extends BaseFragment {

    /**
     * These view and presenter fields are assigned in onViewCreated, so they are null before that
     * callback has run.
     */
    public VRecyclerView mRecyclerView;
    public LoadingViewOS2 mLoadingView;
    public ViewGroup mEmptyLayout;
    public FollowMeAdapter mAdapter;
    public NestedScrollLayout mNSLLayout;
    public FollowMeTabFragmentPresenter mPresenter;

    public VBlankView mEmptyBlankView;

    /**
     * In this class it is read from the saved bundle in onCreate and written back to the bundle in
     * onSaveInstanceState.
     */
    public String mCurrentPosition;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_follow_me, container, false);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Instantiate a Presenter and pass it to this Fragment
        FollowMeTabFragmentPresenter presenter = new FollowMeTabFragmentPresenter();
        presenter.fragment = this;
        presenter.reportHelper = new ReportHelper();
        mPresenter = presenter;
        // Report the page-in event when hosted by AuthManagerActivity
        Fragment fragment = presenter.fragment;
        // The page-in event is only reported when getActivity() is an AuthManagerActivity, whose report
        // params become the event parameters.
        if (fragment != null && fragment.getActivity() != null && presenter.fragment.getActivity() instanceof AuthManagerActivity) {
            HashMap<String, String> params = ((AuthManagerActivity) presenter.fragment.getActivity()).getReportParams();
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.FOLLOW_ME_PAGE_IN, params);
        }

        mNSLLayout = view.findViewById(R.id.nsl_list_container);
        LoadingViewOS2 loadingView = view.findViewById(R.id.loading_group_view);
        mLoadingView = loadingView;

        // 初始化列表
        VRecyclerView rlyFollowMeList = view.findViewById(R.id.rly_follow_me_list);
        mRecyclerView = rlyFollowMeList;
        // Grid indent is turned on only when the device is foldable and the recycler view reports
        // system indent support; otherwise the default layout stays.
        if (FunctionUtils.isFoldable() && mRecyclerView.isSystemIndentSupport()) {
            mRecyclerView.setGridIndent(true);
        }
        // Item spacing comes from a dimension resource, already converted to pixels by
        // getDimensionPixelSize.
        int itemDecorationHeight = getResources().getDimensionPixelSize(R.dimen.auth_manager_item_decoration);
        mRecyclerView.addItemDecoration(new BottomSpaceItemDecoration(itemDecorationHeight));
        FunctionUtils.createFastScroller(mRecyclerView);

        mEmptyLayout = view.findViewById(R.id.lly_empty_view);
        mEmptyBlankView = view.findViewById(R.id.vbv_empty_view);

        // Loading is requested before the layout manager and adapter are set below.
        mPresenter.loadFollowList();

        // 注册数据
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        FollowMeAdapter adapter = new FollowMeAdapter();
        // The adapter starts with its own empty follows list and shares the presenter created
        // above.
        adapter.follows = new ArrayList<>();
        adapter.presenter = mPresenter;
        mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);

        VDivider mTopLine = view.findViewById(R.id.top_line);
        // 毛玻璃效果
        LayoutUtils.CompositeBlurTarget compositeTopBlurTarget = new LayoutUtils.CompositeBlurTarget();
        // The same divider is the blur target and is also driven by the listener, which sets its
        // alpha and visibility from the top alpha value.
        compositeTopBlurTarget.addTopTarget(mTopLine, new FollowMeDividerListener(mTopLine));
        LayoutUtils.bindRecyclerViewBlur(mRecyclerView, mNSLLayout, compositeTopBlurTarget);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A missing key yields an empty string, while a fresh start with no bundle leaves the
            // field null.
            mCurrentPosition = savedInstanceState.getString("currentPosition", "");
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key as read in onCreate; stores null if no position was ever set.
        outState.putString("currentPosition", mCurrentPosition);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // mPresenter is set only in onViewCreated, so this call depends on that callback having
        // run.
        mPresenter.initViewIfPresent(this);
    }
}
