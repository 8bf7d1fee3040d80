/*
 * When clicked, dials the source phone number carried in a security event item through the
 * holder's presenter. It then reports a card click with the codes "5" and "1" and an empty third
 * value. A holder without a presenter makes the click do nothing, and no report is sent.
 */
package app.family.message;

import android.view.View;

import com.evmerel.account.feature.family.bean.SecurityEventListRspBean;
import com.evmerel.account.feature.family.presenter.SecurityEventListPresenter;

public final class SecurityEventDetailListener implements View.OnClickListener {
    public final SecurityEventViewHolder owner;
    public final SecurityEventListRspBean.SecurityEventItem item;

    public SecurityEventDetailListener(SecurityEventViewHolder owner, SecurityEventListRspBean.SecurityEventItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        SecurityEventViewHolder owner = this.owner;
        SecurityEventListPresenter presenter = owner.presenter;
        if (presenter == null) {
            return;
        }

        SecurityEventListRspBean.SecurityEventItem item = this.item;
        // The area code and the number are read from the item's extra info and passed to callPhone
        // as separate values.
        presenter.callPhone(item.getEventExtraInfo().getSourceAreaCode(), item.getEventExtraInfo().getSourcePhoneNum());
        owner.presenter.reportCardClick("5", "1", "");
    }
}
