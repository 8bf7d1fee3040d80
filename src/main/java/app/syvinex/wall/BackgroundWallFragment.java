/*
 * Shows the user's background wall decorations as a grid, lets the user pick one for the hosting
 * screen, and rebuilds the grid layout whenever the size or configuration changes. On view
 * creation it wires up a presenter with a preference-backed JSON cache. It fills the grid at once
 * from the cached decorations for the signed-in openid, then asks the presenter for the current
 * ones. showUserDecoration replaces the adapter contents and restores or derives the chosen
 * position, while selectItem marks one item, pushes it to the host activity and reports the click.
 * currentPosition is the only selection state kept across instance saves.
 */
package app.syvinex.wall;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import app.base.fragment.BaseFragment;
import app.report.ReportHelper;
import app.switchui.CommonUtils;
import app.account.ui.BaseDialogActivity;
import avatar.picker.BackgroundWallAdapter;
import grid.layout.BreakPoint;
import grid.layout.GridChild;
import grid.layout.GridOp;
import grid.layout.GridPair;
import gridrule.GridRule;
import ui.grid.GridSystemFactory;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.MapUtils;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.widget.SpaceItemDecoration;
import com.evmerel.account.feature.info.adapter.visitable.BackgroundWallItem;
import com.evmerel.account.feature.info.bean.SelectedBcWallItem;
import com.evmerel.account.feature.info.bean.UserDecorationRspBean;
import com.evmerel.account.feature.info.presenter.BackgroundWallFragmentPresenter;
import com.evmerel.account.feature.info.ui.PersonalSyviNexActivity;
import com.bumptech.glide.load.resource.bitmap.TwoValueHolder;
import com.google.gson.Gson;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.ic.VLog;
import com.vivo.ic.spmanager.VivoPreference;
import com.vivo.ic.spmanager.VivoPreferenceManager;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackgroundWallFragment extends BaseFragment {
    public BackgroundWallAdapter adapter;
    /**
     * Spacing decoration now attached to the list; GridSpanChangeListener removes this exact
     * instance before adding its replacement, so it must always point at the attached one.
     */
    public SpaceItemDecoration itemDecoration;
    /**
     * Read from the fragment arguments in onViewCreated; both this and widgetState stay null when
     * no arguments were given.
     */
    public String pageType;
    public BackgroundWallFragmentPresenter presenter;
    public VRecyclerView recyclerView;
    /**
     * Screen width in pixels, read in onViewCreated before setupGridRules so that the span
     * listener installed there can subtract page margins from it.
     */
    public int screenWidth;
    /**
     * Last item passed through selectItem; stays null until something is selected.
     */
    public BackgroundWallItem selectedItem;
    public String widgetState;
    /**
     * Index into the shown items of the saved pick, or -1 for none; showUserDecoration treats -1
     * or any index past the end of the new list as no pick.
     */
    public int currentPosition = -1;

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return layoutInflater.inflate(R.layout.fragment_background_wall, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The key must match the one read back in onViewCreated, or the pick is lost on
        // recreation.
        bundle.putInt("key_current_position", this.currentPosition);
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The bundle is null on first creation, so currentPosition keeps its -1 default.
        if (bundle != null) {
            this.currentPosition = bundle.getInt("key_current_position", -1);
        }
        CommonUtils.logByMode("BackgroundWallFragment", "--------BackgroundWallFragment onCreate----------");
        BackgroundWallFragmentPresenter backgroundWallFragmentPresenter = new BackgroundWallFragmentPresenter();
        this.presenter = backgroundWallFragmentPresenter;
        // The back-reference is set before anything else because the cache-loading block below and
        // the presenter call showUserDecoration through it.
        backgroundWallFragmentPresenter.fragment = this;
        this.presenter.reporter = new ReportHelper();
        // The holder pairs a Gson instance with the "bc_wall_data" preference store; the
        // presenter's cache read below parses a stored JSON string into a UserDecorationRspBean.
        TwoValueHolder wallDataStore = new TwoValueHolder();
        wallDataStore.s = new Gson();
        wallDataStore.r = VivoPreferenceManager.getInstance().getPreference("bc_wall_data");
        this.presenter.cache = wallDataStore;
        this.recyclerView = (VRecyclerView) view.findViewById(R.id.recycle_view_background);
        FunctionUtils.createFastScroller(this.recyclerView);
        // Must come before setupGridRules, because the span listener it installs reads screenWidth
        // when the column count changes.
        this.screenWidth = DeviceInfo.getScreenWidth(requireActivity());
        setupGridRules();
        // With no item animator, the full-list refreshes done on every selection redraw without
        // change animations.
        this.recyclerView.setItemAnimator(null);
        this.adapter = new BackgroundWallAdapter();
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.callback = new BackgroundWallCallback(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.pageType = arguments.getString("pageType");
            this.widgetState = getArguments().getString("widgetState");
        }
        BackgroundWallFragmentPresenter backgroundWallFragmentPresenter3 = this.presenter;
        // This branch draws the grid from cached data synchronously, before
        // queryCurrentDecorations runs.
        if (backgroundWallFragmentPresenter3.fragment != null) {
            try {
                TwoValueHolder cache = backgroundWallFragmentPresenter3.cache;
                cache.getClass();
                UserDecorationRspBean userDecorationRspBean = null;
                // Cached JSON is keyed by the account openid; with an empty openid nothing is read
                // and the bean stays null.
                String openId = BBKAccountManager.getInstance().getUserData("openid");
                if (!TextUtils.isEmpty(openId)) {
                    String string = ((VivoPreference) cache.r).getString(openId, null);
                    userDecorationRspBean = ((Gson) cache.s).fromJson(string, UserDecorationRspBean.class);
                }
                backgroundWallFragmentPresenter3.userDecoration = userDecorationRspBean;
                if (backgroundWallFragmentPresenter3.userDecoration != null) {
                    backgroundWallFragmentPresenter3.isDetached = true;
                }
            } catch (Exception e) {
                backgroundWallFragmentPresenter3.userDecoration = new UserDecorationRspBean();
            }
            // Null here means no openid or no stored string (Gson returns null for a null input);
            // an empty bean keeps showUserDecoration on its non-null path.
            if (backgroundWallFragmentPresenter3.userDecoration == null) {
                backgroundWallFragmentPresenter3.userDecoration = new UserDecorationRspBean();
            }
            backgroundWallFragmentPresenter3.fragment.showUserDecoration(backgroundWallFragmentPresenter3.userDecoration);
        }
        // Runs after the cached render, so the grid first shows cached items and is then refreshed
        // by the presenter's query.
        this.presenter.queryCurrentDecorations();
        addActivityListener();
        // The top divider is driven by DividerAlphaListener and the bottom line by a view blur
        // target, both bound to the recycler's scrolling inside the NestedScrollLayout.
        LayoutUtils.CompositeBlurTarget compositeBlurTarget = new LayoutUtils.CompositeBlurTarget();
        VDivider vDivider = (VDivider) view.findViewById(R.id.top_line);
        View findViewById = view.findViewById(R.id.bottom_line);
        compositeBlurTarget.addTopTarget(vDivider, new DividerAlphaListener(vDivider));
        compositeBlurTarget.addBottomTarget(findViewById, LayoutUtils.createViewBlurTarget(findViewById));
        LayoutUtils.bindRecyclerViewBlur(this.recyclerView, (NestedScrollLayout) view.findViewById(R.id.background_wall_group), compositeBlurTarget);
    }

    /**
     * Rebuilds the layout from scratch on every call: a new GridLayoutManager with the resource
     * span count, a span listener bound to that manager, and a five-step GridRule for breakpoint
     * levels 1, 2, 4, 8 and 16. It returns early while the view has not been created yet.
     */
    public void setupGridRules() {
        if (this.recyclerView == null) {
            return;
        }
        // Starting column count only; GridSpanChangeListener replaces it once the grid rule
        // reports a column change.
        int spanCount = getResources().getInteger(R.integer.avatar_library_span_count);
        this.recyclerView.setHasFixedSize(false);
        this.recyclerView.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.recyclerView.getContext(), spanCount, GridLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        // The listener holds this manager instance, so later span changes go to the manager just
        // installed rather than a stale one.
        this.recyclerView.setGridSpanListener(new GridSpanChangeListener(this, gridLayoutManager));
        VRecyclerView vRecyclerView = this.recyclerView;
        GridRule gridRule = new GridRule();
        BreakPoint breakPoint = createBreakPoint(1);
        GridPair gridPair = new GridPair();
        GridChild gridChild = new GridChild();
        BreakPoint breakPoint2 = createBreakPoint(2);
        GridPair gridPair2 = new GridPair();
        GridChild gridChild2 = new GridChild();
        BreakPoint breakPoint3 = createBreakPoint(4);
        GridPair gridPair3 = new GridPair();
        GridChild gridChild3 = new GridChild();
        BreakPoint breakPoint4 = createBreakPoint(8);
        GridPair gridPair4 = new GridPair();
        GridChild gridChild4 = new GridChild();
        BreakPoint breakPoint5 = createBreakPoint(16);
        GridPair gridPair5 = new GridPair();
        GridChild gridChild5 = new GridChild();
        // Only levels 2, 4 and 8 get explicit pair spans of 3, 4 and 6 and a child span of 1;
        // levels 1 and 16 keep the GridPair and GridChild defaults.
        gridPair2.span = 3.0f;
        gridPair3.span = 4.0f;
        gridPair4.span = 6.0f;
        gridChild2.span = 1.0f;
        gridChild3.span = 1.0f;
        gridChild4.span = 1.0f;
        GridOp gridRuleItem = new GridOp();
        gridRuleItem.breakPoint = breakPoint;
        gridRuleItem.gridPair = gridPair;
        gridRuleItem.gridChild = gridChild;
        // Each filled op is handed to GridOpBuilder.addAndStartNext, whose returned op is filled
        // for the next level. The fifth op is added to the list directly, and the list is then
        // bound to the recycler.
        ArrayList<GridOp> items = gridRule.gridOps;
        GridOp gridRuleItem2 = com.umeng.commonsdk.GridOpBuilder.addAndStartNext(items, gridRuleItem);
        gridRuleItem2.breakPoint = breakPoint2;
        gridRuleItem2.gridPair = gridPair2;
        gridRuleItem2.gridChild = gridChild2;
        GridOp gridRuleItem3 = com.umeng.commonsdk.GridOpBuilder.addAndStartNext(items, gridRuleItem2);
        gridRuleItem3.breakPoint = breakPoint3;
        gridRuleItem3.gridPair = gridPair3;
        gridRuleItem3.gridChild = gridChild3;
        GridOp gridRuleItem4 = com.umeng.commonsdk.GridOpBuilder.addAndStartNext(items, gridRuleItem3);
        gridRuleItem4.breakPoint = breakPoint4;
        gridRuleItem4.gridPair = gridPair4;
        gridRuleItem4.gridChild = gridChild4;
        GridOp gridRuleItem5 = com.umeng.commonsdk.GridOpBuilder.addAndStartNext(items, gridRuleItem4);
        gridRuleItem5.breakPoint = breakPoint5;
        gridRuleItem5.gridPair = gridPair5;
        gridRuleItem5.gridChild = gridChild5;
        items.add(gridRuleItem5);
        vRecyclerView.bindGridRule(gridRule);
        this.recyclerView.setIndentType(1);
    }

    // Builds the break point configuration for one grid level (1, 2, 4, 8 or 16).
    private static BreakPoint createBreakPoint(int level) {
        BreakPoint breakPoint = new BreakPoint();
        breakPoint.level = 1;
        breakPoint.heightLevel = 2;
        // The level and width lists are the same for every level (levels 2, 4 and 8 at widths 480,
        // 920 and 2400); only value, column and margins depend on the level. For example,
        // createBreakPoint(4) gives value 920, 8 columns and the medium margins.
        breakPoint.levels = new ArrayList<>();
        breakPoint.widths = new ArrayList<>();
        breakPoint.level = level;
        breakPoint.levels.add(Integer.valueOf(2));
        breakPoint.levels.add(Integer.valueOf(4));
        breakPoint.levels.add(Integer.valueOf(8));
        breakPoint.widths.add(Integer.valueOf(480));
        breakPoint.widths.add(Integer.valueOf(920));
        breakPoint.widths.add(Integer.valueOf(2400));
        int currentLevel = breakPoint.level;
        // Columns are 2, 4, 8 and 12 for levels 1, 2, 4 and 8/16, and the gutter is always 8. Any
        // other level leaves these fields unset.
        if (currentLevel == 1) {
            breakPoint.value = 200;
            breakPoint.column = 2;
            breakPoint.columnValue = 8;
            breakPoint.margin = 8;
            breakPoint.gutter = 8;
        } else if (currentLevel == 2) {
            breakPoint.value = GridSystemFactory.DefaultGridMargins.widthThreshold;
            breakPoint.column = 4;
            breakPoint.columnValue = GridSystemFactory.DefaultGridMargins.cardMargin;
            breakPoint.margin = GridSystemFactory.DefaultGridMargins.margin;
            breakPoint.gutter = 8;
        } else if (currentLevel == 4) {
            breakPoint.value = 920;
            breakPoint.column = 8;
            breakPoint.columnValue = GridSystemFactory.MediumGridMargins.cardMargin;
            breakPoint.margin = GridSystemFactory.MediumGridMargins.margin;
            breakPoint.gutter = 8;
        } else if (currentLevel == 8 || currentLevel == 16) {
            breakPoint.value = 2400;
            breakPoint.column = 12;
            breakPoint.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
            breakPoint.margin = GridSystemFactory.CompactGridMargins.margin;
            breakPoint.gutter = 8;
        }
        return breakPoint;
    }

    private void addActivityListener() {
        // Listening only happens when hosted by PersonalSyviNexActivity; other hosts get no
        // refresh after a commit.
        if (getActivity() instanceof PersonalSyviNexActivity) {
            PersonalSyviNexActivity personalSyviNexActivity = (PersonalSyviNexActivity) getActivity();
            // Each successful commit in the host re-runs queryCurrentDecorations, so the grid
            // reflects the newly committed decoration.
            PersonalSyviNexActivity.OnCommitSuccessListener listener = new PersonalSyviNexActivity.OnCommitSuccessListener() {
                @Override
                public void onCommitSuccess() {
                    BackgroundWallFragment.this.presenter.queryCurrentDecorations();
                }
            };
            // The host keeps listeners in a CopyOnWriteArrayList, so it can iterate over them
            // while another fragment adds itself.
            CopyOnWriteArrayList<PersonalSyviNexActivity.OnCommitSuccessListener> listeners = personalSyviNexActivity.commitListeners;
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Called with the cached bean first and again by the presenter. Only entries with a non-empty
     * decUrl become items, so indices here count shown items, not beans in the response.
     */
    public void showUserDecoration(UserDecorationRspBean userDecorationRspBean) {
        this.recyclerView.setVisibility(View.VISIBLE);
        ArrayList<BackgroundWallItem> backgroundWallItem = new ArrayList<>();
        if (userDecorationRspBean != null && userDecorationRspBean.getUserDecorationItemRspBeanList() != null && userDecorationRspBean.getUserDecorationItemRspBeanList().size() > 0) {
            for (UserDecorationRspBean.UserDecorationItemRspBean itemRspBean : userDecorationRspBean.getUserDecorationItemRspBeanList()) {
                if (!TextUtils.isEmpty(itemRspBean.getDecUrl())) {
                    backgroundWallItem.add(new BackgroundWallItem(itemRspBean));
                }
            }
        }
        // The adapter list is replaced in place and notified before any selection, so selectItem
        // and scrolling index the new items.
        ArrayList adapterItems = this.adapter.items;
        adapterItems.clear();
        adapterItems.addAll(backgroundWallItem);
        this.adapter.notifyDataSetChanged();
        int flaggedIndex = 0;
        VLog.i("BackgroundWallFragment", "mCurrentPosition is:" + this.currentPosition);
        int position = this.currentPosition;
        // With no saved pick, or one past the end of this list, the first item flagged current is
        // chosen. If none is flagged, nothing is chosen and position 0 is used for scrolling.
        if (-1 == position || position >= backgroundWallItem.size()) {
            int size = backgroundWallItem.size();
            for (int index = 0; index < size; index++) {
                if (backgroundWallItem.get(index).isCurrent()) {
                    // This marks the flagged item directly instead of calling selectItem, so the
                    // host is not updated and no click is reported for it.
                    backgroundWallItem.get(index).setChoosen(true);
                    flaggedIndex = index;
                    break;
                }
            }
            position = flaggedIndex;
        } else {
            selectItem(this.adapter.items, position);
        }
        GridLayoutManager gridLayoutManager = (GridLayoutManager) this.recyclerView.getLayoutManager();
        // Scrolls only when the view at position, which is null if not laid out, is judged not at
        // least half visible, so a chosen item already on screen does not jump.
        if (gridLayoutManager != null && !FunctionUtils.isViewHalfVisible(gridLayoutManager.findViewByPosition(position))) {
            this.recyclerView.scrollToPosition(position);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        super.onDestroy();
        this.presenter.initViewIfPresent(this);
    }

    /**
     * Clears the chosen mark on every item except the one at currentPosition, then marks item i. A
     * null list is ignored, and i must be inside the list or get throws. The host update and click
     * report run only when the item's skuId differs from SelectedBcWallItem.getSelectedNavItem(),
     * so picking the active wall again just re-marks it.
     */
    public void selectItem(ArrayList arrayList, int i) {
        if (arrayList == null) {
            return;
        }
        int size = arrayList.size();
        for (int index = 0; index < size; index++) {
            if (index != this.currentPosition) {
                ((BackgroundWallItem) arrayList.get(index)).setChoosen(false);
            }
        }
        BackgroundWallItem backgroundWallItem = (BackgroundWallItem) arrayList.get(i);
        this.selectedItem = backgroundWallItem;
        if (backgroundWallItem != null) {
            if ((getActivity() instanceof PersonalSyviNexActivity) && !SelectedBcWallItem.getSelectedNavItem().equals(this.selectedItem.getSkuId())) {
                ((PersonalSyviNexActivity) getActivity()).updateBackgroundWall(this.selectedItem, false);
                BackgroundWallFragmentPresenter backgroundWallFragmentPresenter = this.presenter;
                String skuId = this.selectedItem.getSkuId();
                String bcWallName = this.selectedItem.getBcWallName();
                // The click is reported only while the fragment is added and hosted by a
                // BaseDialogActivity, whose common params gain the widget group, skuId and wall
                // name.
                if (backgroundWallFragmentPresenter.fragment != null && backgroundWallFragmentPresenter.fragment.isAdded() && (backgroundWallFragmentPresenter.fragment.getActivity() instanceof BaseDialogActivity)) {
                    HashMap<String, String> params = ((BaseDialogActivity) backgroundWallFragmentPresenter.fragment.getActivity()).getCommonParams();
                    androidx.appcompat.widget.RequestParamTextHelpers.putTwo(2, params, "widget_group", "widget_bs", skuId);
                    MapUtils.putToMap("widget_bsnm", bcWallName, params);
                    backgroundWallFragmentPresenter.reporter.reportTraceEvent(true, ReportConstants.USER_DECORATION_ITEM_CLICK, params);
                }
            }
            this.selectedItem.setChoosen(true);
            // A full refresh redraws both the cleared marks and the new one.
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    @SuppressLint({"NotifyDataSetChanged"})
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // A new configuration can change the resource span count and breakpoint, so the whole grid
        // setup is rebuilt.
        setupGridRules();
    }

    /**
     * Lets the adapter's item clicks reach this fragment's selection.
     */
    public static final class BackgroundWallCallback {
        public final BackgroundWallFragment fragment;

        public BackgroundWallCallback(BackgroundWallFragment fragment) {
            this.fragment = fragment;
        }
    }
}
