/*
 * Scrolls the rebind-phone screen's scrollLayout back to its top through ScrollToTopHelper. It
 * first logs the scrollTopBack event under the RebindPhoneActivity tag with CommonUtils.logByMode.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.base.utils.ScrollToTopHelper;
import com.evmerel.account.feature.login.ui.RebindPhoneActivity;

import app.switchui.CommonUtils;

public final class RebindPhoneScrollTopClickListener implements View.OnClickListener {
    public final RebindPhoneActivity activity;

    public RebindPhoneScrollTopClickListener(RebindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.logByMode("RebindPhoneActivity", "scrollTopBack");
        ScrollToTopHelper.getInstance().getClass();
        ScrollToTopHelper.scrollToTop(activity.scrollLayout);
    }
}
