/*
 * Shows a web page full-screen under a hidden, transparent toolbar whose background fades in as
 * the page scrolls. start passes the URL as an extra. initContent sets the layout, initializes the
 * web environment and web view, and then reads the URL, which getStartUrl hands to the base class,
 * falling back to about:blank when it is empty.
 */
package com.evmerel.account.function.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper;
import com.evmerel.account.base.utils.WebEnvManager;
import com.vivo.ic.VLog;

import java.util.concurrent.Future;

public class ImmBannerWebActivity extends BaseWebActivity {

    private String url;

    private Future<okhttp3.Call> loadTask;

    /**
     * A missing extra leaves url null, which getStartUrl turns into about:blank.
     */
    private void readIntentUrl() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                url = intent.getStringExtra("load_url");
            }
        } catch (Exception e) {
            VLog.e("ImmBannerWebActivity", "", e);
        }
    }


    public static void start(Context context, String url) {
        Intent intent = new Intent(context, ImmBannerWebActivity.class);
        intent.putExtra("load_url", url);
        context.startActivity(intent);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        VLog.d("ImmBannerWebActivity", "---------ImmBannerWebActivity  created-----------");
        setContentView(R.layout.account_simple_web_activity);
        WebEnvManager.init();
        initWebViewLayout();
        readIntentUrl();
    }

    @Override
    protected void applyNavigationIcon() {
        // The toolbar starts fully transparent with no title divider; the scroll callbacks change
        // both later.
        super.applyNavigationIcon();
        if (toolbar != null) {
            toolbar.getBackground().setAlpha(0);
            toolbar.setTitleDividerAlpha(0);
            StatusBarCompatibilityHelper.adjustViewForStatusBar(toolbar, false);
        }

        this.hideToolbar();
        StatusBarCompatibilityHelper.makeStatusBarTransparent(this);
        // Dark status-bar icons over the light page, light ones in night mode.
        if (!FunctionUtils.isNightModeUsed()) {
            StatusBarCompatibilityHelper.setLightStatusBar(this);
        }
    }

    @Override
    public String getStartUrl() {
        if (TextUtils.isEmpty(url)) {
            return "about:blank";
        }
        return url;
    }

    @Override
    protected void initWebViewLayout() {
        super.initWebViewLayout();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On an OK result for request 2, the page steps back in web history, or the activity
        // closes when there is no history or no web view.
        if (resultCode == RESULT_OK && requestCode == 2) {
            if (webView != null) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != loadTask) {
            loadTask.cancel(true);
        }
    }

    @Override
    public void onReceivedTitle(String title) {
        setTitleText(title);
    }

    /**
     * The scale maps to toolbar alpha: 0.5 gives 127 after the int cast, and 1 gives full opacity
     * 255.
     */
    @Override
    public void onWebviewScrollChanged(float scale) {
        int transAlpha = (int) (scale * 255);
        if (toolbar != null) {
            toolbar.getBackground().setAlpha(transAlpha);
        }
        showTitleDivider();
    }

    @Override
    public void onWebviewScrollStart(float scale) {
        // The toolbar returns to fully transparent with the divider hidden whenever a scroll
        // starts.
        if (toolbar != null) {
            toolbar.getBackground().setAlpha(0);
        }
        hideTitleDivider();
    }

}
