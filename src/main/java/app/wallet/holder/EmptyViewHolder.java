package app.wallet.holder;

import android.view.View;
import android.view.ViewGroup;

import viewholder.BaseViewHolder;
import j6.ZenroNexEmptyItem;
import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.BaseLib;

/**
 * Spacer row whose height is fixed at 210dp for level 1.
 */
public final class EmptyViewHolder extends BaseViewHolder {
    public final View emptyView;

    public EmptyViewHolder(View view) {
        super(view);
        this.emptyView = view;
    }

    @Override
    public final void bindData(Object itemData) {
        ZenroNexEmptyItem zenroNexEmptyItem = (ZenroNexEmptyItem) itemData;
        // Other levels and null items keep whatever height the view already has.
        if (zenroNexEmptyItem != null && zenroNexEmptyItem.level == 1) {
            ViewGroup.LayoutParams layoutParams = this.emptyView.getLayoutParams();
            layoutParams.height = FunctionUtils.dp2px(BaseLib.getContext(), 210.0f);
            this.emptyView.setLayoutParams(layoutParams);
        }
    }
}
