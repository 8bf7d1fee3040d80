/*
 * Builds and sets up the address picker dialog. A Builder collects the activity, display type,
 * listener and colour settings, and takes its starting theme colour from the activity's theme.
 * build wraps the builder in a Style and creates an AddressDialog only for the DIALOG type when
 * both the activity and the listener are non-null. The Style holds a live reference to the
 * builder, so a colour changed through Style.setThemeColor is seen by later getTabBackground
 * calls. When no dialog was created, build still returns a manager, and its sheet is null.
 */
package com.torviria.widget.address;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import address.picker.AddressDialog;


import com.evmerel.account.R;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.sheet.VBottomSheetDialog;

public final class VAddressManager {
    /**
     * Null unless build created a dialog, so callers must check it before use.
     */
    public AddressDialog sheet;

    /**
     * 显示类型
     */
    public enum AddressType {
        DIALOG
    }

    /**
     * AddressViewModel passes an array cut to the deepest level reached, so it can hold fewer than
     * three names.
     */
    public interface OnAddressSelectedListener {
        /**
         * 监听区域选择
         *
         * @param strings 省、市、区/县的选择结果
         */
        void onSelected(String[] strings);
    }

    /** Colours of the address picker, read from its builder. */
    public static final class Style {
        /**
         * Shared, not copied: Style reads and writes the builder's fields directly.
         */
        public final Builder builder;

        public Style(Builder builder) {
            this.builder = builder;
        }

        /** Returns the tab background: the theme colour when selected, clear otherwise. */
        public final StateListDrawable getTabBackground(Context context) {
            ColorDrawable selectedDrawable = new ColorDrawable();
            selectedDrawable.setColor(builder.themeColor);
            StateListDrawable stateListDrawable = new StateListDrawable();
            // StateListDrawable uses the first state set that matches. The empty default set
            // matches every state, so it has to be added after the selected state, or the tab
            // would always be transparent.
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
            int[] defaultState = new int[0];
            Resources resources = context.getResources();
            stateListDrawable.addState(defaultState, resources.getDrawable(android.R.color.transparent, null));
            return stateListDrawable;
        }

        /** Sets the theme colour, unless it is the default one and an index is selected. */
        public final void setThemeColor(int color) {
            // The comparison uses the theme main colour as it is at call time, not the value
            // stored when the builder was constructed.
            if (color == VThemeIconUtils.getThemeMainColor(builder.context) && builder.selectedIndex != -1) {
                return;
            }
            builder.themeColor = color;
        }
    }

    public static final class Builder {
        public final FragmentActivity context;
        public String contentDescription;
        public final AddressType addressType;
        public final OnAddressSelectedListener listener;
        public final boolean followSystemColor;// 是否跟随系统颜色
        /**
         * Not final, so Style.setThemeColor can replace it after construction.
         */
        public int themeColor;

        /**
         * -1 stands for no selection here; the field is final and the constructor sets it only to
         * -1.
         */
        public final int selectedIndex;
        /**
         * These four hold R.color resource ids, not ARGB colour values.
         */
        public final int tabTextColor;
        public final int backgroundColor;
        public final int titleTextColor;
        public final int normalTextColor;
        public final int maxHeight;
        public final int minHeight;

        public Builder(FragmentActivity context, AddressType addressType,
                OnAddressSelectedListener listener) {
            selectedIndex = -1;
            this.followSystemColor = VThemeIconUtils.getFollowSystemColor();
            tabTextColor = R.color.vigour_address_tab_text_color;
            backgroundColor = R.color.vigour_address_bg;
            titleTextColor = R.color.vigour_address_title_text;
            normalTextColor = R.color.vigour_address_normal_text;
            maxHeight = -1;
            minHeight = -1;
            this.context = context;
            this.addressType = addressType;
            this.listener = listener;
            // This is a snapshot of the theme colour; it changes later only through setThemeColor.
            this.themeColor = VThemeIconUtils.getThemeMainColor(context);
        }

        public final VAddressManager build() {
            Style style = new Style(this);
            VAddressManager manager = new VAddressManager();
            FragmentActivity activity = context;
            // AddressType.DIALOG is the only case handled, so any other input leaves sheet null.
            if (activity != null && AddressType.DIALOG == addressType) {
                OnAddressSelectedListener listener = this.listener;
                if (listener != null) {
                    if (!VDeviceUtils.isFold()) {
                        VDeviceUtils.isPad();
                    }
                    // Receives the Style built above, which wraps this builder.
                    AddressDialog dialog = new AddressDialog(activity, style, listener);
                    manager.sheet = dialog;
                    dialog.getBehavior().state = 2;
                    // Read as the behaviour's expand-on-drag flag (already on by default).
                    dialog.getBehavior().expandOnDrag = true;
                }
            }
            // Null-checked because the DIALOG branch above can be skipped.
            VBottomSheetDialog sheetDialog = manager.sheet;
            if (sheetDialog != null) {
                // Dragging is turned off after the behaviour settings above have been applied.
                sheetDialog.getBehavior().draggable = false;
                TextView titleView = manager.sheet.titleView;
                if (!TextUtils.isEmpty(null) && titleView != null) {
                    titleView.setText(null);
                }
                VBottomSheetDialog dialog = manager.sheet;
                // The field is public and has no default, so it stays null unless the caller
                // assigns it before build.
                String contentDescription = this.contentDescription;
                View contentView = dialog.closeButton;
                if (contentView != null) {
                    contentView.setContentDescription(contentDescription);
                }
            }
            return manager;
        }
    }
}
