/*
 * Holder for the row that asks the user to handle pending messages. It shows the message count on
 * its button and wires the button to refresh the family group list presenter.
 */
package app.family.message;

import android.view.View;

import androidx.appcompat.widget.RequestTextHelpers;

import app.ui.listeners.BasePresenter;
import com.evmerel.account.R;
import com.evmerel.account.feature.security.adapter.viewholder.SafeCheckBaseViewHolder;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;
import familyitem.CountItem;

/**
 * 处理更多消息
 */
public final class FamilyGroupDealMsgViewHolder extends SafeCheckBaseViewHolder {


    public VButton actionButton;

    public FamilyGroupDealMsgViewHolder(View itemView, BasePresenter callback) {
        super(itemView, callback);
    }


    @Override
    public final void bindViewData(Object item) {
        CountItem countItem = (CountItem) item;
        // A null item is only logged, and the button keeps whatever text and listener it had
        // before.
        if (countItem == null) {
            VLog.e("FamilyGroupDealMsgViewHolder", "bindViewData error ");
        } else {
            VButton button = this.actionButton;
            int count = countItem.count;
            // A count of 3 fills the family_deal_msg pattern with "3". A count of 0 or below
            // leaves the text as set by the layout or by an earlier bind.
            if (count > 0) {
                button.setText(String.format(RequestTextHelpers.appString(R.string.family_deal_msg), String.valueOf(count)));
            }
            button.setOnClickListener(new DealMsgClickListener(this));
        }
    }

}
