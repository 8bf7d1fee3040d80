/*
 * Click handler for the enable action of a security event card. It switches the card's secondary
 * button into a disabled, in-progress state and shows the loading bar. It then marks the event's
 * process result as "1" and asks the presenter to send the remote command for this adapter
 * position and event id. Finally it reports the click. Without a presenter nothing changes.
 */
package app.family.message;

import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.feature.family.bean.SecurityEventListRspBean;
import com.evmerel.account.feature.family.presenter.SecurityEventListPresenter;
import com.torviria.widget.button.VButton;
import com.vivo.ic.BaseLib;

public final class SecurityEventEnableClickListener implements View.OnClickListener {
    public final SecurityEventListRspBean.SecurityEventItem item;
    public final SecurityEventViewHolder holder;

    public SecurityEventEnableClickListener(SecurityEventViewHolder securityEventViewHolder, SecurityEventListRspBean.SecurityEventItem securityEventItem) {
        this.holder = securityEventViewHolder;
        this.item = securityEventItem;
    }

    @Override
    public final void onClick(View view) {
        SecurityEventViewHolder securityEventViewHolder = this.holder;
        if (securityEventViewHolder.presenter != null) {
            VButton vButton = securityEventViewHolder.secondaryButton;
            // The button is disabled before sending, so a second tap cannot send the command again
            // from this button.
            vButton.setEnabled(false);
            securityEventViewHolder.loadingBar.setVisibility(View.VISIBLE);
            vButton.setText(BaseLib.getContext().getResources().getString(R.string.opening_risk_protection));
            SecurityEventListRspBean.SecurityEventItem securityEventItem = this.item;
            // The process result is changed in place on the event object this listener captured at
            // bind.
            securityEventItem.setProcessResult("1");
            // The position is -1 if the holder is no longer bound, and it is passed to the
            // presenter unchanged.
            int position = securityEventViewHolder.getAdapterPosition();
            String eventId = securityEventItem.getEventId();
            SecurityEventListPresenter securityEventListPresenter = securityEventViewHolder.presenter;
            securityEventListPresenter.sendRemoteCommand(position, eventId);
            securityEventListPresenter.reportCardClick("2", "2", "");
        }
    }
}
