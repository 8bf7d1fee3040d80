package com.evmerel.account.feature.home.ui;

import android.content.Intent;
import android.view.View;

import com.evmerel.account.function.web.CommonWebActivity;

/**
 * Deal-record row of the balance page: opens the transaction record web page (fromType 3).
 */
public final class DealRecordClickListener implements View.OnClickListener {
    public final VBalanceActivity activity;

    public DealRecordClickListener(VBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, CommonWebActivity.class);
        intent.putExtra("fromType", 3);
        activity.startActivity(intent);
    }
}
