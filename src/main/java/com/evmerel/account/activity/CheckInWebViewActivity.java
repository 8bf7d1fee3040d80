/*
 * Shows a check-in web page whose address comes from the stored checkInUrl preference, with a
 * fixed default when that is empty. The toolbar starts transparent and hidden over a translucent
 * status bar, and scrolling fades its background in according to the scroll ratio. Links whose
 * sink query parameter is not 1 open in BannerWebActivity instead of this web view.
 */
package com.evmerel.account.activity;

import com.evmerel.account.function.web.BannerWebActivity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.evmerel.account.R;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper;
import com.evmerel.account.base.utils.WebEnvManager;
import com.vivo.ic.VLog;

public class CheckInWebViewActivity extends BaseWebActivity {

    @Override
    protected void initContent(Bundle savedInstanceState) {
        VLog.d("CheckInWebViewActivity", "---------CheckInWebViewActivity  created-----------");
        handleSchemeLaunch();
        setContentView(R.layout.content_activity_check_in_web_view);
        WebEnvManager.init();
        initWebViewLayout();
    }


    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        if (toolbar != null) {
            toolbar.getBackground().setAlpha(0);
            toolbar.setTitleDividerAlpha(0);
            StatusBarCompatibilityHelper.fitToolbarPadding(toolbar);
        }
        hideToolbar();
        StatusBarCompatibilityHelper.setTranslucentStatusBar(this);
        StatusBarCompatibilityHelper.updateStatusBarTextColor(this);
    }

    @Override
    public String getStartUrl() {
        String checkInUrl = PreferenceUtils.getString(this, "checkInUrl");
        // An empty or missing preference falls back to the fixed page.
        return TextUtils.isEmpty(checkInUrl) ? "https://checkin.example/point/TP2o9y5d5zmte0/index.html" : checkInUrl;
    }

    @Override
    protected void initWebViewLayout() {
        super.initWebViewLayout();
    }

    @Override
    public void onReceivedTitle(String title) {
        setTitleText(title);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String sink = uri.getQueryParameter("sink");
        // Only sink=1 keeps loading in this view. For example, a URL without the parameter, or
        // with sink=0, is handed to BannerWebActivity, and returning true stops the load here.
        boolean isShink = TextUtils.equals(sink, "1");
        if (!isShink) {
            BannerWebActivity.startWithUrl(this, url);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onWebviewScrollChanged(float ratio) {
        // A ratio between 0 and 1 is scaled to an alpha from 0 to 255. For example, 0.5 gives 127
        // after truncation.
        int alpha = (int) (ratio * 255);
        if (toolbar != null) {
            toolbar.getBackground().setAlpha(alpha);
        }
        showTitleDivider();
    }

    @Override
    public void onWebviewScrollStart(float ratio) {
        // When scrolling starts, the background goes back to fully transparent and the divider is
        // hidden until the next scroll change.
        if (toolbar != null) {
            toolbar.getBackground().setAlpha(0);
        }
        hideTitleDivider();
    }
}
