/*
 * Shows the avatar case items of the current account in a grid and keeps one of them chosen. When
 * the view is created it wires a presenter to a preference-backed JSON cache, shows the cached
 * decoration bean for the current openid at once, then asks the presenter for the list, and each
 * commit success reported by the host activity asks again. Each bean passed to showDecoration
 * replaces the adapter items and marks a chosen item, either the one flagged current or the one at
 * currentPosition, which survives recreation through the saved state. setupGridRule rebuilds the
 * layout manager and breakpoint rules on creation and on each configuration change.
 */
package app.syvinex.wall;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.RequestTextHelpers;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import app.account.ui.BaseDialogActivity;
import app.base.fragment.BaseFragment;
import decoration.DecorationCache;
import app.report.ReportHelper;
import app.switchui.CommonUtils;

import avatar.picker.AvatarCaseAdapter;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.MapUtils;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.widget.SpaceItemDecoration;
import com.evmerel.account.feature.info.adapter.visitable.AvatarCaseItem;
import com.evmerel.account.feature.info.bean.SelectedAvatarCaseItem;
import com.evmerel.account.feature.info.bean.UserDecorationRspBean;
import com.evmerel.account.feature.info.presenter.AvatarCaseFragmentPresenter;
import com.evmerel.account.feature.info.ui.PersonalSyviNexActivity;
import com.google.gson.Gson;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.ic.spmanager.VivoPreferenceManager;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import grid.layout.BreakPoint;
import grid.layout.GridChild;
import grid.layout.GridPair;
import grid.layout.GridOp;

import gridrule.GridRule;
import ui.grid.GridSystemFactory;
import scrollblur.ScrollAlphaListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 个人中心-头像挂件
 */
public class AvatarCaseFragment extends BaseFragment {

    public VRecyclerView recyclerView;
    /**
     * -1 means no position is kept; it is restored from saved state on view creation and saved
     * again in onSaveInstanceState, and showDecoration falls back to the item flagged current when
     * it is -1 or past the list end.
     */
    public int currentPosition = -1;
    public AvatarCaseAdapter adapter;
    /**
     * The item most recently passed through selectAvatarCase, set even when its sku matches the
     * one already selected.
     */
    public AvatarCaseItem selectedItem;
    public int screenWidth;
    /**
     * AvatarCaseSpanListener removes the decoration held here and stores a new one on every column
     * change.
     */
    public SpaceItemDecoration itemDecoration;
    public String pageType;
    public String widgetState;
    public AvatarCaseFragmentPresenter presenter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("key_current_position", -1);
        }
        CommonUtils.logByMode("AvatarCaseFragment", "-----------AvatarCaseFragment onCreate---------");
        // The presenter and its cache are wired before the cache read below, which fills
        // presenter.decoration.
        presenter = new AvatarCaseFragmentPresenter(this);
        DecorationCache decorationCache = new DecorationCache();
        decorationCache.gson = new Gson();
        // Cached beans are stored as JSON strings in this preference file, keyed by the account
        // openid.
        decorationCache.preference = VivoPreferenceManager.getInstance().getPreference("avatar_case_data");
        presenter.cacheStore = decorationCache;
        recyclerView = view.findViewById(R.id.recycle_view_avatar_case);
        FunctionUtils.createFastScroller(recyclerView);
        screenWidth = DeviceInfo.getScreenWidth(requireActivity());
        // Needs recyclerView already found, since setupGridRule returns early while it is null.
        setupGridRule();
        // With no item animator, the full-list refresh that each selection triggers redraws
        // without change animations.
        recyclerView.setItemAnimator(null);
        adapter = new AvatarCaseAdapter();
        recyclerView.setAdapter(adapter);
        adapter.listener = new AvatarCaseCallback(this);
        Bundle bundle = getArguments();
        // Both pageType and widgetState stay null when no arguments are set.
        if (null != bundle) {
            pageType = bundle.getString("pageType");
            widgetState = bundle.getString("widgetState");
        }
        // 先展示本地缓存的装扮数据
        if (presenter.view != null) {
            UserDecorationRspBean cached = null;
            try {
                DecorationCache cache = presenter.cacheStore;
                String openId = BBKAccountManager.getInstance().getUserData("openid");
                if (!TextUtils.isEmpty(openId)) {
                    String json = cache.preference.getString(openId, null);
                    cached = cache.gson.fromJson(json, UserDecorationRspBean.class);
                }
                presenter.decoration = cached;
                if (cached != null) {
                    presenter.hasCache = true;
                }
            } catch (Exception e) {
                presenter.decoration = new UserDecorationRspBean();
            }
            if (presenter.decoration == null) {
                presenter.decoration = new UserDecorationRspBean();
            }
            // An empty bean has no item list, so showDecoration shows an empty grid until the
            // request below answers.
            presenter.view.showDecoration(presenter.decoration);
        }
        // The request runs whether or not a cached bean was shown.
        presenter.requestDecorationList();
        if (null != getActivity()) {
            // The host must be PersonalSyviNexActivity; any other activity makes this cast throw
            // ClassCastException.
            PersonalSyviNexActivity act = (PersonalSyviNexActivity) getActivity();
            // Each successful commit in the host refills the grid from a fresh request.
            PersonalSyviNexActivity.OnCommitSuccessListener listener = new PersonalSyviNexActivity.OnCommitSuccessListener() {
                @Override
                public void onCommitSuccess() {
                    requestDecoration();
                }
            };
            CopyOnWriteArrayList<PersonalSyviNexActivity.OnCommitSuccessListener> listeners = act.commitListeners;
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        // 设置毛玻璃效果
        setupBlurEffect(view);
    }

    /**
     * 设置毛玻璃效果
     */
    private void setupBlurEffect(View rootView) {
        // 创建组合目标
        LayoutUtils.CompositeBlurTarget compositeBlurTarget = new LayoutUtils.CompositeBlurTarget();
        // 查找VDivider作为顶部目标
        VDivider topDivider = rootView.findViewById(R.id.top_line);
        View bottomLine = rootView.findViewById(R.id.bottom_line);
        // The top divider fades with scroll through DividerAlphaListener, while the bottom line
        // uses the generic view blur target.
        ScrollAlphaListener topScrollAlphaListener = new DividerAlphaListener(topDivider);
        compositeBlurTarget.addTopTarget(topDivider, topScrollAlphaListener);
        compositeBlurTarget.addBottomTarget(bottomLine, LayoutUtils.createViewBlurTarget(bottomLine));

        NestedScrollLayout nestedScrollLayout = rootView.findViewById(R.id.avatar_case_group);
        // 只需调用一次bindRecyclerViewBlur，传入CompositeBlurTarget
        LayoutUtils.bindRecyclerViewBlur(recyclerView, nestedScrollLayout, compositeBlurTarget);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the layout manager and grid rule so the span count and breakpoints are taken
        // again for the new configuration.
        setupGridRule();
    }

    /**
     * 按屏幕断点配置栅格规则
     */
    public void setupGridRule() {
        if (recyclerView == null) return;
        // Initial column count from resources; AvatarCaseSpanListener may later replace it with
        // the count the grid reports.
        int span = getResources().getInteger(R.integer.avatar_library_span_count);
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        // Orientation 1 is RecyclerView.VERTICAL, not reversed; a new manager on each call drops
        // any span count set by earlier column changes.
        GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), span, 1, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setGridSpanListener(new AvatarCaseSpanListener(this, layoutManager));
        GridRule gridRule = new GridRule();
        GridPair pair1 = new GridPair();
        GridChild child1 = new GridChild();
        GridPair pair2 = new GridPair();
        GridChild child2 = new GridChild();
        GridPair pair4 = new GridPair();
        GridChild child4 = new GridChild();
        GridPair pair8 = new GridPair();
        GridChild child8 = new GridChild();
        GridPair pair16 = new GridPair();
        GridChild child16 = new GridChild();
        // Only the pairs for levels 2, 4 and 8 get spans (3, 4 and 6), each with child span 1; the
        // pair and child for levels 1 and 16 keep their defaults.
        pair2.span = 3.0F;
        pair4.span = 4.0F;
        pair8.span = 6.0F;
        child2.span = 1.0F;
        child4.span = 1.0F;
        child8.span = 1.0F;
        // Five ops for levels 1, 2, 4, 8 and 16 go into gridRule.gridOps in that order;
        // addAndStartNext takes the filled entry and returns the entry filled next, and the last
        // one is added directly.
        ArrayList<GridOp> entries = gridRule.gridOps;
        GridOp entry = new GridOp();
        entry.breakPoint = newBreakPoint(1);
        entry.gridPair = pair1;
        entry.gridChild = child1;
        entry = com.umeng.commonsdk.GridOpBuilder.addAndStartNext(entries, entry);
        entry.breakPoint = newBreakPoint(2);
        entry.gridPair = pair2;
        entry.gridChild = child2;
        entry = com.umeng.commonsdk.GridOpBuilder.addAndStartNext(entries, entry);
        entry.breakPoint = newBreakPoint(4);
        entry.gridPair = pair4;
        entry.gridChild = child4;
        entry = com.umeng.commonsdk.GridOpBuilder.addAndStartNext(entries, entry);
        entry.breakPoint = newBreakPoint(8);
        entry.gridPair = pair8;
        entry.gridChild = child8;
        entry = com.umeng.commonsdk.GridOpBuilder.addAndStartNext(entries, entry);
        entry.breakPoint = newBreakPoint(16);
        entry.gridPair = pair16;
        entry.gridChild = child16;
        entries.add(entry);
        recyclerView.bindGridRule(gridRule);
        recyclerView.setIndentType(1);
    }

    /**
     * Every breakpoint gets heightLevel 2, levels 2, 4, 8 and widths 480, 920, 2400; the switch
     * sets the rest with gutter 8: level 1 gives value 200 and 2 columns with margins 8, level 2
     * gives 4 columns with the default margins, level 4 gives value 920 and 8 columns, and levels
     * 8 and 16 give value 2400 and 12 columns. Any other level leaves value, column, margins and
     * gutter unset.
     */
    private static BreakPoint newBreakPoint(int level) {
        BreakPoint breakPoint = new BreakPoint();
        breakPoint.level = 1;
        breakPoint.heightLevel = 2;
        breakPoint.levels = new ArrayList<>();
        breakPoint.widths = new ArrayList<>();
        // The level 1 set above is replaced here, so only the argument decides the switch.
        breakPoint.level = level;
        breakPoint.levels.add(2);
        breakPoint.levels.add(4);
        breakPoint.levels.add(8);
        breakPoint.widths.add(480);
        breakPoint.widths.add(920);
        breakPoint.widths.add(2400);
        switch (breakPoint.level) {
            case 1:
                breakPoint.value = 200;
                breakPoint.column = 2;
                breakPoint.columnValue = 8;
                breakPoint.margin = 8;
                breakPoint.gutter = 8;
                break;
            case 2:
                breakPoint.value = GridSystemFactory.DefaultGridMargins.widthThreshold;
                breakPoint.column = 4;
                breakPoint.columnValue = GridSystemFactory.DefaultGridMargins.cardMargin;
                breakPoint.margin = GridSystemFactory.DefaultGridMargins.margin;
                breakPoint.gutter = 8;
                break;
            case 4:
                breakPoint.value = 920;
                breakPoint.column = 8;
                breakPoint.columnValue = GridSystemFactory.MediumGridMargins.cardMargin;
                breakPoint.margin = GridSystemFactory.MediumGridMargins.margin;
                breakPoint.gutter = 8;
                break;
            case 8:
            case 16:
                breakPoint.value = 2400;
                breakPoint.column = 12;
                breakPoint.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
                breakPoint.margin = GridSystemFactory.CompactGridMargins.margin;
                breakPoint.gutter = 8;
                break;
            default:
                break;
        }
        return breakPoint;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_avatar_case, container, false);
    }

    /**
     * A null bean or a null or empty item list gives an empty grid, without even the leading
     * no-case entry.
     */
    public void showDecoration(UserDecorationRspBean data) {
        recyclerView.setVisibility(View.VISIBLE);
        final ArrayList<AvatarCaseItem> models = new ArrayList<>();
        if (data != null && data.getUserDecorationItemRspBeanList() != null && data.getUserDecorationItemRspBeanList().size() > 0) {
            // 首项为“无挂件”
            models.add(new AvatarCaseItem(RequestTextHelpers.appString(R.string.no_Avatar_case), "", true, "default", data.getUseDefault()));
            for (UserDecorationRspBean.UserDecorationItemRspBean item : data.getUserDecorationItemRspBeanList()) {
                // Items without an image URL are dropped, so model indexes can differ from indexes
                // in the server list.
                if (!TextUtils.isEmpty(item.getDecUrl())) {
                    models.add(new AvatarCaseItem(item));
                }
            }
        }
        adapter.items.clear();
        adapter.items.addAll(models);
        adapter.notifyDataSetChanged();
        int pos = 0;
        // The first show, or a kept position past the end of this list, marks the current item
        // directly, without selectAvatarCase, so it does not update the activity or send a click
        // report.
        if (-1 == currentPosition || currentPosition >= models.size()) { // 第一次选中
            for (int i = 0, size = models.size(); i < size; i++) {
                if (models.get(i).isCurrent()) {
                    models.get(i).setChoosen(true);
                    pos = i;
                    break;
                }
            }
        } else {
            // Here currentPosition is below the list size, so the lookup in selectAvatarCase stays
            // in range; unlike the branch above, this path may update the activity and report a
            // click.
            selectAvatarCase(adapter.items, currentPosition);
            pos = currentPosition;
        }

        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            if (!FunctionUtils.isViewHalfVisible(layoutManager.findViewByPosition(pos))) {
                recyclerView.scrollToPosition(pos);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.initViewIfPresent(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in the next onViewCreated, so a recreated fragment chooses the same index
        // again.
        outState.putInt("key_current_position", currentPosition);
    }

    private void requestDecoration() {
        presenter.requestDecorationList();
    }

    /**
     * A null list is a no-op. Every item except index currentPosition is unchosen, then pos is
     * marked chosen. The activity update and click report happen only when the host is
     * PersonalSyviNexActivity and the sku differs from SelectedAvatarCaseItem's selected one.
     */
    public void selectAvatarCase(ArrayList data, int pos) {
        if (null == data) {
            return;
        }

        int size = data.size();
        AvatarCaseItem visitable;
        for (int i = 0; i < size; i++) {
            if (i != currentPosition) {
                visitable = (AvatarCaseItem) data.get(i);
                visitable.setChoosen(false);
            }
        }
        // pos must be inside data; showDecoration passes currentPosition only after checking it
        // against the list size.
        visitable = (AvatarCaseItem) data.get(pos);
        selectedItem = visitable;
        if (null != visitable) {
            if (getActivity() instanceof PersonalSyviNexActivity) {
                // Choosing the sku that is already selected only sets the chosen flag and
                // refreshes, with no activity update or report.
                if (!SelectedAvatarCaseItem.getSelectedNavItem().equals(visitable.getSkuId())) {
                    PersonalSyviNexActivity act = (PersonalSyviNexActivity) getActivity();
                    act.updateAvatarCase(visitable);
                    // 上报挂件点击事件
                    String skuId = visitable.getSkuId();
                    String avatarCaseName = visitable.getAvatarCaseName();
                    Fragment fragment = presenter.view;
                    // The report is sent only when presenter.view is added and its activity is a
                    // BaseDialogActivity; the sku and case name go into the params map that
                    // activity returns.
                    if (fragment != null && fragment.isAdded() && presenter.view.getActivity() instanceof BaseDialogActivity) {
                        HashMap<String, String> params = ((BaseDialogActivity) presenter.view.getActivity()).getReportParams();
                        androidx.appcompat.widget.RequestParamTextHelpers.putTwo(1, params, "widget_group", "widget_bs", skuId);
                        MapUtils.put("widget_bsnm", avatarCaseName, params);
                        ReportConstants constants = ReportConstants.USER_DECORATION_ITEM_CLICK;
                        presenter.reporter.reportTraceEvent(true, constants, params);
                    }
                }
            }
            // The chosen flag is set after the report, and the whole list is refreshed because
            // other items may have lost their flag in the loop above.
            visitable.setChoosen(true);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Lets the adapter's item clicks reach this fragment's selection.
     */
    public static final class AvatarCaseCallback {
        public final AvatarCaseFragment fragment;

        public AvatarCaseCallback(AvatarCaseFragment fragment) {
            this.fragment = fragment;
        }
    }
}
