/*
 * Fragment that shows the my-follow list and serves as the follow dialog's action listener.
 * onViewCreated creates a MyFollowTabFragmentPresenter bound to this fragment and finds the views.
 * It then starts loading the auth-manage list and attaches a MyFollowAdapter that shares the
 * presenter and uses MyFollowLayoutProvider as its typeFactory. The go-follow button asks the
 * presenter for the followable list, and a cancel from the dialog reloads the main list.
 * mCurrentPosition round-trips through the saved-instance bundle, and onDestroy passes the hosting
 * AuthManagerActivity to the presenter.
 */
package follow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.report.ReportHelper;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.widget.BottomSpaceItemDecoration;
import com.evmerel.account.base.widget.LoadingViewOS2;
import com.evmerel.account.feature.family.presenter.MyFollowTabFragmentPresenter;
import com.evmerel.account.feature.family.ui.AuthManagerActivity;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.ic.VLog;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import java.util.ArrayList;
import java.util.HashMap;

import family.dialog.FollowFamilyMemberDialog;
import family.invite.ui.MyFollowAdapter;

import app.family.message.MyFollowLayoutProvider;
import app.base.fragment.BaseFragment;

/**
 * MyFollow Fragment
 *
 */
public class MyFollowFragment extends BaseFragment implements FollowFamilyMemberDialog.FollowActionListener {

    /**
     * Log tag for the lifecycle and callback messages below.
     */
    private final static String TAG = "MyFollowFragment";

    /**
     * These view and presenter fields are assigned in onViewCreated, so they are null before that
     * callback has run.
     */
    public VRecyclerView mRecyclerView;
    public LoadingViewOS2 mLoadingView;
    public ViewGroup mEmptyLayout;
    public MyFollowAdapter mAdapter;
    public NestedScrollLayout mNSLLayout;
    public MyFollowTabFragmentPresenter mPresenter;

    public VBlankView mEmptyBlankView;

    /**
     * In this class it is read from the saved bundle in onCreate and written back to the bundle in
     * onSaveInstanceState.
     */
    public String mCurrentPosition;
    public VButton mGoFollowButton;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the layout for this Fragment.
        VLog.i(TAG, "onCreateView()");
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_my_follow, container, false);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        VLog.i(TAG, "onViewCreated()");
        super.onViewCreated(view, savedInstanceState);
        // Instantiate a Presenter and pass it to this Fragment
        MyFollowTabFragmentPresenter presenter = new MyFollowTabFragmentPresenter();
        // The presenter's per-member send times start empty.
        presenter.lastSendTimes = new HashMap<>();
        presenter.view = this;
        presenter.reportHelper = new ReportHelper();
        mPresenter = presenter;

        mLoadingView = view.findViewById(R.id.loading_group_view);
        mGoFollowButton = view.findViewById(R.id.go_follow_other_btn);
        mNSLLayout = view.findViewById(R.id.nsl_list_container);

        // 初始化列表
        VRecyclerView rlyMyFollowList = view.findViewById(R.id.rly_my_follow_list);
        mRecyclerView = rlyMyFollowList;
        // Grid indent applies only when the device is foldable and the recycler view supports
        // system indent.
        if (FunctionUtils.isFoldable() && mRecyclerView.isSystemIndentSupport()) {
            mRecyclerView.setGridIndent(true);
        }

        // Item spacing is a fixed 9.0F passed through dp2px rather than read from a dimension
        // resource.
        int itemDecorationHeight = FunctionUtils.dp2px(9.0F);
        mRecyclerView.addItemDecoration(new BottomSpaceItemDecoration(itemDecorationHeight));
        FunctionUtils.createFastScroller(mRecyclerView);
        mEmptyLayout = view.findViewById(R.id.lly_empty_view);
        mEmptyBlankView = view.findViewById(R.id.vbv_empty_view);

        // The load is requested before the layout manager and adapter are installed below.
        mPresenter.loadAuthManageList();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        MyFollowAdapter adapter = new MyFollowAdapter();
        adapter.items = new ArrayList<>();
        // The adapter gets an empty item list, a MyFollowLayoutProvider as its typeFactory, and
        // the presenter created above.
        adapter.typeFactory = new MyFollowLayoutProvider();
        adapter.presenter = mPresenter;
        mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);

        mGoFollowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mPresenter is read when the click happens, so the listener uses whatever
                // presenter the field holds at that moment.
                mPresenter.loadFollowableList();
            }
        });

        VDivider mTopLine = view.findViewById(R.id.top_line);
        // 毛玻璃效果
        LayoutUtils.CompositeBlurTarget compositeTopBlurTarget = new LayoutUtils.CompositeBlurTarget();
        // The divider is the blur target and is also driven by the listener, which sets its alpha
        // and visibility from the top alpha value.
        compositeTopBlurTarget.addTopTarget(mTopLine, new MyFollowDividerListener(mTopLine));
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
        if (getActivity() != null && getActivity() instanceof AuthManagerActivity) {
            // The presenter is called only when the host is an AuthManagerActivity; under any
            // other host nothing is passed.
            mPresenter.initViewIfPresent((AuthManagerActivity) getActivity());
        }
    }

    @Override
    public void onCancel() {
        VLog.i(TAG, "sendRequestResult(), isSuc=true");
        // mPresenter is null until onViewCreated, so a cancel arriving earlier does nothing;
        // otherwise the auth-manage list is requested again.
        if (mPresenter != null) {
            mPresenter.loadAuthManageList();
        }
    }
}
