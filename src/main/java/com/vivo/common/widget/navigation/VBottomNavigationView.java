/*
 * Swaps bottom navigation item icons on selection. A tapped item plays its Lottie animation and
 * then shows its selected icon, and the previously selected item returns to its normal icon. Icon
 * states and reselect callbacks are looked up per MenuItem. selectedItem is shared by the tap
 * callback, setItemSelected and the animation end listener. The listener checks it so an item
 * deselected during playback does not end up with the selected icon.
 */
package com.vivo.common.widget.navigation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieDrawable;
import com.google.android.material.bottomnavigation.VBottomNavigationViewInternal;
import com.google.android.material.navigation.VNavigationBarViewInternal;

import java.util.HashMap;
import java.util.Map;

public class VBottomNavigationView extends VBottomNavigationViewInternal {
    /**
     * Items with no entry keep whatever icon the menu gave them; the helpers below check both for
     * a missing key and for a null value.
     */
    private final Map<MenuItem, IconState> iconStates = new HashMap<>();
    private final Map<MenuItem, ItemReselectListener> reselectListeners = new HashMap<>();

    /**
     * Null until the first selection; resetIcon tolerates null because it finds no map entry for
     * it.
     */
    private MenuItem selectedItem;
    private ItemSelectedListener itemSelectedListener;

    public interface ItemSelectedListener {
        void onSelected(MenuItem item);
    }

    public interface ItemReselectListener {
        void onReselected(MenuItem item);
    }

    /**
     * normalIcon and selectedIcon are drawable resource ids passed to MenuItem.setIcon(int).
     */
    private class IconState {
        private LottieDrawable animation; // 动画
        private int normalIcon; // 普通状态的icon
        private int selectedIcon; // 点击或者选中状态的icon
    }


    /**
     * Stops a running animation before restoring the normal icon; the normal icon is set last, so
     * it is what remains on the item.
     */
    private void resetIcon(MenuItem item) {
        if (!iconStates.containsKey(item))
            return;

        IconState iconState = iconStates.get(item);
        if (iconState == null)
            return;

        // 恢复初始状态
        LottieDrawable animation = iconState.animation;
        if (animation != null && animation.isRunning()) {
            animation.cancelAnimation();
        }
        item.setIcon(iconState.normalIcon);
    }

    /**
     * Throws when the index is past the end; e.g. index 3 on a three-item menu fails because size
     * 3 < 4.
     */
    private MenuItem getItemAt(int index) {
        Menu menu = getMenu();
        if (menu.size() < index + 1)
            throw new IllegalArgumentException("the index of item is not valid");

        return menu.getItem(index);
    }

    /**
     * Shows the item's Lottie drawable as its icon and plays it. Earlier listeners are removed
     * first, so repeated selections do not pile up end callbacks on the same drawable.
     */
    private void animateIcon(final MenuItem item) {
        if (!iconStates.containsKey(item))
            return;

        IconState iconState = iconStates.get(item);
        if (iconState == null)
            return;

        LottieDrawable animation = iconState.animation;
        if (animation == null)
            return;

        item.setIcon(animation);
        animation.removeAllAnimatorListeners();
        animation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画结束时仍为选中项才设置选中状态的icon
                if (selectedItem == item)
                    item.setIcon(iconState.selectedIcon);
            }
        });
        animation.playAnimation();
    }

    /**
     * 程序内设置选项卡为选中状态
     *
     * @param index 选项卡索引
     */
    public void setItemSelected(int index) {
        MenuItem item = getItemAt(index);
        if (item == null)
            return;

        if (selectedItem == item)
            return;

        // The old item is reset while selectedItem still refers to it, and only then is the new
        // item recorded.
        resetIcon(selectedItem);

        selectedItem = item;

        setSelectedItemId(item.getItemId());

        if (iconStates.containsKey(item)) {
            IconState iconState = iconStates.get(item);
            if (iconState == null)
                return;
            // The selected icon is set directly; this method itself starts no animation.
            item.setIcon(iconState.selectedIcon);
        }

    }


    /**
     * 设置选项卡选择监听器
     *
     * @param listener 监听器
     */
    public void setItemSelectedListener(ItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    public VBottomNavigationView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VBottomNavigationView(final Context context, final AttributeSet attrs, final int defStyleAttr,
                                 final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        ContextCompat.getColor(context, R.color.vigour_navigation_item_badge_color);
        ContextCompat.getColor(context, R.color.vigour_navigation_item_badge_text_color);
        context.getResources().getDimensionPixelOffset(R.dimen.vigour_navigation_item_badge_radius_with_text);
        context.getResources().getDimensionPixelOffset(R.dimen.vigour_navigation_item_badge_radius_without_text);

        // A null tint list lets icons show their own colors instead of a tint.
        setItemIconTintList(null);
        // A tap on the already-selected item goes to that item's reselect listener, if one is
        // registered.
        setOnItemReselectedListener(new VNavigationBarViewInternal.b_2() {
            @Override
            public void a(MenuItem item) {
                if (reselectListeners.containsKey(item)) {
                    ItemReselectListener listener = reselectListeners.get(item);
                    if (listener != null)
                        listener.onReselected(item);
                }

            }
        });
        // On each tap the previous item is reset, the new one recorded and animated, and then the
        // external listener is notified; true is returned for every item.
        setOnItemSelectedListener(new VBottomNavigationViewInternal.b_2() {
            @Override
            public boolean a(MenuItem item) {

                if (selectedItem != null) {
                    resetIcon(selectedItem);
                }

                selectedItem = item;
                animateIcon(item);

                if (itemSelectedListener != null) {
                    itemSelectedListener.onSelected(item);
                }

                return true;
            }
        });
    }

    public VBottomNavigationView(final Context context, final AttributeSet attrs) {
        // Uses the bottomNavigationStyle theme attribute as the default style.
        this(context, attrs, R.attr.bottomNavigationStyle);
    }

}
