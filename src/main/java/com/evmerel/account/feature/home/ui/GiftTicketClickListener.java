/*
 * Starts the shared web activity with an int fromType extra. The value 2 selects the gift-ticket
 * page, while the deal-record row uses 3 with the same activity.
 */
package com.evmerel.account.feature.home.ui;

import android.content.Intent;
import android.view.View;

import com.evmerel.account.function.web.CommonWebActivity;

/**
 * Gift-ticket row of the balance page: opens the gift-ticket web page (fromType 2).
 */
public final class GiftTicketClickListener implements View.OnClickListener {
    public final VBalanceActivity activity;

    public GiftTicketClickListener(VBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, CommonWebActivity.class);
        intent.putExtra("fromType", 2);
        activity.startActivity(intent);
    }
}
