/*
 * Binds a text row of the wallet list that can act as a toggle for an inner list. bindData copies
 * the text, stores the item's textSize as the row type and its bold flag as selected. Only when
 * selected does it enable the animated layout, show the icon and register this holder as click
 * listener on the container, the layout and the icon. A click then asks the activity to toggle the
 * inner list for the stored type, passing the icon along.
 */
package app.wallet.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import viewholder.BaseViewHolder;
import j6.ZenroNexTextItem;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.logout.ui.ZenroNexActivity;
import com.vivo.ic.VLog;
import com.vivo.widget.common.AnimLinearLayout;

public final class ClickableTextViewHolder extends BaseViewHolder implements View.OnClickListener {
    public AnimLinearLayout animLayout;
    /**
     * Must be set before a click. A null value ends in the exception that onClick logs instead of
     * crashing.
     */
    public ZenroNexActivity activity;
    public ViewGroup container;
    public ImageView icon;
    /**
     * Copied from the item's bold flag on each bind. It decides both icon visibility and whether
     * clicks are wired.
     */
    public boolean selected;
    public TextView textView;
    public int type;

    public ClickableTextViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void onClick(View v) {
        try {
            ZenroNexActivity zenroNexActivity = this.activity;
            ImageView imageView = this.icon;
            zenroNexActivity.toggleInnerList(this.type, imageView);
        } catch (Exception e) {
            VLog.e("ZenroNexTextViewHolder", "on click exception: ", e);
        }
    }

    @Override
    public final void bindData(Object itemData) {
        if (itemData != null) {
            ZenroNexTextItem zenroNexTextItem = (ZenroNexTextItem) itemData;
            TextView textView2 = this.textView;
            if (textView2 != null) {
                textView2.setText(zenroNexTextItem.text);
            }
        }
        if (itemData != null) {
            ZenroNexTextItem zenroNexTextItem2 = (ZenroNexTextItem) itemData;
            this.type = zenroNexTextItem2.textSize;
            this.selected = zenroNexTextItem2.bold;
            // animLayout and container are used without null checks, so both must be assigned
            // before binding.
            this.animLayout.setEnabled(this.selected);
            ImageView imageView = this.icon;
            if (imageView != null) {
                // 0 and 8 are View.VISIBLE and View.GONE.
                imageView.setVisibility(this.selected ? 0 : 8);
            }
            ViewGroup viewGroup = this.container;
            if (this.selected) {
                viewGroup.setOnClickListener(this);
                this.animLayout.setOnClickListener(this);
                this.icon.setOnClickListener(this);
            } else {
                // Clearing the listeners matters on reuse. Otherwise a holder once bound to a
                // selected row would still toggle after binding an unselected item.
                viewGroup.setOnClickListener(null);
                this.animLayout.setOnClickListener(null);
                if (imageView != null) {
                    imageView.setOnClickListener(null);
                }
            }
            // Type 2 rows get 2dp top padding and all others 22dp. The bottom is 11dp in both
            // cases, converted through dp2px with the container's context.
            if (this.type == 2) {
                this.container.setPadding(0, FunctionUtils.dp2px(this.container.getContext(), 2.0f), 0, FunctionUtils.dp2px(this.container.getContext(), 11.0f));
            } else {
                this.container.setPadding(0, FunctionUtils.dp2px(this.container.getContext(), 22.0f), 0, FunctionUtils.dp2px(this.container.getContext(), 11.0f));
            }
        }
    }
}
