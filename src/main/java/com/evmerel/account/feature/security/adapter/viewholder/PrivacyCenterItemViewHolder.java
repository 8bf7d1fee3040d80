/*
 * Binds one ToggleItem into a privacy center row. The title comes from label, the widget type from
 * enabled, and the divider visibility from checked. A click listener passes the item's count to
 * the presenter.
 */
package com.evmerel.account.feature.security.adapter.viewholder;

import android.view.View;

import com.evmerel.account.feature.security.presenter.PrivacyCenterPresenter;
import com.torviria.widget.listitem.VListContent;
import viewholder.BaseViewHolder;
import account.list.item.ToggleItem;
import app.switchui.CommonUtils;

public final class PrivacyCenterItemViewHolder extends BaseViewHolder {
    public VListContent content;
    public View divider;
    public PrivacyCenterPresenter presenter;

    @Override
    public final void bindData(Object data) {
        ToggleItem item = (ToggleItem) data;
        CommonUtils.logByMode("PrivacyCenterViewHolder", "---bindViewData: ----");
        this.content.setDividerFlags(false, false);
        this.content.setTitle(item.label);
        this.content.setWidgetType(item.enabled ? 2 : 1);
        this.content.onHide();
        // 0 and 8 are View.VISIBLE and View.GONE, so an unchecked item's divider takes no space.
        this.divider.setVisibility(item.checked ? 0 : 8);
        this.content.setOnClickListener(new PrivacyItemClickListener(this, item));
    }

    public PrivacyCenterItemViewHolder(View itemView) {
        super(itemView);
    }
}
