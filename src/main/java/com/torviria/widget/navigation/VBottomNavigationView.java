/*
 * A labeled bottom navigation bar built on the internal Material class, adding a hidden hairline
 * divider, per-item icon swapping and system-driven text colors. Selection runs through the
 * internal listener set in the constructor: it optionally strips static icon ids, restores the old
 * item's icon, records selectedItem, shows the new item's selected icon and then notifies the
 * external listener. itemIconStates is the shared lookup for applyItemIcon, restoreItemIcon and
 * setItemSelected. Text colors come from updateSystemColors on each visibility change when
 * followSystemColor is set, or from resource ids reread by refreshTintColors after configuration
 * changes in night mode.
 */
package com.torviria.widget.navigation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomnavigation.VBottomNavigationViewInternal;
import com.google.android.material.navigation.VNavigationBarViewInternal;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VThemeIconUtils;

import java.util.HashMap;
import java.util.Map;

public class VBottomNavigationView extends VBottomNavigationViewInternal {

    /**
     * Per-item icon sets keyed by MenuItem; items without an entry keep whatever icon they already
     * have.
     */
    protected final Map<MenuItem, ItemIconState> itemIconStates = new HashMap<>();
    /**
     * Per-item reselect callbacks, looked up by the internal reselect listener.
     */
    protected final Map<MenuItem, OnItemReselectedListener> itemReselectedListeners = new HashMap<>();

    /**
     * Null until the first selection; restoreItemIcon accepts null because HashMap lookups allow a
     * null key.
     */
    protected MenuItem selectedItem;
    protected VBottomNavigationView.OnItemSelectedListener itemSelectedListener;
    protected View dividerView;
    protected int backgroundTintResId;
    /**
     * Read only by updateSystemColors, so system colors are ignored until
     * setFollowSystemColor(true).
     */
    protected boolean followSystemColor = false;
    protected boolean interceptClick = false;

    /**
     * Set by setNightMode; gates refreshTintColors in onConfigurationChanged.
     */
    protected boolean nightMode = false;
    /**
     * When true, each selection replaces the states of the old and new item with animation-only
     * copies.
     */
    protected boolean needClearRes;

    public VBottomNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, com.google.android.material.R.attr.bottomNavigationStyle);
    }

    public VBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // The divider is inserted at child index 0, 0.5 dp tall, and stays hidden until
        // setLineVisibility(true).
        dividerView = new View(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, VPixelUtils.dp2Px(0.5f));
        dividerView.setBackgroundColor(ContextCompat.getColor(context, R.color.torviria_bottomnavigationview_divider_color_rom13_5));
        dividerView.setVisibility(GONE);
        addView(dividerView, 0, params);

        // Resource ids, not resolved colors, are kept so refreshTintColors can resolve them again
        // for a new configuration; the itemTextColor id is stored in the inherited t field, and 0
        // means the attribute was absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VNavigationBarView, defStyleAttr, defStyleRes);
        this.backgroundTintResId = a.getResourceId(R.styleable.VNavigationBarView_backgroundTint, 0);
        this.t = a.getResourceId(R.styleable.VNavigationBarView_itemTextColor, 0);
        a.recycle();

        // labeled
        this.setLabelVisibilityMode(1);
        // A null tint list lets icons, including Lottie frames, draw in their own colors.
        this.setItemIconTintList(null);
        this.setItemHorizontalTranslationEnabled(false);

        ContextCompat.getColor(context, R.color.torviria_bottomnavigationview_item_badge_color_rom13);
        ContextCompat.getColor(context, R.color.torviria_bottomnavigationview_item_badge_text_color_rom13);
        context.getResources().getDimensionPixelOffset(R.dimen.origin_navigation_item_badge_radius_with_text_rom13_5);
        context.getResources().getDimensionPixelOffset(R.dimen.origin_navigation_item_badge_radius_without_text_rom13_5);

        // Reselecting the current item is forwarded to the callback registered for that item, if
        // any.
        this.setOnItemReselectedListener(new VNavigationBarViewInternal.b_2() {
            @Override
            public void a(MenuItem item) {
                if (itemReselectedListeners.containsKey(item)) {
                    OnItemReselectedListener listener = itemReselectedListeners.get(item);
                    if (listener != null) {
                        listener.onItemReselected(item);
                    }
                }
            }
        });

        setOnItemSelectedListener(new VBottomNavigationViewInternal.b_2() {
            @Override
            public boolean a(MenuItem item) {
                // 只保留动画，丢弃静态图标资源
                if (needClearRes) {
                    // The state is rebuilt rather than edited because ItemIconState fields are
                    // final; only states with a normal animation and at least one static id are
                    // rewritten, so an already stripped state is left alone.
                    if (itemIconStates.containsKey(selectedItem)) {
                        ItemIconState state = itemIconStates.get(selectedItem);
                        if (state != null && state.normalAnimation != null && (state.selectedIconResId != 0 || state.normalIconResId != 0)) {
                            itemIconStates.remove(selectedItem);
                            itemIconStates.put(selectedItem, new ItemIconState(0, 0, state.selectedAnimation, state.normalAnimation));
                        }
                    }

                    // The newly chosen item gets the same treatment before its icon is applied.
                    if (itemIconStates.containsKey(item)) {
                        ItemIconState state = itemIconStates.get(item);
                        if (state != null && state.normalAnimation != null && (state.selectedIconResId != 0 || state.normalIconResId != 0)) {
                            itemIconStates.remove(item);
                            itemIconStates.put(item, new ItemIconState(0, 0, state.selectedAnimation, state.normalAnimation));
                        }
                    }
                }

                // The old item is restored before selectedItem moves, and selectedItem is set
                // before applyItemIcon so the animation end listener, which compares against
                // selectedItem, sees the new item.
                if (selectedItem != null) {
                    restoreItemIcon(selectedItem);
                }
                selectedItem = item;
                applyItemIcon(item);
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(item);
                }
                // Returning true lets the base view mark the item as selected.
                return true;
            }
        });
    }

    /**
     * Immutable icon sources for one item: static resource ids, Drawables and Lottie animations
     * for the normal and selected looks; a 0 id or a null field means that source is absent.
     */
    protected static class ItemIconState {
        protected final int normalIconResId;
        protected final int selectedIconResId;
        protected final com.airbnb.lottie.LottieDrawable selectedAnimation;

        protected final Drawable normalIconDrawable;
        protected final Drawable selectedIconDrawable;
        protected final Drawable iconDrawable;
        protected final com.airbnb.lottie.LottieDrawable normalAnimation;

        public ItemIconState(int normalIconResId, int selectedIconResId, com.airbnb.lottie.LottieDrawable selectedAnimation, com.airbnb.lottie.LottieDrawable normalAnimation) {
            this.normalIconResId = normalIconResId;
            this.selectedIconResId = selectedIconResId;
            this.selectedAnimation = selectedAnimation;
            this.normalIconDrawable = null;
            this.selectedIconDrawable = null;
            this.iconDrawable = null;
            this.normalAnimation = normalAnimation;
        }

    }

    protected MenuItem getMenuItemAt(int index) {
        // Valid indexes run from 0 to size-1: with 4 items, index 4 fails the 4 < 5 check and
        // throws.
        if (getMenu().size() < index + 1) {
            throw new IllegalArgumentException("the index of item is not valid");
        }

        return getMenu().getItem(index);
    }

    protected void applyItemIcon(MenuItem item) {
        if (!itemIconStates.containsKey(item)) {
            return;
        }

        ItemIconState state = itemIconStates.get(item);
        if (state == null) {
            return;
        }
        // With a selected animation, the icon becomes the animation and plays; otherwise the
        // static iconDrawable, if set, is shown.
        final com.airbnb.lottie.LottieDrawable selectedAnimation = state.selectedAnimation;
        if (selectedAnimation != null) {
            item.setIcon(selectedAnimation);
            // The listener is one-shot: it removes itself on cancel or end, so repeated selections
            // do not pile up listeners on the shared drawable.
            selectedAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    selectedAnimation.removeAnimatorListener(this);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    selectedAnimation.removeAnimatorListener(this);
                    // When the animation ends, an item that is still selected swaps to its static
                    // selected drawable, else its selected resource id; if neither exists the last
                    // frame stays, and if another item was selected meanwhile nothing changes.
                    if (selectedItem == item) {
                        if (state.selectedIconDrawable != null) {
                            item.setIcon(state.selectedIconDrawable);
                            return;
                        }
                    }
                    if (selectedItem == item) {
                        if (state.selectedIconResId != 0) {
                            item.setIcon(state.selectedIconResId);
                        }
                    }
                }
            });
            selectedAnimation.playAnimation();
        } else {
            Drawable iconDrawable = state.iconDrawable;
            if (iconDrawable != null) {
                item.setIcon(iconDrawable);
            }
        }

    }

    protected void restoreItemIcon(MenuItem item) {
        if (!itemIconStates.containsKey(item)) {
            return;
        }
        ItemIconState state = itemIconStates.get(item);
        if (state == null) {
            return;
        }
        com.airbnb.lottie.LottieDrawable selectedAnimation = state.selectedAnimation;
        com.airbnb.lottie.LottieDrawable normalAnimation = state.normalAnimation;
        // A running selected animation is stopped before the unselected icon is chosen.
        if (selectedAnimation != null && selectedAnimation.isRunning()) {
            selectedAnimation.cancelAnimation();
        }
        // Priority: normal drawable, then normal resource id, then the normal animation played,
        // and finally the selected animation rewound to progress 0 so its first frame serves as
        // the unselected look.
        if (state.normalIconDrawable != null) {
            item.setIcon(state.normalIconDrawable);
        } else if (state.normalIconResId != 0) {
            item.setIcon(state.normalIconResId);
        } else if (normalAnimation != null) {
            item.setIcon(normalAnimation);
            normalAnimation.playAnimation();
        } else if (selectedAnimation != null) {
            selectedAnimation.setProgress(0.0f);
            item.setIcon(selectedAnimation);
        }
    }

    /**
     * Does nothing unless followSystemColor is set; each callback given to VThemeIconUtils builds
     * a text ColorStateList of unselected and selected colors.
     */
    public void updateSystemColors(final Context context) {
        if (!followSystemColor) {
            return;
        }
        final int colorMode = VThemeIconUtils.getSystemColorMode();
        VThemeIconUtils.setSystemColorOS4(context, followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorByDayModeRom14(int[] color) {
                // Day mode reads palette entries 2 for selected and 10 for unselected, so the
                // array needs at least 11 entries.
                int selectColor = color[2];
                int unSelectColor = color[10];
                int[] colors = new int[]{unSelectColor, selectColor};
                // State sets are matched in order: the not-selected spec pairs with colors[0], the
                // selected spec with colors[1].
                ColorStateList mCsl = new ColorStateList(
                        new int[][]{
                                new int[]{-android.R.attr.state_selected}, new int[]{android.R.attr.state_selected}},
                        colors);
                setItemTextColor(mCsl);
            }

            @Override
            public void setSystemColorNightModeRom14(int[] color) {

                // Night mode takes entries 1 and 7 instead, so the array needs at least 8 entries.
                int selectColor = color[1];
                int unSelectColor = color[7];
                int[] colors = new int[]{unSelectColor, selectColor};
                ColorStateList mCsl = new ColorStateList(
                        new int[][]{
                                new int[]{-android.R.attr.state_selected}, new int[]{android.R.attr.state_selected}},
                        colors);
                setItemTextColor(mCsl);
            }

            @Override
            public void setSystemColorRom13AndLess(float radio) {

                //获取系统颜色作为主色调
                int selectColor = s;
                // The base selected color s is kept when colorMode is below 1; a mode of 1 or more
                // replaces it with the system primary color, e.g. mode 0 keeps s and mode 2 uses
                // the primary color.
                if (colorMode >= 1) {
                    selectColor = VThemeIconUtils.getSystemPrimaryColor() ;
                }

                int[] colors = new int[]{getResources().getColor(R.color.torviria_bottomnavigationview_item_normal_text_color_rom13), selectColor};
                ColorStateList mCsl = new ColorStateList(
                        new int[][]{
                                new int[]{-android.R.attr.state_selected}, new int[]{android.R.attr.state_selected}},
                        colors);
                setItemTextColor(mCsl);
            }

            @Override
            public void setViewDefaultColor() {

                // Fallback: the resource normal color for unselected and s for selected, with no
                // system color involved.
                int[] colors = new int[]{getResources().getColor(R.color.torviria_bottomnavigationview_item_normal_text_color_rom13), s};
                ColorStateList mCsl = new ColorStateList(
                        new int[][]{
                                new int[]{-android.R.attr.state_selected}, new int[]{android.R.attr.state_selected}},
                        colors);
                setItemTextColor(mCsl);
            }
        });
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only in night mode are the tint resources resolved again, so the colors match the new
        // configuration's resources.
        if (nightMode) {
            refreshTintColors();
        }
    }

    public void refreshTintColors() {
        // A 0 id leaves the current color as it is; a set id overwrites any text colors applied by
        // updateSystemColors.
        if (t != 0) {
            setItemTextColor(ContextCompat.getColorStateList(getContext(), t));
        }
        if (backgroundTintResId != 0) {
            setBackgroundTintList(ContextCompat.getColorStateList(getContext(), backgroundTintResId));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the touch stream away from the item views, so no item can be tapped
        // while interception is on.
        if (interceptClick) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }


    public interface OnItemSelectedListener {
        void onItemSelected(MenuItem item);
    }

    public interface OnItemReselectedListener {
        void onItemReselected(MenuItem item);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // Runs on each visibility change of this view or an ancestor, so system colors are
        // reapplied whenever the bar is shown or hidden.
        super.onVisibilityChanged(changedView, visibility);

        // 处理跟随系统颜色
        updateSystemColors(getContext());
    }

    /**
     * 设置Tab底部导航栏所有Item选中变化监听器
     */
    public void setItemSelectedListener(VBottomNavigationView.OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    /**
     * 设置底部导航栏切换时是否移除多余图标
     *
     * @param isRemove true移除，false不移除
     */
    public void setIsNeedClearRes(boolean isRemove) {
        needClearRes = isRemove;
    }

    /**
     * 选中某个Item
     *
     * @param index Item索引(不能大于Item总数量)
     */
    public void setItemSelected(int index) {
        // getMenuItemAt throws for an index past the last item before any state changes.
        MenuItem selectedItem = getMenuItemAt(index);

        if (selectedItem != null) {
            // The previous item is restored only when a different item is chosen;
            // this.selectedItem may still be null here.
            if (this.selectedItem != selectedItem) {
                restoreItemIcon(this.selectedItem);
            }

            this.selectedItem = selectedItem;
            // After the base view's selection is updated, the icon is set directly to its final
            // selected look without playing the animation.
            setSelectedItemId(this.selectedItem.getItemId());

            if (itemIconStates.containsKey(this.selectedItem)) {
                ItemIconState state = itemIconStates.get(this.selectedItem);
                if (state != null) {
                    // Priority: selected drawable, then selected resource id, else the selected
                    // animation jumped to its last frame with progress 1; that last branch expects
                    // the state to hold a selected animation.
                    if (state.selectedIconDrawable != null) {
                        this.selectedItem.setIcon(state.selectedIconDrawable);
                    } else if (state.selectedIconResId != 0) {
                        this.selectedItem.setIcon(state.selectedIconResId);
                    } else {
                        com.airbnb.lottie.LottieDrawable selectedAnimation = state.selectedAnimation;
                        selectedAnimation.setProgress(1f);
                        this.selectedItem.setIcon(selectedAnimation);
                    }
                }
            }
        }

    }

    /**
     * 是否显示Tab栏上分割线
     *
     * @param visible true 显示, false 隐藏
     */
    public void setLineVisibility(boolean visible) {
        if (dividerView != null)
            dividerView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 设置Tab栏是否拦截事件
     *
     * @param isIntercept true 拦截事件， false 不拦截事件
     */
    public void setInterceptClick(boolean isIntercept) {
        interceptClick = isIntercept;
    }

    /**
     * 设置是否跟随系统颜色
     *
     * @param follow true 跟随， false 不跟随
     */
    public void setFollowSystemColor(boolean follow) {
        this.followSystemColor = follow;
    }

    /**
     * 展示夜间模式
     *
     * @param mode 夜间模式
     */
    public void setNightMode(int mode) {
        int sdkVersion = Build.VERSION.SDK_INT;
        // super.setNightMode is called only above API 27, but the local flag is always updated:
        // any mode above 0 turns it on, e.g. 0 gives false and 2 gives true.
        if (sdkVersion > 27) {
            super.setNightMode(mode);
        }
        nightMode = mode > 0;
    }


}
