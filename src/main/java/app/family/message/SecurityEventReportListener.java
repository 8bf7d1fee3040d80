/*
 * When clicked, dials the source number of a security event through the holder's presenter. It
 * then reports a card click coded "7" and "1", with the event's device status as the third value.
 * A holder without a presenter ignores the click.
 */
package app.family.message;

import android.view.View;

import com.evmerel.account.feature.family.bean.SecurityEventListRspBean;
import com.evmerel.account.feature.family.presenter.SecurityEventListPresenter;

public final class SecurityEventReportListener implements View.OnClickListener {
    public final SecurityEventViewHolder owner;
    public final SecurityEventListRspBean.SecurityEventItem item;

    public SecurityEventReportListener(SecurityEventViewHolder owner, SecurityEventListRspBean.SecurityEventItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        SecurityEventViewHolder owner = this.owner;
        SecurityEventListPresenter presenter = owner.presenter;
        if (presenter != null) {
            SecurityEventListRspBean.SecurityEventItem item = this.item;
            presenter.callPhone(item.getEventExtraInfo().getSourceAreaCode(), item.getEventExtraInfo().getSourcePhoneNum());

            // The device status is turned into text with String.valueOf, so a status of 2 is
            // reported as "2".
            String eventId = String.valueOf(item.getEventExtraInfo().getDeviceStatus());
            owner.presenter.reportCardClick("7", "1", eventId);
        }
    }
}
