/*
 * Opens each link tapped in the password login screen's banner in BannerWebActivity, passing the
 * tapped URL unchanged and using the screen as the context.
 */
package app.pad.login;

import com.evmerel.account.feature.login.pad.login.PadPasswordLoginActivity;
import com.evmerel.account.function.web.BannerWebActivity;

import com.evmerel.account.base.listener.LinkClickListener;

public final class PasswordLoginBannerListener implements LinkClickListener {
    public final PadPasswordLoginActivity activity;

    public PasswordLoginBannerListener(PadPasswordLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLinkClick(String fileUrl) {
        BannerWebActivity.startWithUrl(activity, fileUrl);
    }
}
