/*
 * Click handler for the allow action of a security event card. It asks the event list presenter to
 * call the source phone from the event's extra info, passing the area code and the number
 * separately, and then reports the card click. Without a presenter it does nothing.
 */
package app.family.message;

import android.view.View;

import com.evmerel.account.feature.family.bean.SecurityEventListRspBean;
import com.evmerel.account.feature.family.presenter.SecurityEventListPresenter;

public final class SecurityEventAllowClickListener implements View.OnClickListener {
    public final SecurityEventListRspBean.SecurityEventItem item;
    public final SecurityEventViewHolder holder;

    public SecurityEventAllowClickListener(SecurityEventViewHolder securityEventViewHolder, SecurityEventListRspBean.SecurityEventItem securityEventItem) {
        this.holder = securityEventViewHolder;
        this.item = securityEventItem;
    }

    @Override
    public final void onClick(View view) {
        SecurityEventViewHolder securityEventViewHolder = this.holder;
        SecurityEventListPresenter securityEventListPresenter = securityEventViewHolder.presenter;
        if (securityEventListPresenter != null) {
            SecurityEventListRspBean.SecurityEventItem securityEventItem = this.item;
            // If getEventExtraInfo returns null, this line throws NullPointerException before the
            // call or the report happens.
            securityEventListPresenter.callPhone(securityEventItem.getEventExtraInfo().getSourceAreaCode(), securityEventItem.getEventExtraInfo().getSourcePhoneNum());
            // Of the three codes, only the first differs from the detail action's report.
            securityEventViewHolder.presenter.reportCardClick("2", "1", "");
        }
    }
}
