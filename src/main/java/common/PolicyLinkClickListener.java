package common;

import android.app.Activity;

import com.evmerel.account.base.listener.LinkClickListener;
import com.evmerel.account.function.web.BannerWebActivity;

/**
 * Opens a link of the user agreement / privacy policy text in the in-app web page.
 */
public final class PolicyLinkClickListener implements LinkClickListener {
    public final Activity activity;

    public PolicyLinkClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLinkClick(String url) {
        BannerWebActivity.startWithUrl(activity, url);
    }
}
