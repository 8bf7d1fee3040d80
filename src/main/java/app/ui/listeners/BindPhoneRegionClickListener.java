/*
 * Opens ChoseRegionActivity from the bind-phone screen on a click of the region view, passing the
 * fixed arguments 1 and 10000 to startForResult.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.feature.login.ui.AccountBindPhoneActivity;
import com.evmerel.account.function.web.ChoseRegionActivity;

public final class BindPhoneRegionClickListener implements View.OnClickListener {
    public final AccountBindPhoneActivity activity;

    public BindPhoneRegionClickListener(AccountBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ChoseRegionActivity.startForResult(this.activity, 1, 10000);
    }
}
