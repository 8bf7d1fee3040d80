/*
 * Handles the deal button on an emergency schedule card by passing the card's item to the list
 * activity. The activity is read from the view holder at click time; if it is null, the click is
 * dropped before anything is logged.
 */
package account.messagecenter;

import android.view.View;

import app.switchui.CommonUtils;

import com.evmerel.account.feature.home.bean.EmergencyScheduleCardItem;
import com.evmerel.account.feature.home.ui.EmergencyScheduleListActivity;

public final class EmergencyCardDealClickListener implements View.OnClickListener {
    public final EmergencyScheduleAdapter.EmergencyScheduleViewHolder holder;
    public final EmergencyScheduleCardItem item;

    public EmergencyCardDealClickListener(EmergencyScheduleAdapter.EmergencyScheduleViewHolder holder, EmergencyScheduleCardItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        EmergencyScheduleListActivity activity = holder.activity;
        if (activity == null) return;
        CommonUtils.logByMode("EmergencyScheduleListActivity", "onDealButtonClick");
        activity.handleItemClick(item);
    }
}
