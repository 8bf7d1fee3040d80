/*
 * Reports a bind click with value 1, then refreshes the shown phone number from the other slot.
 * simId 1 maps to 0, and any other simId, not only 0, maps to 1.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.feature.login.ui.OneKeyBindActivity;

public final class OneKeyBindClickListener implements View.OnClickListener {
    public final OneKeyBindActivity activity;

    public OneKeyBindClickListener(OneKeyBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        OneKeyBindActivity oneKeyBindActivity = this.activity;
        oneKeyBindActivity.presenter.reportBindClick(1);
        oneKeyBindActivity.refreshPhoneNum(oneKeyBindActivity.simId == 1 ? 0 : 1);
    }
}
