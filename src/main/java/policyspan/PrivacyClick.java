/*
 * Implements LinkClickListener: each link url tapped on the scan-login page goes to
 * BannerWebActivity.startWithUrl, with the activity as context.
 */
package policyspan;

import com.evmerel.account.base.listener.LinkClickListener;
import com.evmerel.account.feature.login.pad.login.PadScanLoginActivity;
import com.evmerel.account.function.web.BannerWebActivity;

/**
 * Opens a policy link of the tablet scan-login page in BannerWebActivity.
 */
public final class PrivacyClick implements LinkClickListener {
    public final PadScanLoginActivity activity;

    public PrivacyClick(PadScanLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLinkClick(String url) {
        // The url is passed on as received; the activity is only the starting context.
        BannerWebActivity.startWithUrl(activity, url);
    }
}
