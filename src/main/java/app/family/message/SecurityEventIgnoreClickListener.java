/*
 * Click handler for the ignore action of a security event card. It calls the holder's static
 * showRemoteAssistant with the captured event, then reports the click. The assistant is shown even
 * without a presenter; only the report needs one.
 */
package app.family.message;

import android.view.View;

import com.evmerel.account.feature.family.bean.SecurityEventListRspBean;
import com.evmerel.account.feature.family.presenter.SecurityEventListPresenter;

public final class SecurityEventIgnoreClickListener implements View.OnClickListener {
    public final SecurityEventListRspBean.SecurityEventItem item;
    public final SecurityEventViewHolder holder;

    public SecurityEventIgnoreClickListener(SecurityEventViewHolder securityEventViewHolder, SecurityEventListRspBean.SecurityEventItem securityEventItem) {
        this.holder = securityEventViewHolder;
        this.item = securityEventItem;
    }

    @Override
    public final void onClick(View view) {
        SecurityEventViewHolder securityEventViewHolder = this.holder;
        SecurityEventListRspBean.SecurityEventItem securityEventItem = this.item;
        SecurityEventViewHolder.showRemoteAssistant(securityEventViewHolder, securityEventItem);
        SecurityEventListPresenter securityEventListPresenter = securityEventViewHolder.presenter;
        if (securityEventListPresenter != null) {
            // This report shares its second code with the later action, and the two differ only in
            // the first code.
            securityEventListPresenter.reportCardClick("3", "3", "");
        }
    }
}
