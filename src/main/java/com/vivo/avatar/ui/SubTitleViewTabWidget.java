/*
 * A toolbar with a back button and up to two menu buttons, told apart by item ids 1 and 2. Images
 * and tint are set on an item by its id, and the click listeners are stored in fields. Each
 * listener setter installs the same menuItemClickListener, which sends a click to the stored
 * listener matching the item id. The constructor sets heading level 2 and hides the title divider.
 */
package com.vivo.avatar.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.widget.toolbar.VToolbar;

import menu.MenuItemImpl;

public class SubTitleViewTabWidget extends VToolbar {
    public View.OnClickListener firstButtonClickListener = null;
    public View.OnClickListener secondButtonClickListener = null;
    /**
     * Sends a click to the listener for id 1 or id 2, passing the item's view. Any other id, or a
     * null listener for that id, does nothing, and the result is false in every case.
     */
    public final VToolbarInternal.e_2 menuItemClickListener = new VToolbarInternal.e_2() {

        @Override
        @SuppressLint("RestrictedApi")
        public final boolean a(MenuItemImpl menuItem) {
            int id = menuItem.itemId;
            if (id == 1 && SubTitleViewTabWidget.this.firstButtonClickListener != null) {
                SubTitleViewTabWidget.this.firstButtonClickListener.onClick(menuItem.menuItemView);
            } else if (id == 2 && SubTitleViewTabWidget.this.secondButtonClickListener != null) {
                SubTitleViewTabWidget.this.secondButtonClickListener.onClick(menuItem.menuItemView);
            }

            return false;
        }
    };

    public SubTitleViewTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setHeadingLevel(2);
        super.setTitleDividerVisibility(false);
    }

    public void setBackButtonOnClickListener(View.OnClickListener backButtonClickListener) {
        // The fixed navigation icon resource is applied only when no icon is present, so an icon
        // set earlier is kept.
        if (super.getNavigationIcon() == null) {
            super.setNavigationIcon(3909);
        }

        super.setNavigationOnClickListener(backButtonClickListener);
    }

    public void setBackButtonVisibel(int visibel) {
        super.setNavigationViewVisiable(visibel);
    }

    @Override
    public void setTitleDividerVisibility(boolean visible) {
        super.setTitleDividerVisibility(visible);
    }

    public void setFirstButtonImage(int firstButtonResId) {
        // Id 1 here is the id the click handler checks, so the image and firstButtonClickListener
        // stay on the same item.
        super.f(firstButtonResId, 1, 0);
    }

    public void setFirstButtonOnClickListener(View.OnClickListener clickListener) {
        this.firstButtonClickListener = clickListener;
        // Both listener setters install the same handler object, which reads the listener fields
        // at click time, so the order in which the two setters are called does not matter.
        super.setMenuItemClickListener(this.menuItemClickListener);
    }

    public void setSecondButtonImage(int SecondButtonResId) {
        // Id 2 matches the second-listener branch of the click handler.
        super.f(SecondButtonResId, 2, 0);
    }

    public void setSecondButtonTint(ColorStateList colorStateList) {
        // The tint goes to item id 2, the second button.
        super.B(2, colorStateList);
    }

    public void setSecondButtonOnClickListener(View.OnClickListener clickListener) {
        this.secondButtonClickListener = clickListener;
        super.setMenuItemClickListener(this.menuItemClickListener);
    }

    @Override
    public void setActivity(Activity activity) {
    }

    public void setTitleText(String title) {
        super.setTitle(title);
    }

}
