/*
 * Shows the user's avatar decorations: a header preview of the current avatar, frame and
 * background, and a grid of owned decorations that can be picked and saved. On creation the
 * activity wires a presenter with a report helper and a preference-backed cache, binds cached data
 * at once, and, when permissions are granted, asks the presenter to refresh both the current
 * decorations and the owned list. The presenter calls back into bindCurrentUser for the header and
 * bindUserDecorations for the grid, while selectItem marks one grid entry and switches the button
 * between save and in-use. The chosen grid position survives recreation through the saved-state
 * bundle, and a static selection holder is cleared only on a destroy that was not preceded by a
 * state save.
 */
package com.evmerel.account.feature.info.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import decoration.DecorationCache;
import avatar.picker.AvatarLibraryAdapter;
import app.account.ui.BaseLoginActivity;
import compat.ContextHelper;
import app.profile.item.AccountItem;
import grid.layout.BreakPoint;
import grid.layout.GridChild;
import grid.layout.GridOp;
import grid.layout.GridPair;
import gridrule.GridRule;
import ui.grid.GridSystemFactory;
import json.JsonUtils;
import app.ui.listeners.DispatchCallback;
import app.switchui.CommonUtils;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.base.bean.CurrentUserDecorationRspListBean;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.DensityUtils;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.base.widget.SpaceItemDecoration;
import com.evmerel.account.feature.info.bean.SelectedAvatarLibraryItem;
import com.evmerel.account.feature.info.bean.UserDecorationRspBean;
import com.evmerel.account.feature.info.presenter.AvatarLibraryPresenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.torviria.core.utils.G2CornerUtil;
import com.torviria.widget.button.VButton;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.recyclerview.ColumnChangeListener;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.ic.spmanager.VivoPreferenceManager;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Opened through the ARouter path below; the base class supplies the toolbar, the permission
 * check, getCommonParams and the onCancel2 hook that starts the data load.
 */
@Route(path = "/feature_info/AvatarLibraryActivity")
public class AvatarLibraryActivity extends BaseLoginActivity {
    private static final String TAG = "AvatarLibraryActivity";
    public AvatarLibraryAdapter adapter;
    public ImageView backgroundImage;
    public CircleImageView avatarImage;
    public ImageView avatarCaseImage;
    public CircleImageView avatarCaseOfficialImage;
    public TextView avatarValueText;
    /**
     * Grid index restored from saved state under "mCurrentPosition"; -1 means none, in which case
     * bindUserDecorations selects the in-use item instead of a restored one.
     */
    public int currentPosition = -1;
    /**
     * Set when the system saves state and reset on restore; while true, onDestroy keeps the static
     * selection so a recreated screen can still read it.
     */
    public boolean isStateSaved = false;
    public String avatarUrl;
    public String caseUrl;
    public String backgroundUrl;
    public VRecyclerView recyclerView;
    public static final int DEFAULT_POSITION = 0;
    public VButton changeButton;

    public ViewGroup commitGroup;
    /**
     * The AccountItem last chosen in selectItem; onActivityResult reads its level and phone to
     * commit the choice after request 101.
     */
    public AccountItem selectedItem;
    public AvatarLibraryPresenter presenter;


    /**
     * Kept so the span listener can remove the previous spacing decoration before adding one for
     * the new column count; without the removal, spacings would stack on every column change.
     */
    public SpaceItemDecoration itemDecoration;

    /**
     * Builds views and the presenter, then shows cached data before any network result. Order
     * matters: recyclerView, adapter and changeButton must exist before bindUserDecorations runs
     * below, because it writes into adapter.items and changes the button.
     */
    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        setContentView(R.layout.activity_avatar_library);
        CommonUtils.logByMode(TAG, "----------AvatarLibraryActivity onCreate--------");

        this.presenter = new AvatarLibraryPresenter();
        presenter.activity = this;
        presenter.reporter = new ReportHelper();
        // The cache's Gson and preference store are filled by hand here; the openid lookup further
        // down reads JSON through exactly these two fields.
        DecorationCache libraryCache = new DecorationCache();
        libraryCache.gson = new Gson();
        libraryCache.preference = VivoPreferenceManager.getInstance().getPreference("avatar_lib_data");
        presenter.cache = libraryCache;

        avatarImage = findViewById(R.id.iv_personal_photo);
        backgroundImage = findViewById(R.id.personal_info_bc_wall);
        avatarCaseImage = findViewById(R.id.avatar_case);
        avatarCaseOfficialImage = findViewById(R.id.avatar_case_official);

        recyclerView = findViewById(R.id.recycle_view_avatar_list);
        avatarValueText = findViewById(R.id.avatar_value);
        changeButton = findViewById(R.id.avatar_change);
        NestedScrollLayout nestedScrollLayout = findViewById(R.id.avatar_list_group_nestedlayout);
        G2CornerUtil.setViewG2Corner(nestedScrollLayout, FunctionUtils.dp2px(16f), true, true, false, false);
        commitGroup = findViewById(R.id.avatar_commit_group);

        View listGroup = findViewById(R.id.avatar_list_group);
        listGroup.setBackground(getDrawable(R.drawable.avatar_library_bg_os15));

        setupRecyclerView();
        // With no item animator, each notifyDataSetChanged after a selection redraws the highlight
        // without a change animation.
        recyclerView.setItemAnimator(null);
        FunctionUtils.createFastScroller(recyclerView);
        adapter = new AvatarLibraryAdapter();
        recyclerView.setAdapter(adapter);
        FunctionUtils.setupButtonLayout(this, changeButton);

        FunctionUtils.setNightMode(0, backgroundImage);
        adapter.presenter = new DispatchCallback(1, this);
        changeButton.setOnClickListener(new AvatarLibraryConfirmListener(this));

        // 读取本地缓存的装扮数据并展示
        if (presenter.activity != null) {
            try {
                // A load that throws and a load that returns null both end as an empty bean, so
                // bindCurrentUser receives a non-null result from this path.
                presenter.currentDecorations = new DecorationCache().load();
            } catch (Exception e) {
                presenter.currentDecorations = new CurrentUserDecorationRspListBean();
            }
            if (presenter.currentDecorations == null) {
                presenter.currentDecorations = new CurrentUserDecorationRspListBean();
            }
            try {
                DecorationCache cached = presenter.cache;
                UserDecorationRspBean cachedDecorations = null;
                // Cached owned decorations are keyed by openid. An empty openid skips the lookup
                // and leaves the value null; Gson also returns null for a null string, so a
                // missing entry ends as an empty bean below with hasCache still false.
                String openid = BBKAccountManager.getInstance().getUserData("openid");
                if (!TextUtils.isEmpty(openid)) {
                    String cachedJson = cached.preference.getString(openid, null);
                    cachedDecorations = cached.gson.fromJson(cachedJson, UserDecorationRspBean.class);
                }
                presenter.userDecoration = cachedDecorations;
                if (cachedDecorations != null) {
                    // hasCache turns true only when the cached JSON parsed to a non-null object.
                    presenter.hasCache = true;
                }
            } catch (Exception e) {
                presenter.userDecoration = new UserDecorationRspBean();
            }
            if (presenter.userDecoration == null) {
                presenter.userDecoration = new UserDecorationRspBean();
            }
            // Binding both beans now fills the header and the grid from cache, or from empty
            // defaults, before refreshed data arrives.
            presenter.activity.bindCurrentUser(presenter.currentDecorations);
            presenter.activity.bindUserDecorations(presenter.userDecoration);
        }

        // Without all permissions, neither the refresh nor the page-in report is triggered from
        // here.
        if (isAllPermissionGranted()) {
            onCancel2();//自动加载数据
        }
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        if (toolbar != null) {
            toolbar.setTitleDividerAlpha(0);
            LayoutUtils.CompositeBlurTarget compositeBlurTarget = new LayoutUtils.CompositeBlurTarget();
            View bottomLine = findViewById(R.id.bottom_line);
            compositeBlurTarget.addBottomTarget(bottomLine, LayoutUtils.createViewBlurTarget(bottomLine));
            LayoutUtils.bindRecyclerViewBlur(recyclerView, (NestedScrollLayout) findViewById(R.id.avatar_list_group_nestedlayout), compositeBlurTarget);
        }
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        presenter.queryCurrentDecorations();
        presenter.requestUserDecorations(false);

        if (presenter.activity != null) {
            HashMap<String, String> params = presenter.activity.getCommonParams();
            ReportHelper.reportTraceEvent(true, ReportConstants.AVATAR_LIB_PAGE_IN, params);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                presenter.queryCurrentDecorations();
                presenter.requestUserDecorations(false);
            }
        } else if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                // Following the field mapping in bindUserDecorations, level is the decoration id
                // and phone the sku; the commit is skipped when nothing is selected or the sku is
                // empty.
                if (selectedItem != null && !TextUtils.isEmpty(selectedItem.phone)) {
                    presenter.requestChooseCommit(selectedItem.level, selectedItem.phone);
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        presenter.initViewIfPresent(this);

        // After a state save the static selection is kept for the recreated activity; on a plain
        // finish it is cleared so the next visit starts without a pending pick.
        if (!isStateSaved) {
            SelectedAvatarLibraryItem.clearSelection();
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        // Resets isStateSaved and restores the grid position, falling back to -1 when the key is
        // absent.
        super.onRestoreInstanceState(savedInstanceState);
        isStateSaved = false;
        currentPosition = savedInstanceState.getInt("mCurrentPosition", -1);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Stores the grid position and, when an item is selected, its image URL (accountName)
        // under "mAvatarSaveInstance".
        super.onSaveInstanceState(outState);
        isStateSaved = true;
        outState.putInt("mCurrentPosition", currentPosition);
        if (selectedItem != null) {
            outState.putString("mAvatarSaveInstance", selectedItem.accountName);
        }
    }

    // 亮暗色标题栏统一方法
    public final void applyToolbarTheme(boolean isLightTitle) {
        if (isLightTitle) {
            if (null != toolbar) {
                toolbar.setNavigationIcon(R.drawable.back_title_os2_setup_white);
                toolbar.setTitleTextColor(ContextHelper.ColorResolver.getColor(this, R.color.textColorPrimary_light));
            }
        } else {
            if (null != toolbar) {
                toolbar.setNavigationIcon(3859);
                toolbar.setTitleTextColor(ContextHelper.ColorResolver.getColor(this, R.color.textColorPrimary));
            }
        }
    }

    /**
     * Runs at creation and again on each configuration change, so every call installs a fresh
     * GridLayoutManager, span listener and grid rule; the early return covers a missing list view.
     */
    public final void setupRecyclerView() {
        if (recyclerView == null) {
            return;
        }

        // Initial column count comes from a resource; the span listener below may replace it.
        int spanCount = getResources().getInteger(R.integer.avatar_library_span_count);

        recyclerView.setHasFixedSize(false);
        //关闭VRecyclerView的NestedScrollingChild功能
        recyclerView.setNestedScrollingEnabled(false);

        // Orientation 1 is vertical in GridLayoutManager, and layout is not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount, 1, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        // On each column change, narrow screens force 2 columns, otherwise the listener's value is
        // used. Example: newSpan 4 on a narrow screen gives a 2-column decoration and
        // setSpanCount(2).
        recyclerView.setGridSpanListener(new ColumnChangeListener() {
            @Override
            public final void onColumnChanged(int newSpan) {
                int currentSpanCount = newSpan;
                if (FunctionUtils.isNarrowScreen(AvatarLibraryActivity.this)) {
                    currentSpanCount = 2;
                }

                if (itemDecoration != null) {
                    recyclerView.removeItemDecoration(itemDecoration);
                }
                // Arguments: 15dp spacing converted to px, the item size dimension divided by the
                // density scale, and the screen width minus twice the page horizontal padding
                // (also divided by the density scale) as the width to share.
                itemDecoration = new SpaceItemDecoration(currentSpanCount, FunctionUtils.dp2px(15f),
                        (int) (getResources().getDimensionPixelSize(R.dimen.avatar_case_item_size) / DensityUtils.getDensityScale(AvatarLibraryActivity.this)),
                        DeviceInfo.getScreenWidth(AvatarLibraryActivity.this) -
                                (int) (getResources().getDimensionPixelSize(R.dimen.page_horizontal_pc) / DensityUtils.getDensityScale(AvatarLibraryActivity.this)) * 2);
                // The decoration and the layout manager are both set from currentSpanCount so the
                // spacing is computed for the same number of columns that is laid out.
                recyclerView.addItemDecoration(itemDecoration);
                //同步更新GridLayoutManager的显示列数
                gridLayoutManager.setSpanCount(currentSpanCount);
            }
        });

        // 按断点构建栅格规则
        GridRule gridRule = new GridRule();

        // Five breakpoints share levels [2, 4, 8] and widths [480, 920, 2400] and heightLevel 2;
        // only the final level differs (1, 2, 4, 8, 16), and each switch then picks that level's
        // column setup.
        BreakPoint bp_0 = new BreakPoint();
        bp_0.level = 1;
        bp_0.heightLevel = 2;
        bp_0.levels = new ArrayList<>();
        bp_0.widths = new ArrayList<>();
        bp_0.level = 1;
        bp_0.levels.add(2);
        bp_0.levels.add(4);
        bp_0.levels.add(8);
        bp_0.widths.add(480);
        bp_0.widths.add(920);
        bp_0.widths.add(2400);
        // Level 1 takes literal values: value 200, 2 columns, and columnValue, margin and gutter
        // all 8. Other cases read margins from GridSystemFactory constants; gutter is 8 in every
        // case and default leaves the fields unset.
        switch (bp_0.level) {
            case 1:
                bp_0.value = 200;
                bp_0.column = 2;
                bp_0.columnValue = 8;
                bp_0.margin = 8;
                bp_0.gutter = 8;
                break;
            case 2:
                bp_0.value = GridSystemFactory.DefaultGridMargins.widthThreshold;
                bp_0.column = 4;
                bp_0.columnValue = GridSystemFactory.DefaultGridMargins.cardMargin;
                bp_0.margin = GridSystemFactory.DefaultGridMargins.margin;
                bp_0.gutter = 8;
                break;
            case 4:
                bp_0.value = 920;
                bp_0.column = 8;
                bp_0.columnValue = GridSystemFactory.MediumGridMargins.cardMargin;
                bp_0.margin = GridSystemFactory.MediumGridMargins.margin;
                bp_0.gutter = 8;
                break;
            case 8:
            case 16:
                bp_0.value = 2400;
                bp_0.column = 12;
                bp_0.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
                bp_0.margin = GridSystemFactory.CompactGridMargins.margin;
                bp_0.gutter = 8;
                break;
            default:
                break;
        }
        GridPair gPair_0 = new GridPair();
        GridChild gChild_0 = new GridChild();

        BreakPoint bp_1 = new BreakPoint();
        bp_1.level = 1;
        bp_1.heightLevel = 2;
        bp_1.levels = new ArrayList<>();
        bp_1.widths = new ArrayList<>();
        bp_1.level = 2;
        bp_1.levels.add(2);
        bp_1.levels.add(4);
        bp_1.levels.add(8);
        bp_1.widths.add(480);
        bp_1.widths.add(920);
        bp_1.widths.add(2400);
        // Level 2 selects the default-margin case: 4 columns with width threshold and margins from
        // DefaultGridMargins.
        switch (bp_1.level) {
            case 1:
                bp_1.value = 200;
                bp_1.column = 2;
                bp_1.columnValue = 8;
                bp_1.margin = 8;
                bp_1.gutter = 8;
                break;
            case 2:
                bp_1.value = GridSystemFactory.DefaultGridMargins.widthThreshold;
                bp_1.column = 4;
                bp_1.columnValue = GridSystemFactory.DefaultGridMargins.cardMargin;
                bp_1.margin = GridSystemFactory.DefaultGridMargins.margin;
                bp_1.gutter = 8;
                break;
            case 4:
                bp_1.value = 920;
                bp_1.column = 8;
                bp_1.columnValue = GridSystemFactory.MediumGridMargins.cardMargin;
                bp_1.margin = GridSystemFactory.MediumGridMargins.margin;
                bp_1.gutter = 8;
                break;
            case 8:
            case 16:
                bp_1.value = 2400;
                bp_1.column = 12;
                bp_1.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
                bp_1.margin = GridSystemFactory.CompactGridMargins.margin;
                bp_1.gutter = 8;
                break;
            default:
                break;
        }
        GridPair gPair_1 = new GridPair();
        GridChild gChild_1 = new GridChild();

        BreakPoint bp_2 = new BreakPoint();
        bp_2.level = 1;
        bp_2.heightLevel = 2;
        bp_2.levels = new ArrayList<>();
        bp_2.widths = new ArrayList<>();
        bp_2.level = 4;
        bp_2.levels.add(2);
        bp_2.levels.add(4);
        bp_2.levels.add(8);
        bp_2.widths.add(480);
        bp_2.widths.add(920);
        bp_2.widths.add(2400);
        // Level 4 selects value 920 with 8 columns and MediumGridMargins.
        switch (bp_2.level) {
            case 1:
                bp_2.value = 200;
                bp_2.column = 2;
                bp_2.columnValue = 8;
                bp_2.margin = 8;
                bp_2.gutter = 8;
                break;
            case 2:
                bp_2.value = GridSystemFactory.DefaultGridMargins.widthThreshold;
                bp_2.column = 4;
                bp_2.columnValue = GridSystemFactory.DefaultGridMargins.cardMargin;
                bp_2.margin = GridSystemFactory.DefaultGridMargins.margin;
                bp_2.gutter = 8;
                break;
            case 4:
                bp_2.value = 920;
                bp_2.column = 8;
                bp_2.columnValue = GridSystemFactory.MediumGridMargins.cardMargin;
                bp_2.margin = GridSystemFactory.MediumGridMargins.margin;
                bp_2.gutter = 8;
                break;
            case 8:
            case 16:
                bp_2.value = 2400;
                bp_2.column = 12;
                bp_2.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
                bp_2.margin = GridSystemFactory.CompactGridMargins.margin;
                bp_2.gutter = 8;
                break;
            default:
                break;
        }
        GridPair gPair_2 = new GridPair();
        GridChild gChild_2 = new GridChild();

        BreakPoint bp_3 = new BreakPoint();
        bp_3.level = 1;
        bp_3.heightLevel = 2;
        bp_3.levels = new ArrayList<>();
        bp_3.widths = new ArrayList<>();
        bp_3.level = 8;
        bp_3.levels.add(2);
        bp_3.levels.add(4);
        bp_3.levels.add(8);
        bp_3.widths.add(480);
        bp_3.widths.add(920);
        bp_3.widths.add(2400);
        // Levels 8 and 16 share one case, so this breakpoint and the next both get value 2400, 12
        // columns and CompactGridMargins.
        switch (bp_3.level) {
            case 1:
                bp_3.value = 200;
                bp_3.column = 2;
                bp_3.columnValue = 8;
                bp_3.margin = 8;
                bp_3.gutter = 8;
                break;
            case 2:
                bp_3.value = GridSystemFactory.DefaultGridMargins.widthThreshold;
                bp_3.column = 4;
                bp_3.columnValue = GridSystemFactory.DefaultGridMargins.cardMargin;
                bp_3.margin = GridSystemFactory.DefaultGridMargins.margin;
                bp_3.gutter = 8;
                break;
            case 4:
                bp_3.value = 920;
                bp_3.column = 8;
                bp_3.columnValue = GridSystemFactory.MediumGridMargins.cardMargin;
                bp_3.margin = GridSystemFactory.MediumGridMargins.margin;
                bp_3.gutter = 8;
                break;
            case 8:
            case 16:
                bp_3.value = 2400;
                bp_3.column = 12;
                bp_3.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
                bp_3.margin = GridSystemFactory.CompactGridMargins.margin;
                bp_3.gutter = 8;
                break;
            default:
                break;
        }
        GridPair gPair_3 = new GridPair();
        GridChild gChild_3 = new GridChild();

        BreakPoint bp_4 = new BreakPoint();
        bp_4.level = 1;
        bp_4.heightLevel = 2;
        bp_4.levels = new ArrayList<>();
        bp_4.widths = new ArrayList<>();
        bp_4.level = 16;
        bp_4.levels.add(2);
        bp_4.levels.add(4);
        bp_4.levels.add(8);
        bp_4.widths.add(480);
        bp_4.widths.add(920);
        bp_4.widths.add(2400);
        switch (bp_4.level) {
            case 1:
                bp_4.value = 200;
                bp_4.column = 2;
                bp_4.columnValue = 8;
                bp_4.margin = 8;
                bp_4.gutter = 8;
                break;
            case 2:
                bp_4.value = GridSystemFactory.DefaultGridMargins.widthThreshold;
                bp_4.column = 4;
                bp_4.columnValue = GridSystemFactory.DefaultGridMargins.cardMargin;
                bp_4.margin = GridSystemFactory.DefaultGridMargins.margin;
                bp_4.gutter = 8;
                break;
            case 4:
                bp_4.value = 920;
                bp_4.column = 8;
                bp_4.columnValue = GridSystemFactory.MediumGridMargins.cardMargin;
                bp_4.margin = GridSystemFactory.MediumGridMargins.margin;
                bp_4.gutter = 8;
                break;
            case 8:
            case 16:
                bp_4.value = 2400;
                bp_4.column = 12;
                bp_4.columnValue = GridSystemFactory.CompactGridMargins.cardMargin;
                bp_4.margin = GridSystemFactory.CompactGridMargins.margin;
                bp_4.gutter = 8;
                break;
            default:
                break;
        }
        GridPair gPair_4 = new GridPair();
        GridChild gChild_4 = new GridChild();

        // Pair spans 3, 4 and 6 with child span 1 apply to the breakpoints at levels 2, 4 and 8;
        // the ops for levels 1 and 16 keep newly built GridPair and GridChild objects with their
        // default values.
        gPair_1.span = 3.0f;
        gPair_2.span = 4.0f;
        gPair_3.span = 6.0f;
        gChild_1.span = 1.0f;
        gChild_2.span = 1.0f;
        gChild_3.span = 1.0f;

        GridOp gp_0 = new GridOp();
        gp_0.breakPoint = bp_0;
        gp_0.gridPair = gPair_0;
        gp_0.gridChild = gChild_0;
        // Ops are appended to the rule's own list, one per breakpoint, in ascending level order 1,
        // 2, 4, 8, 16.
        ArrayList<GridOp> gridOps = gridRule.gridOps;
        gridOps.add(gp_0);

        GridOp gp_1 = new GridOp();
        gp_1.breakPoint = bp_1;
        gp_1.gridPair = gPair_1;
        gp_1.gridChild = gChild_1;
        gridOps.add(gp_1);

        GridOp gp_2 = new GridOp();
        gp_2.breakPoint = bp_2;
        gp_2.gridPair = gPair_2;
        gp_2.gridChild = gChild_2;
        gridOps.add(gp_2);

        GridOp gp_3 = new GridOp();
        gp_3.breakPoint = bp_3;
        gp_3.gridPair = gPair_3;
        gp_3.gridChild = gChild_3;
        gridOps.add(gp_3);

        GridOp gp_4 = new GridOp();
        gp_4.breakPoint = bp_4;
        gp_4.gridPair = gPair_4;
        gp_4.gridChild = gChild_4;
        gridOps.add(gp_4);

        // The rule is bound only after all five ops are in its list.
        recyclerView.bindGridRule(gridRule);

        recyclerView.setIndentType(1);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setupRecyclerView();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onNavigationClick() {
        onBackPressed();
        SelectedAvatarLibraryItem.setSelectedNavItem("");
    }

    /**
     * Fills the header from the current decorations. The three URLs are reset first so a type
     * missing from this response shows the default instead of a stale image; with a null result
     * the URLs are cleared but no view is touched.
     */
    public final void bindCurrentUser(CurrentUserDecorationRspListBean result) {
        avatarUrl = "";
        caseUrl = "";
        backgroundUrl = "";

        if (result != null) {
            if (result.getCurrentUserDecRspBeanList() != null && result.getCurrentUserDecRspBeanList().size() > 0) {
                for (CurrentUserDecorationRspListBean.CurrentUserDecRspBean decItem : result.getCurrentUserDecRspBeanList()) {
                    int decType = decItem.getDecType();
                    // Types 1, 4 and 5 all feed the avatar preview from the small URL, and only
                    // when it is non-empty; later entries overwrite earlier ones, so the last
                    // matching non-empty URL wins.
                    if (decType == 1 || decType == 4 || decType == 5) {
                        if (!TextUtils.isEmpty(decItem.getDecSmallUrl())) {
                            avatarUrl = decItem.getDecSmallUrl();
                        }
                    }

                    // Type 2 gives the frame URL and type 3 the background URL; either may stay
                    // empty, which selects the default branches below.
                    if (decType == 2) {
                        caseUrl = decItem.getDecUrl();
                    }

                    if (decType == 3) {
                        backgroundUrl = decItem.getDecUrl();
                        // 解析背景样式
                        String attributeJson = decItem.getAttributeJson();
                        if (!TextUtils.isEmpty(attributeJson)) {
                            try {
                                JSONObject json = new JSONObject(attributeJson);
                                String colorMode = JsonUtils.getJsonString("colorMode", json);
                                boolean isLightTitle = !"light".equals(colorMode);
                                applyToolbarTheme(isLightTitle);
                            } catch (Exception e) {
                                // Malformed attribute JSON is logged and the toolbar keeps
                                // whatever style it had.
                                VLog.e(TAG, "", e);
                            }
                        } else {
                            applyToolbarTheme(false);
                        }
                    }
                }
            }

            // A pending pick from the static holder takes priority over the server avatar; using
            // the current drawable as placeholder keeps the old image visible while the new one
            // loads.
            String tempAvatar = SelectedAvatarLibraryItem.getSelectedAvatarUrl();

            if (!TextUtils.isEmpty(tempAvatar)) {
                Glide.with(BaseLib.getContext()).load(tempAvatar).placeholder(avatarImage.getDrawable()).into(avatarImage);
            } else if (!TextUtils.isEmpty(avatarUrl)) {
                Glide.with(BaseLib.getContext()).load(avatarUrl).dontAnimate().error(R.drawable.account_avatar).into(avatarImage);
            } else {
                avatarImage.setImageResource(R.drawable.account_avatar);
            }

            int userType = result.getUserType();
            String officialUrl = result.getOfficialAvatarFrameUrl();
            // userType 1 with a non-empty official URL shows the official frame and hides the
            // regular one as INVISIBLE, which keeps its layout space. Otherwise the regular frame
            // is shown only when caseUrl is non-empty, and the official frame is GONE in both of
            // those branches.
            if (userType == 1 && !TextUtils.isEmpty(officialUrl)) {
                avatarCaseImage.setVisibility(View.INVISIBLE);
                avatarCaseOfficialImage.setVisibility(View.VISIBLE);
                Glide.with(BaseLib.getContext()).load(officialUrl).dontAnimate().into(avatarCaseOfficialImage);
            } else {
                if (!TextUtils.isEmpty(caseUrl)) {
                    avatarCaseImage.setVisibility(View.VISIBLE);
                    avatarCaseOfficialImage.setVisibility(View.GONE);
                    Glide.with(BaseLib.getContext()).load(caseUrl).dontAnimate().into(avatarCaseImage);
                } else {
                    avatarCaseImage.setVisibility(View.INVISIBLE);
                    avatarCaseOfficialImage.setVisibility(View.GONE);
                }
            }

            if (!TextUtils.isEmpty(backgroundUrl)) {
                // The background is decoded as full ARGB_8888, center-cropped, with the default
                // background as placeholder while loading.
                Glide.with(BaseLib.getContext()).asBitmap().load(backgroundUrl).format(DecodeFormat.PREFER_ARGB_8888).placeholder(getDrawable(R.drawable.account_info_bg_new)).apply(RequestOptions.centerCropTransform()).into(backgroundImage);
            } else {
                backgroundImage.setImageResource(R.drawable.account_info_bg_new);
            }
        }
    }

    /**
     * position must be valid for listcontent, or get throws; a null list returns silently. Every
     * item except the one at currentPosition is unlocked, then the chosen one is locked. Example:
     * 3 items, currentPosition -1, position 2 unlocks all three, then locks item 2.
     */
    public final void selectItem(ArrayList<AccountItem> listcontent, int position) {
        if (listcontent == null) {
            return;
        }
        for (int i = 0; i < listcontent.size(); i++) {
            if (i != currentPosition) {
                listcontent.get(i).locked = false;
            }
        }

        selectedItem = listcontent.get(position);

        if (selectedItem != null) {
            selectedItem.locked = true;
            avatarValueText.setVisibility(View.GONE);
            changeButton.setVisibility(View.VISIBLE);
            // An in-use item shows the current-using text with the button disabled; any other item
            // shows save with the button enabled.
            if (selectedItem.verified) {
                changeButton.setText(getResources().getString(R.string.current_using));
                changeButton.setEnabled(false);
            } else {
                changeButton.setText(getResources().getString(R.string.save));
                changeButton.setEnabled(true);
            }

            adapter.notifyDataSetChanged();

            // The preview load and the click report run only when the item's sku differs from the
            // stored nav item; the preview loads accountName, the image URL, with the current
            // drawable as placeholder.
            if (!SelectedAvatarLibraryItem.getSelectedNavItem().equals(selectedItem.phone)) {
                Glide.with(BaseLib.getContext()).load(selectedItem.accountName).placeholder(avatarImage.getDrawable()).into(avatarImage);

                String decorationId = selectedItem.phone;
                String decorationName = selectedItem.nickname;
                if (presenter.activity != null) {
                    HashMap<String, String> params = presenter.activity.getCommonParams();
                    // Report params add a fixed widget_group of 3, the sku as widget_bs and the
                    // name as widget_bsnm on top of the common params.
                    params.put("widget_group", String.valueOf(3));
                    params.put("widget_bs", decorationId);
                    params.put("widget_bsnm", decorationName);
                    presenter.reporter.reportTraceEvent(true, ReportConstants.USER_DECORATION_ITEM_CLICK, params);
                }
            }
        }
    }

    /**
     * Builds grid items from the response, replaces the adapter contents, then picks a selection:
     * the restored position when one exists, otherwise the in-use item, otherwise none.
     */
    public final void bindUserDecorations(UserDecorationRspBean result) {
        recyclerView.setVisibility(View.VISIBLE);
        showLoading();
        commitGroup.setVisibility(View.VISIBLE);
        boolean hasBeenSelected = false;
        ArrayList<AccountItem> listcontent = new ArrayList<>();
        if (result != null && result.getUserDecorationItemRspBeanList() != null && result.getUserDecorationItemRspBeanList().size() > 0) {
            for (UserDecorationRspBean.UserDecorationItemRspBean decItem : result.getUserDecorationItemRspBeanList()) {
                // Entries without an image URL are skipped, so grid indexes count only kept
                // entries; a null or empty response leaves an empty grid.
                if (!TextUtils.isEmpty(decItem.getDecUrl())) {
                    // Field mapping used across this screen: accountName holds the image URL,
                    // phone the sku, level the decoration id, nickname the name, and verified the in-use flag.
                    AccountItem decorationItem = new AccountItem();
                    decorationItem.locked = false;
                    decorationItem.accountName = decItem.getDecUrl();
                    decorationItem.nickname = decItem.getDecName();
                    // The price is kept as a string in value.
                    decorationItem.value = String.valueOf(decItem.getDecPrice());
                    decorationItem.verified = decItem.isCurrentUse();
                    decorationItem.phone = decItem.getSku();
                    decorationItem.level = decItem.getDecId();
                    listcontent.add(decorationItem);
                }
            }
        }

        // The adapter's list is cleared and refilled in place, so the adapter keeps the same list
        // object and it holds the same AccountItem objects as listcontent; locking an item in
        // listcontent therefore changes the grid's item too.
        ArrayList<AccountItem> userDecList = adapter.items;
        userDecList.clear();
        userDecList.addAll(listcontent);
        CommonUtils.logByMode("AvatarLibraryAdapter", "setUserDecList notifyDataSetChanged");
        adapter.notifyDataSetChanged();

        int selectedIndex = 0;
        // With no restored position, the first in-use item is locked and becomes the scroll
        // target, and the loop stops there. Example: [not in use, in use, in use] picks index 1;
        // with no in-use item selectedIndex stays 0 and hasBeenSelected stays false.
        if (-1 == currentPosition) {
            int size = listcontent.size();
            for (int i = 0; i < size; ++i) {
                if (listcontent.get(i).verified) {
                    listcontent.get(i).locked = true;
                    changeButton.setText(getResources().getString(R.string.current_using));
                    changeButton.setEnabled(false);
                    selectedIndex = i;
                    hasBeenSelected = true;
                    break;
                }
            }
        } else if (currentPosition < listcontent.size()) {
            // selectItem reads the restored position directly from the new list, so a position
            // past the end of a shorter list selects nothing.
            selectItem(adapter.items, currentPosition);
            selectedIndex = currentPosition;
            hasBeenSelected = true;
        }
        // The in-use search and the restored-position path set hasBeenSelected. Without a
        // selection the hint is shown and the button hidden.
        if (!hasBeenSelected) {
            avatarValueText.setText(R.string.choose_your_like_avatar);
            avatarValueText.setVisibility(View.VISIBLE);
            changeButton.setVisibility(View.GONE);
        } else {
            avatarValueText.setVisibility(View.GONE);
            changeButton.setVisibility(View.VISIBLE);
        }
        // findViewByPosition returns null for an item not currently laid out; the scroll happens
        // only when the helper reports the item's view as not half visible.
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            View itemView = layoutManager.findViewByPosition(selectedIndex);
            if (!FunctionUtils.isViewHalfVisible(itemView)) {
                recyclerView.scrollToPosition(selectedIndex);
            }
        }
    }
}
