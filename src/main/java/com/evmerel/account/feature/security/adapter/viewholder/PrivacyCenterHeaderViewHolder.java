/*
 * Header row of the privacy center list. Binding installs a click listener on the container that
 * reports the header to the presenter as index 0.
 */
package com.evmerel.account.feature.security.adapter.viewholder;

import android.view.View;

import com.evmerel.account.feature.security.presenter.PrivacyCenterPresenter;
import com.vivo.widget.common.AnimRelativeLayout;
import viewholder.BaseViewHolder;
import account.list.item.DefaultHeadItem;
import app.switchui.CommonUtils;

public final class PrivacyCenterHeaderViewHolder extends BaseViewHolder {
    public AnimRelativeLayout container;
    public PrivacyCenterPresenter presenter;

    @Override
    public final void bindData(Object data) {
        DefaultHeadItem headerItem = (DefaultHeadItem) data;
        CommonUtils.logByMode("PrivacyCenterViewHolder", "---bindViewData: ----");
        // A new listener is built on each bind. presenter is read only when the row is clicked, so
        // it must be set by then.
        View.OnClickListener itemClickListener = new PrivacyCenterHeaderClickListener(this, headerItem);
        this.container.setOnClickListener(itemClickListener);
    }

    public PrivacyCenterHeaderViewHolder(View itemView) {
        super(itemView);
    }
}
