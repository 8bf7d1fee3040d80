/*
 * When clicked, dials the source number of a security event through the holder's presenter. It
 * then reports a card click coded "6" and "1" with an empty third value. When the holder has no
 * presenter, nothing happens.
 */
package app.family.message;

import android.view.View;

import com.evmerel.account.feature.family.bean.SecurityEventListRspBean;
import com.evmerel.account.feature.family.presenter.SecurityEventListPresenter;

public final class SecurityEventOpenListener implements View.OnClickListener {
    public final SecurityEventViewHolder owner;
    public final SecurityEventListRspBean.SecurityEventItem item;

    public SecurityEventOpenListener(SecurityEventViewHolder owner, SecurityEventListRspBean.SecurityEventItem item) {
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
        // The area code and the number come from the item's extra info and are passed to callPhone
        // separately.
        presenter.callPhone(item.getEventExtraInfo().getSourceAreaCode(), item.getEventExtraInfo().getSourcePhoneNum());
        owner.presenter.reportCardClick("6", "1", "");
    }
}
