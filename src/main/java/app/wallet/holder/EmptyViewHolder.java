/*
 * Sets the height of a blank spacer row from the bound item's level. It remembers the view's
 * original height so that a recycled row can return to it.
 */
package app.wallet.holder;

import android.view.View;
import android.view.ViewGroup;

import viewholder.BaseViewHolder;
import j6.ZenroNexEmptyItem;
import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.BaseLib;

public final class EmptyViewHolder extends BaseViewHolder {
    public final View emptyView;
    /**
     * Boxed so that null means not yet captured. It is read from the layout params at most once
     * and never updated afterwards.
     */
    private Integer defaultHeight;

    public EmptyViewHolder(View view) {
        super(view);
        this.emptyView = view;
    }

    @Override
    public final void bindData(Object itemData) {
        ZenroNexEmptyItem zenroNexEmptyItem = (ZenroNexEmptyItem) itemData;
        // Other levels and null items use the height the view had before its first bind.
        ViewGroup.LayoutParams layoutParams = this.emptyView.getLayoutParams();
        if (this.defaultHeight == null && layoutParams != null) {
            this.defaultHeight = layoutParams.height;
        }
        if (zenroNexEmptyItem != null && zenroNexEmptyItem.level == 1) {
            // layoutParams is used unchecked here, so the view must already have layout params
            // when a level 1 item binds.
            layoutParams.height = FunctionUtils.dp2px(BaseLib.getContext(), 210.0f);
            this.emptyView.setLayoutParams(layoutParams);
        } else if (this.defaultHeight != null && layoutParams.height != this.defaultHeight) {
            layoutParams.height = this.defaultHeight;
            this.emptyView.setLayoutParams(layoutParams);
        }
    }
}
