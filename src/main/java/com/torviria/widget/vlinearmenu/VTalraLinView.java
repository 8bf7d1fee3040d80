/*
 * Builds a horizontal bottom menu bar: a LinearLayout that inflates a RecyclerView and a gradient
 * dim layer, and a MenuAdapter that renders the menu items. Callers fill listMenu, which
 * getListMenu exposes, and then call refreshMenu. refreshMenu sorts the items by id and splits
 * them into bar items and popup items when their count exceeds maxItemCount; in that case the last
 * bar slot becomes a generated type 1 "more" item that opens a VListPopupWindow. Clicks on bar
 * items and on popup rows both pass through handleItemSelection, which applies selectedChoiceMode,
 * and then reach MenuItemListener. Horizontal layout changes and configuration changes rebind
 * every item, so item widths are recomputed from the RecyclerView's measured width.
 */
package com.torviria.widget.vlinearmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.popup.PopupItem;
import com.torviria.widget.popup.VListPopupWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 底部菜单控件
 *
 */
@SuppressLint("CustomViewStyleable")
public class VTalraLinView extends LinearLayout {
    private final static String TAG = "VTalraLinView";
    /**
     * When listMenu holds more than this many items, the bar shows maxItemCount - 1 real items
     * plus "more". For example, with 7 items and a cap of 5, the bar gets items 0 to 3 plus
     * "more", and the popup holds items 4, 5 and 6.
     */
    private int maxItemCount = 5;
    protected Context context = null;
    private int popVerticalOffset;
    private int popHorizontalOffset;
    /**
     * Sorted in place by id on every refreshMenu, so callers see their list reordered.
     */
    private List<VTalraLinItem> listMenu = new ArrayList<>();//底部菜单项列表
    /**
     * Rebuilt by sortAndSplitItems and handed to the adapter; it can end with the generated "more"
     * item.
     */
    private List<VTalraLinItem> barItems = new ArrayList<>();
    /**
     * The overflow items in id order; popup row positions index straight into this list.
     */
    private List<VTalraLinItem> popupItems = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Layout scene from 1 to 3, turned into a view type by getItemViewType: 1 is icon only, 3 is
     * title on the right, and anything else is title at the bottom.
     */
    private int mode = 1;
    private int iconOnlyLayout = 0;//仅图标显示布局id
    private int titleBottomLayout = 0;//文本在下
    private int titleRightLayout = 0;//文本在右
    /**
     * Holds only the night-mode bits of the configuration, so onConfigurationChanged reacts to
     * day/night switches and nothing else.
     */
    private int uiMode;//夜间或白天模式
    private Drawable background;//背景
    private ColorStateList iconTint;//图标颜色
    private ColorStateList titleTint;//文本颜色
    private String moreTitle = null;//菜单项超过最大时显示“更多”按钮的标问文案
    private Drawable moreIcon;//菜单项超过最大时显示“更多”按钮的图标
    private int itemSpace = 0;//菜单项之间的间隔
    private MenuAdapter adapter;
    private VListPopupWindow popupWindow;//更多菜单
    private int maxFontLevel = 4;//title最大字号档位
    private MenuItemListener menuItemListener;//菜单选中及点击监听
    private boolean hasMoreMenu = false;//是否有更多菜单
    private int selectedChoiceMode = 0;//菜单选择模式（0 无选择状态，1 单选，2 多选）
    private boolean showPopItemIcon = true;//显示更多中图标
    private int popupAnimStyle = 0;//设置弹出列表动画
    private Drawable popupBackground = null;// 弹出列表背景
    private int paddingStartPx = 0;//开始边距
    private int paddingEndPx = 0;//结束边距
    private int cornerRadius = 0;//圆角
    private View dimLayer;//滚动渐隐遮挡层
    private boolean filletEnable = true;//是否跟随全局圆角大小
    private int talraLinType = 0;//菜单类型
    /**
     * A color resource id, not a color value; setDimLayerEndColor resolves it each time the
     * gradient is rebuilt.
     */
    private int dimLayerEndColor = R.color.torviria_vlinearmenu_item_dim_layer_end_color_rom13_5;
    /**
     * Rewritten by calculateItemWidth on each bind; the scroll listener reads it to decide whether
     * the dim layer may change.
     */
    private boolean overflowing = false;//菜单总宽度是否超出容器宽度
    private int popMaxWidth;//列表最大宽度
    private int popMinWidth;//列表最小宽度
    private boolean applyGlobalTheme = false;//是否应用全局主题
    private ViewAnimationManager viewAnimationManager;

    /**
     * The default style resource is fixed to VTalraLin_Widget. applyGlobalTheme must be read
     * before initAttributes, because the theming branch at the end of that method depends on it.
     */
    public VTalraLinView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, R.style.VTalraLin_Widget);
        this.context = context;
        applyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        initAttributes(attrs, 0, R.style.VTalraLin_Widget);
        viewAnimationManager = new ViewAnimationManager(this);
    }

    /**
     * Reads the styled attributes and then builds the child hierarchy. The order matters: the
     * container layout must be inflated before recyclerView and dimLayer are looked up, and
     * dimLayer must exist before setDimLayerEndColor sets its background.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void initAttributes(AttributeSet attrs, int defStyle, int defStyleRes) {
        // Every attribute is read before the recycle call below; the TypedArray must not be
        // touched after that.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VTalraLinView, defStyle, defStyleRes);
        talraLinType = a.getInt(R.styleable.VTalraLinView_vTalraLinType, 0);
        iconOnlyLayout = a.getResourceId(R.styleable.VTalraLinView_icon_only_itemLayout, R.layout.torviria_vlinearmenu_icon_only_item_rom13_5);
        titleBottomLayout = a.getResourceId(R.styleable.VTalraLinView_title_buttom_itemLayout, R.layout.torviria_vlinearmenu_title_bottom_item_float_rom13_5);
        titleRightLayout = a.getResourceId(R.styleable.VTalraLinView_title_right_itemLayout, R.layout.torviria_vlinearmenu_title_right_item_rom13_5);
        background = a.getDrawable(R.styleable.VTalraLinView_android_background);
        iconTint = a.getColorStateList(R.styleable.VTalraLinView_menuItemIconTint);
        titleTint = a.getColorStateList(R.styleable.VTalraLinView_menuItemTitleTint);
        // Dimension attributes are truncated to whole pixels by the int cast, and each falls back
        // to a library dimension when the attribute is absent.
        itemSpace = (int) a.getDimension(R.styleable.VTalraLinView_itemSpace, VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_item_space_rom13_5));
        paddingStartPx = (int) a.getDimension(R.styleable.VTalraLinView_paddingStart, VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_item_first_padding_start_rom13_5));
        paddingEndPx = (int) a.getDimension(R.styleable.VTalraLinView_paddingEnd, VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_item_end_padding_end_rom13_5));
        moreIcon = a.getDrawable(R.styleable.VTalraLinView_iconmore);
        popMaxWidth = (int) a.getDimension(R.styleable.VTalraLinView_pop_maxPopWidth, VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_pop_item_maxWidth_rom13_5));
        popMinWidth = (int) a.getDimension(R.styleable.VTalraLinView_pop_minPopWidth, VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_pop_item_minWidth_rom13_5));
        popVerticalOffset = (int) a.getDimension(R.styleable.VTalraLinView_pop_verticalOffset, VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_pop_verticalOffset_rom13_5));
        popHorizontalOffset = (int) a.getDimension(R.styleable.VTalraLinView_pop_horizontalOffset, VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_pop_horizontalOffset_rom13_5));
        a.getResourceId(R.styleable.VTalraLinView_pop_itemTextAppearance, R.style.VTalraLin_Pop_Title);
        popupBackground = a.getDrawable(R.styleable.VTalraLinView_pop_Background);
        filletEnable = a.getBoolean(R.styleable.VTalraLinView_filletEnable, true);
        // With filletEnable, the cornerRadius attribute is ignored and the radius comes from the
        // system fillet level, which picks one of four level dimensions.
        if (filletEnable) {
            cornerRadius = VResUtils.getDimensionPixelSize(context, VThemeIconUtils.getSystemFilletRadiusResIdByLevel(R.dimen.torviria_vlinearmenu_corner_radius_leve0_rom13_5, R.dimen.torviria_vlinearmenu_corner_radius_leve1_rom13_5, R.dimen.torviria_vlinearmenu_corner_radius_leve2_rom13_5, R.dimen.torviria_vlinearmenu_corner_radius_leve3_rom13_5));
        } else {
            cornerRadius = (int) a.getDimension(R.styleable.VTalraLinView_cornerRadius, VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_corner_radius_leve1_rom13_5));
        }
        boolean canSelect = a.getBoolean(R.styleable.VTalraLinView_canSelect, false);
        // menuChoiceMode wins when set; canSelect only decides the default, true giving single
        // choice (1) and false giving none (0).
        selectedChoiceMode = a.getInt(R.styleable.VTalraLinView_menuChoiceMode, canSelect ? 1 : 0);
        maxFontLevel = a.getInteger(R.styleable.VTalraLinView_maxFontLevel, 4);
        a.recycle();
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBaselineAligned(false);
        // The elevation and shadow colour depend on a system secure setting; the shadow colour is
        // only applied on API 28 and above.
        updateElevation();
        LayoutInflater.from(context).inflate(R.layout.torviria_vlinearmenu_container_recyclerview_rom13_5, this, true);
        ViewGroup container = findViewById(R.id.vlinearmenuview_recyclerview_container);
        recyclerView = findViewById(R.id.vlinearmenuview_recyclerview);
        // The RecyclerView itself is announced with no class name and no click action; each item
        // root instead reports itself as a Button in onBindViewHolder.
        recyclerView.setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName("");
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter stays empty until refreshMenu or setTalraLinType calls setData.
        adapter = new MenuAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        dimLayer = findViewById(R.id.vlinearmenuview_dim_layer);
        setDimLayerEndColor(dimLayerEndColor);
        // The dim layer is only toggled while the items overflow. It stays visible while more
        // content can scroll into view in the reading direction, which is -1 for RTL and 1
        // otherwise.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @SuppressLint("UnsafePlatformMethod")
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (overflowing) {
                    boolean canScroll = VTalraLinView.this.recyclerView.canScrollHorizontally(VDisplayUtils.isRtl(context) ? -1 : 1);
                    VViewUtils.setVisibility(dimLayer, canScroll ? View.VISIBLE : View.GONE);
                }
            }
        });
        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Item width depends on the measured RecyclerView width, so a change to the left or right
        // bound rebinds every item. Vertical changes alone do not.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (left != oldLeft || right != oldRight) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // Title and icon share one state list, built from the themed menu colour at full alpha and
        // at 0.3 alpha.
        if (applyGlobalTheme) {
            int textColor = VGlobalThemeUtils.getGlobalIdentifierColorValue(context, R.color.torviria_vlinearmenu_icon_normal_rom13_5, true, "text_menu_color", 1.0F);
            int disableColor = VGlobalThemeUtils.getGlobalIdentifierColorValue(context, R.color.torviria_vlinearmenu_icon_normal_rom13_5, true, "text_menu_color", 0.3F);
            ColorStateList colorStateList = VViewUtils.generateStateListColors(disableColor, disableColor, textColor);
            this.titleTint = colorStateList;
            this.iconTint = colorStateList;
            int bgColor = VGlobalThemeUtils.getGlobalIdentifierColorValue(context, R.color.torviria_vlinearmenu_background_color_rom13_5, true, "vivo_window_statusbar_bg_color", 1.0F);//全局底层背景色
            int bgStrokeColor = VResUtils.getColor(context, R.color.torviria_vlinearmenu_background_stroke_color_rom13_5);
            // A GradientDrawable background gets a stroke and the themed fill and is set again.
            // Any other non-null background is only tinted with the resource colour, not with the
            // themed bgColor.
            if (background instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) background;
                gradientDrawable.setStroke(VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_background_stroke_height_rom13_5), bgStrokeColor);
                gradientDrawable.setColor(bgColor);
                setBackground(gradientDrawable);
            } else if (background != null) {
                VViewUtils.setBackgroundTintList(this, ColorStateList.valueOf(VResUtils.getColor(context, R.color.torviria_vlinearmenu_background_color_rom13_5)));
            }
        }
    }

    /**
     * Runs at the end of refreshMenu. Without overflow the popup is dropped. An existing popup is
     * reused and only its rows are refilled, so animation, width limits and background are applied
     * only when the popup is first created.
     */
    private void initPopupWindow() {
        if (!hasMoreMenu) {
            this.popupWindow = null;
            return;
        }
        if (this.popupWindow != null) {
            fillPopupItems(popupItems);
            return;
        }
        this.popupWindow = new VListPopupWindow(context);
        fillPopupItems(popupItems);
        // A non-zero animation style also makes the popup modal; otherwise the popup uses
        // animation mode 1.
        if (popupAnimStyle != 0) {
            this.popupWindow.setAnimationStyle(popupAnimStyle);
            this.popupWindow.setModal(true);
        } else {
            this.popupWindow.setPopupAnimationMode(1);
        }
        popupWindow.setMaxItemWidth(popMaxWidth);
        popupWindow.setMinItemWidth(popMinWidth);
        if (popupBackground != null) {
            popupWindow.setBackgroundDrawable(popupBackground);
        }
        // Row positions map onto popupItems because fillPopupItems adds one row per non-null item
        // in list order.
        this.popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VTalraLinItem item = VCollectionUtils.getItem(popupItems,position);
                handleItemSelection(item);
                notifyItemClick(VCollectionUtils.getItem(popupItems,position));
                popupWindow.dismiss();
            }
        });
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the setMoreItemSelected(true) made when the popup was shown, however the
                // popup closes.
                setMoreItemSelected(false);
            }
        });
    }

    private void updateCornerRadius() {
        // Only type 0 gets rounded corners; other types get 0. Negative radii are clamped, so a
        // cornerRadius of -5 becomes 0.
        final float radius = Math.max(talraLinType == 0 ? cornerRadius : 0, 0);
        VViewUtils.setViewRadius(this, radius);
    }

    /**
     * 根据菜单类型更新高度
     *
     * @param talraLinType 菜单类型
     */
    private void updateHeight(int talraLinType) {
        // Type 1 uses the immersive height dimension, and any other type uses the standard one.
        int height;
        if (talraLinType == 1) {
            int width = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_width_immesive_rom13_5);
            height = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_height_immesive_rom13_5);
        } else {
            int width = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_width_rom13_5);
            height = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_height_rom13_5);
        }
        // The bar wraps its content but is never shorter than the chosen height, while the
        // RecyclerView is fixed to exactly that height.
        VViewUtils.setHeight(this, ViewGroup.LayoutParams.WRAP_CONTENT);
        VViewUtils.setMinimumHeight(this, height);
        VViewUtils.setHeight(recyclerView, height);
    }

    /**
     * 菜单项点击事件通知
     *
     * @param item 被点击的项
     */
    private void notifyItemClick(VTalraLinItem item) {
        // A null item or listener is ignored. Otherwise the id callback always fires before the
        // item callback.
        if (this.menuItemListener != null && item != null) {
            this.menuItemListener.onMenuItemIdClick(item.getId());
            this.menuItemListener.onMenuItemClick(item);
        }
    }

    /**
     * 刷新选中菜单项，通知选中项被点击的事件
     *
     * @param item       被点击的菜单项
     * @param isSelected 标记此菜单是否被选中
     */
    private void notifyItemSelected(VTalraLinItem item, boolean isSelected) {
        if (this.menuItemListener != null && item != null) {
            this.menuItemListener.onMenuItemSelected(item, isSelected);
        }
    }

    /**
     * 刷新阴影大小和颜色
     */
    private void updateElevation() {
        // The elevation dimension and shadow colour switch together, based on
        // isNavigationGestureOn.
        if (isNavigationGestureOn()) {
            setElevation(VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_elevation_navgationbar_rom13_5));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                setOutlineSpotShadowColor(getResources().getColor(R.color.torviria_vlinearmenu_icon_spot_shadow_navgationbar_rom13_5, null));
            }
        } else {
            setElevation(VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_elevation_rom13_5));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                setOutlineSpotShadowColor(getResources().getColor(R.color.torviria_vlinearmenu_icon_spot_shadow_rom13_5, null));
            }
        }
    }

    /**
     * 通过更多按钮的项，设置有选中的效果
     *
     * @param isSelected true 设置选中效果，false 取消
     */
    private void setMoreItemSelected(boolean isSelected) {
        // Looks for the first type 1 item in barItems. When nothing overflows there is no such
        // item and the call does nothing.
        VTalraLinItem more = null;
        for (int i = 0; i < VCollectionUtils.size(barItems); i++) {
            VTalraLinItem item = VCollectionUtils.getItem(barItems, i);
            if (item != null && item.getType() == 1) {//类型1为“更多”按钮
                more = item;
                break;
            }
        }
        if (more == null) return;
        VViewUtils.setSelected(more.getItemView(), isSelected);
    }

    /**
     * 点击选中项的处理
     *
     * @param selected 被点击项
     */
    private void handleItemSelection(VTalraLinItem selected) {
        // The generated "more" item never takes part in selection.
        if (selected == null || selected.getType() == 1) {
            VLogUtils.w(TAG, "selectedBottomMenuNotMore: this button is null or moreMenu");
            return;
        }
        boolean isSingleChoice = (selectedChoiceMode == 1);
        boolean isMultiChoice = (selectedChoiceMode == 2);
        // Multiple choice toggles only the clicked item and sends one callback with its new state.
        if (isMultiChoice) {//多选处理
            selected.setSelected(!selected.isSelected());
            notifyItemSelected(selected, selected.isSelected());
        } else {//单选以及取消单选
            for (int i = 0; i < VCollectionUtils.size(listMenu); i++) {
                VTalraLinItem item = VCollectionUtils.getItem(listMenu,i);
                if (item != null && item.getType() != 1) {
                    boolean oldState = item.isSelected();
                    boolean newState = isSingleChoice && (item == selected);
                    item.setSelected(newState);
                    if (newState != oldState) {
                        notifyItemSelected(item, item.isSelected());
                    }
                }
            }
        }
    }

    /**
     * 填充更多弹窗的item信息
     */
    private void fillPopupItems(List<VTalraLinItem> bottomMenuItems) {
        // Builds a fresh PopupItem snapshot of enabled state, title, selection and icon each time.
        // The icon is dropped when showPopItemIcon is false.
        List<PopupItem> items = new ArrayList<>();
        for (int i = 0; i < VCollectionUtils.size(bottomMenuItems); i++) {
            VTalraLinItem item = VCollectionUtils.getItem(bottomMenuItems, i);
            if (item == null) continue;
            PopupItem pItem = new PopupItem();
            items.add(pItem);
            pItem.setEnabled(item.isEnabled());
            pItem.setTitle(item.getTitle());
            pItem.setSelected(item.isSelected());
            pItem.setIcon(showPopItemIcon ? item.getIcon() : null);
        }
        this.popupWindow.setItemInfo(items);
    }

    /**
     * Spreads leftover width evenly across the visible items. As a side effect it sets overflowing
     * when the items do not fit.
     */
    private int calculateItemWidth(int recyclerViewWidth, int orginItemWidth, int itemCount, int itemSpace, int paddingStartPx, int paddingEndPx, int immersive) {
        if (itemCount > 0) {
            // With width 1000, base width 150, 5 items, spacing 20 and paddings 40 and 40, the
            // leftover is 1000 - 750 - 80 - 80 = 90, so each item becomes 150 + 18 = 168. Integer
            // division leaves any remainder unassigned: a leftover of 93 still gives 18 each.
            int puppyDogMSpace = recyclerViewWidth - orginItemWidth * itemCount - itemSpace * (itemCount - 1) - paddingStartPx - paddingEndPx;
            // In immersive mode the outer margins are 0 in onBindViewHolder, so their 80 px goes
            // back into the share: 170 / 5 = 34, giving 184 per item.
            if (immersive == 1) {//沉浸式时头尾边距不占用可分配宽度，需加回
                puppyDogMSpace = puppyDogMSpace + paddingStartPx + paddingEndPx;
            }
            // A negative leftover, such as width 700 in the example above, marks overflow and
            // keeps the base width, so the list must scroll. The same holds before the
            // RecyclerView is measured, when its width reads 0.
            overflowing = puppyDogMSpace < 0;
            if (puppyDogMSpace > 0) {
                return orginItemWidth + puppyDogMSpace / itemCount;
            } else {
                return orginItemWidth;
            }
        } else {
            // With no visible items the dim layer is hidden and overflowing keeps its previous
            // value.
            VViewUtils.setVisibility(dimLayer, View.GONE);
            return orginItemWidth;
        }
    }

    /**
     * Keeps its own copies of mode, type and spacing taken in setData; changes to the outer fields
     * only reach it on the next setData.
     */
    private class MenuAdapter extends RecyclerView.Adapter<MenuViewHolder> {
        private List<VTalraLinItem> items = new ArrayList<>();
        private int linearType;
        private int immersive;
        private int itemSpace;
        /**
         * The count of visible items, used as the divisor in calculateItemWidth, so hidden items
         * take no share of the width.
         */
        private int expandedCount;
        private RecyclerView recyclerView;

        public MenuAdapter(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /**
         * Does not notify. refreshMenu and setTalraLinType reassign the adapter through setAdapter
         * instead, which rebinds everything.
         */
        public void setData(List<VTalraLinItem> menuItems, int mode, int itemSpace, int talraLinType) {
            this.linearType = mode;
            this.immersive = talraLinType;
            this.itemSpace = itemSpace;
            VCollectionUtils.clearAndAddAll(this.items, menuItems);
            this.expandedCount = getTrueCount();
        }

        @Override
        public int getItemCount() {
            return VCollectionUtils.size(items);
        }

        @NonNull
        @Override
        public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // View type 1 maps to the icon-only layout and 2 to title on the right. Types 3 and 4
            // use the title-bottom layout, where the two default layouts are swapped for the
            // immersive or floating variant to match the type, and a custom layout is used as
            // given.
            int itemViewType = viewType;
            int layout = R.layout.torviria_vlinearmenu_title_bottom_item_float_rom13_5;
            if (itemViewType == 1) {
                layout = iconOnlyLayout;
            } else if (itemViewType == 2) {
                layout = titleRightLayout;
            } else {
                layout = titleBottomLayout;
                if (titleBottomLayout == R.layout.torviria_vlinearmenu_title_bottom_item_float_rom13_5
                        || titleBottomLayout == R.layout.torviria_vlinearmenu_title_bottom_item_immersive_rom13_5) {
                    layout = (immersive == 1) ? R.layout.torviria_vlinearmenu_title_bottom_item_immersive_rom13_5
                            : R.layout.torviria_vlinearmenu_title_bottom_item_float_rom13_5;
                }
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            return new MenuViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
            // Width is recomputed on every bind from the current measured width, which is why
            // layout and configuration changes trigger a full rebind.
            VTalraLinItem item = VCollectionUtils.getItem(items, position);
            int recyclerViewWidth = recyclerView.getMeasuredWidth();
            Context context = recyclerView.getContext();
            int orginItemWidth = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_menuitem_width_rom13_5);
            int itemWidth = calculateItemWidth(recyclerViewWidth, orginItemWidth, expandedCount, itemSpace, paddingStartPx, paddingEndPx, immersive);
            VViewUtils.setWidth(holder.itemRoot, itemWidth);
            // The dim layer follows the overflow result from this bind; the scroll listener
            // refines it afterwards.
            VViewUtils.setVisibility(dimLayer, overflowing ? View.VISIBLE : View.GONE);
            holder.icon.setImageDrawable(item.getIcon());
            VViewUtils.setImageTintList(holder.icon, iconTint);
            // The first item starts at the start padding and the last item ends at the end
            // padding, both 0 when immersive. Items in between get itemSpace at their start, or
            // nothing when hidden, so hidden items leave no gap.
            if (position == 0) {
                VViewUtils.setMarginStart(holder.container, (immersive == 1) ? 0 : paddingStartPx);
            }
            if (position == getItemCount() - 1) {
                VViewUtils.setMarginEnd(holder.container, (immersive == 1) ? 0 : paddingEndPx);
            } else {
                VViewUtils.setMarginEnd(holder.container, 0);
            }
            if (position != 0) {
                VViewUtils.setMarginStart(holder.container, item.isVisible() ? itemSpace : 0);
            }
            // An empty or null title hides the title view, and the text styling below is then
            // skipped.
            VViewUtils.setVisibility(holder.title, TextUtils.isEmpty(item.getTitle()) ? GONE : VISIBLE);
            if (VViewUtils.isVisibility(holder.title)) {
                holder.title.setText(item.getTitle());
                holder.title.setMaxLines(1);
                holder.title.setEllipsize(TextUtils.TruncateAt.END);
                // Caps the title's font scaling at maxFontLevel.
                VFontSizeLimitUtils.resetFontsizeIfneeded(VTalraLinView.this.context, holder.title, maxFontLevel);
                VViewUtils.setTextColor(holder.title, titleTint);
            }
            // Icon and title are hidden from accessibility so the item root reads as a single
            // Button whose description is the title.
            holder.icon.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            if (VViewUtils.isVisibility(holder.title)) {
                holder.title.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
            holder.itemRoot.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
            holder.itemRoot.setContentDescription(item.getTitle());
            ViewCompat.setAccessibilityDelegate(holder.itemRoot, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setClassName(Button.class.getName());
                }
            });
            // The type 1 "more" item opens the popup instead of selecting. A zero offset switches
            // the popup to automatic placement on that axis.
            if (item.getType() == 1) {
                holder.itemRoot.setOnClickListener(new OnClickListener() {
                    @SuppressLint("RestrictedApi")
                    @Override
                    public void onClick(View v) {
                        // A null popup means the last refreshMenu found no overflow.
                        if (popupWindow == null) {
                            return;
                        }
                        popupWindow.setAutoHorizontalOffset(popHorizontalOffset == 0);
                        popupWindow.setHorizontalOffset(popHorizontalOffset);
                        popupWindow.setAutoVerticalOffset(popVerticalOffset == 0);
                        popupWindow.setVerticalOffset(popVerticalOffset);
                        // The popup is anchored on the icon, not on the whole item.
                        popupWindow.setAnchorView(holder.anchorView);
                        popupWindow.setChoiceMode(selectedChoiceMode);
                        // Rows are refilled right before showing so the latest selection and
                        // enabled states appear.
                        fillPopupItems(popupItems);
                        popupWindow.show();
                        // The "more" item stays marked as selected until the popup's dismiss
                        // listener clears it.
                        setMoreItemSelected(true);
                    }
                });
            } else {
                holder.itemRoot.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selection is updated before the click callback, matching the popup path.
                        handleItemSelection(item);
                        notifyItemClick(item);
                    }
                });
            }
            VViewUtils.setClickAnimByTouchListener(holder.itemRoot);
            // Hidden items stay in the adapter as GONE views, which is why width and spacing count
            // only visible ones.
            VViewUtils.setVisibility(holder.itemRoot, item.isVisible() ? VISIBLE : GONE);
            // Hands the bound views to the item so it can reach them after binding.
            item.bindViews(position, holder.container, holder.itemRoot, holder.icon, holder.title);
        }

        @Override
        public int getItemViewType(int position) {
            // The same type applies to every position, from the adapter's mode and immersive flag.
            // Mode 2 falls through to 3 or 4, and type 4 keeps immersive and floating holders from
            // being reused for each other.
            int type = 3;
            if (linearType == 1) {
                type = 1;
            } else if (linearType == 3) {
                type = 2;
            } else {
                type = (immersive == 1) ? 4 : 3;
            }
            return type;
        }

        /**
         * Null entries and invisible items are both left out of the count.
         */
        private int getTrueCount() {
            int trueCount = 0;
            for (int i = 0; i < VCollectionUtils.size(this.items); i++) {
                VTalraLinItem item = VCollectionUtils.getItem(this.items, i);
                if (item == null) continue;
                trueCount += item.isVisible() ? 1 : 0;
            }
            return trueCount;
        }
    }

    /**
     * container is the inflated root, whose margins carry the spacing; anchorView is the icon the
     * popup attaches to.
     */
    private class MenuViewHolder extends RecyclerView.ViewHolder {
        private ImageButton icon;
        private TextView title;
        private View container;
        private View itemRoot;
        private View anchorView;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            container = itemView;
            itemRoot = itemView.findViewById(R.id.item_root);
            anchorView = icon;
        }
    }

    /**
     * A day/night switch rebuilds the dim gradient with the newly resolved colour and the current
     * RTL direction. The corner radius is refreshed only for fillet-enabled type 0. The rebind is
     * posted so it runs after the new configuration has laid out.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int newUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (uiMode != newUiMode) {
            uiMode = newUiMode;
            setDimLayerEndColor(dimLayerEndColor);
        }
        final int oldCorner = cornerRadius;
        if (filletEnable && talraLinType == 0) {
            cornerRadius = VResUtils.getDimensionPixelSize(context, VThemeIconUtils.getSystemFilletRadiusResIdByLevel(R.dimen.torviria_vlinearmenu_corner_radius_leve0_rom13_5, R.dimen.torviria_vlinearmenu_corner_radius_leve1_rom13_5, R.dimen.torviria_vlinearmenu_corner_radius_leve2_rom13_5, R.dimen.torviria_vlinearmenu_corner_radius_leve3_rom13_5));
            if (oldCorner != cornerRadius) {
                updateCornerRadius();
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Corner radius and height are applied here because updateHeight needs recyclerView, which
     * initAttributes has already created. Clipping is turned off on the parent and on this view so
     * children may draw outside their bounds.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        updateCornerRadius();
        updateHeight(talraLinType);
        ViewParent parent = this.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).setClipChildren(false);
        }
        setClipChildren(false);
    }

    /**
     * 获取菜单类型
     *
     * @return 菜单类型
     */
    public int getTalraLinType() {
        return talraLinType;
    }

    /**
     * 获取菜单项列表
     *
     * @return 由 VTalraLinItem 组成的列表
     */
    public List<VTalraLinItem> getListMenu() {
        // Returns the live list; edits show only after refreshMenu.
        return listMenu;
    }

    /**
     * 获取最大菜单项数
     *
     * @return 最大菜单项数
     */
    public int getMaxItemCount() {
        return maxItemCount;
    }

    /**
     * 获取更多菜单弹出框
     *
     * @return VListPopupWindow
     */
    public VListPopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * 显示/隐藏动画管理器
     *
     * @return ViewAnimationMananger
     */
    public ViewAnimationManager getViewAnimationMananger() {
        return viewAnimationManager;
    }

    /**
     * 设置圆角大小
     *
     * @param radius 单位px
     */
    public void setCornerRadius(int radius) {
        // An unchanged radius is ignored, so no outline update is made.
        if (cornerRadius == radius) return;
        cornerRadius = radius;
        updateCornerRadius();
    }

    /**
     * Expects a color resource id. The gradient runs from fully transparent to the end colour
     * toward the trailing edge, so right to left in RTL.
     */
    public void setDimLayerEndColor(int dimLayerEndColor) {
        this.dimLayerEndColor = dimLayerEndColor;
        @ColorInt int endColor = VResUtils.getColor(context, dimLayerEndColor);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColors(new int[]{0x00FFFFFF, endColor});
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setOrientation(VDisplayUtils.isRtl(context) ? GradientDrawable.Orientation.RIGHT_LEFT : GradientDrawable.Orientation.LEFT_RIGHT);
        dimLayer.setBackground(gradientDrawable);
    }

    /**
     * 设置菜单项间距
     *
     * @param itemSpace 菜单项间距
     */
    public void setItemSpace(int itemSpace) {
        // The adapter keeps its own spacing copy, taken on the next setData via refreshMenu or
        // setTalraLinType.
        this.itemSpace = itemSpace;
        requestLayout();
    }

    /**
     * 设置菜单模式
     *
     * @param talraLinType 菜单类型
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setTalraLinType(int talraLinType) {
        this.talraLinType = talraLinType;
        updateHeight(this.talraLinType);
        updateCornerRadius();
        updateElevation();
        adapter.setData(barItems, mode, itemSpace, this.talraLinType);
        recyclerView.setAdapter(adapter);
        invalidate();
    }

    /**
     * 设置文本缩放最大档位
     *
     * @param level 缩放档位
     */
    public void setMaxFontLevel(int level) {
        // Stored for future binds and also applied to the title views currently bound.
        this.maxFontLevel = level;
        if (VCollectionUtils.isEmpty(listMenu) || context == null) {
            return;
        }
        for (int i = 0; i < VCollectionUtils.size(listMenu); i++) {
            VTalraLinItem item = VCollectionUtils.getItem(barItems, i);
            if (item == null) continue;
            VFontSizeLimitUtils.resetFontsizeIfneeded(context, item.getTitleView(), level);
        }
    }

    /**
     * 设置最大项数，超了会显示"更多"菜单
     *
     * @param maxItems 最大项数
     */
    public void setMaxItems(int maxItems) {
        // Re-splits the items right away, so the bar and popup follow the new cap.
        this.maxItemCount = maxItems;
        refreshMenu();
    }

    /**
     * 设置菜单被选中的选择模式
     *
     * @param choiceMode 0 无选择状态，1 单选，2 多选
     */
    public void setMenuSelectedChoiceMode(int choiceMode) {
        // Existing selections are kept; only the view bindings are refreshed. The popup picks the
        // mode up on its next show.
        this.selectedChoiceMode = choiceMode;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置布局场景
     *
     * @param mode 布局场景，取值 1 到 3
     */
    public void setMode(int mode) {
        // Values outside 1 to 3 are logged and ignored. A valid mode applies on the next
        // refreshMenu or setTalraLinType.
        if (mode < 1 || mode > 3) {
            VLogUtils.e(TAG, "set invalid mode!");
        } else {
            this.mode = mode;
        }
    }

    /**
     * 设置更多中的组件背景
     *
     * @param popupBackground 背景
     */
    public void setPopupMenuBackground(Drawable popupBackground) {
        // Read only when the popup is first created in initPopupWindow.
        this.popupBackground = popupBackground;
    }

    /**
     * 使用 setMenuSelectedChoiceMode 取代
     * <p>
     * 设置菜单被选中的效果开关
     *
     * @param selectedState true开启选中效果，false 取消
     */
    @Deprecated
    public void setSeletedState(boolean selectedState) {
        // Does not rebind, unlike setMenuSelectedChoiceMode.
        this.selectedChoiceMode = selectedState ? 1 : 0;
    }

    /**
     * 设置更多是否显示图例
     *
     * @param showPopItemIcon 是否显示图例
     */
    public void setShowPopItemIcon(boolean showPopItemIcon) {
        // Takes effect the next time fillPopupItems runs, which includes every popup show.
        this.showPopItemIcon = showPopItemIcon;
    }

    /**
     * 更新布局
     */
    public void refreshMenu() {
        // hasMoreMenu is computed before the split because sortAndSplitItems reads it.
        // initPopupWindow runs last because it needs both hasMoreMenu and the fresh popupItems.
        // setAdapter rebinds all holders.
        barItems.clear();
        popupItems.clear();
        hasMoreMenu = VCollectionUtils.size(listMenu) > maxItemCount;
        sortAndSplitItems();
        adapter.setData(barItems, mode, itemSpace, this.talraLinType);
        recyclerView.setAdapter(adapter);
        initPopupWindow();
    }

    private void sortAndSplitItems() {
        // Sorts ascending by id. Collections.sort is stable, so items with equal ids keep their
        // relative order.
        Collections.sort(listMenu, new Comparator<VTalraLinItem>() {
            @Override
            public int compare(VTalraLinItem o1, VTalraLinItem o2) {
                return o1.getId() - o2.getId();
            }
        });

        for (int i = 0; i < VCollectionUtils.size(listMenu); i++) {
            VTalraLinItem item = VCollectionUtils.getItem(listMenu,i);
            if (item == null) continue;

            if (!hasMoreMenu) {
                barItems.add(item);
            } else {
                // Only indexes below maxItemCount - 1 stay on the bar. The item at that index is
                // moved to the popup, and a new "more" item with id maxItemCount - 1 takes its
                // slot.
                if (i < maxItemCount - 1) {
                    barItems.add(item);
                } else if (i == (maxItemCount - 1)) {
                    VTalraLinItem moreItem = new VTalraLinItem(moreIcon, moreTitle, maxItemCount - 1);
                    moreItem.setType(1);
                    barItems.add(moreItem);
                    popupItems.add(item);
                } else {
                    popupItems.add(item);
                }
            }
        }
    }

    /**
     * Returns true only when the secure setting reads 0; when the setting is absent the default of
     * 1 applies and the result is false.
     */
    private boolean isNavigationGestureOn() {
        return Settings.Secure.getInt(getContext().getContentResolver(), "navigation_gesture_on", 1) == 0;
    }

    /**
     * VTalraLinView的监听事件
     */
    public interface MenuItemListener {
        /**
         * 一般情况下不使用该方法获取点击的菜单项，而是使用 onMenuItemClick方法获取
         *
         * @param id VTalraLinItem 的 id
         */
        @Deprecated
        void onMenuItemIdClick(int id);

        /**
         * 菜单项被点击时回调
         *
         * @param item 被点击项
         */
        void onMenuItemClick(VTalraLinItem item);

        /**
         * 菜单项被选中时回调
         *
         * @param item       被选中项
         * @param isSelected 是否选中
         */
        void onMenuItemSelected(VTalraLinItem item, boolean isSelected);
    }
}
