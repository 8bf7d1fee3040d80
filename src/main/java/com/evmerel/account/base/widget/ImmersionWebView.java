/*
 * Extends the shared web view with two add-ons: it tells the loaded page whether the system is in
 * night mode, and it turns vertical scroll offsets into a 0-to-1 progress value for one optional
 * listener. Theme requests run applySystemTheme, then applyThemeMode, then requestThemeMode, which
 * hands the call to requestJs.
 */
package com.evmerel.account.base.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.ic.webview.CallBack2;
import com.vivo.ic.webview.CommonWebView;

/**
 * 加上JS接口调用
 * 加上滑动位置监听
 */

public class ImmersionWebView extends CommonWebView {
    /**
     * Only one listener is held at a time; each set replaces the last, and null turns scroll
     * callbacks off.
     */
    private ScrollChangeListener scrollListener;

    public void setOnScrollChangeListener(ScrollChangeListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * onScrollProgress receives 0 to 1 while the content is scrolled down; onScrollReset is only
     * ever passed 0 by this class.
     */
    public interface ScrollChangeListener {
        void onScrollProgress(float progress);

        void onScrollReset(float progress);
    }

    public ImmersionWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImmersionWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void requestThemeMode(String methodName, int currentTheme) {
        // The theme reaches the page as the string "0" or "1"; both callback overloads only log,
        // so the page's reply is not used.
        requestJs(methodName, new CallBack2() {
            @Override
            public void onCallBack(String data, String callbackId, String extra) {
                VLog.i("themeCallBack", "onCallBack 1");
            }

            @Override
            public void onCallBack(String data, String callbackId) {
                VLog.i("themeCallBack", "onCallBack 2");

            }
        }, currentTheme + "");
    }

    /**
     * 根据系统夜间模式通知网页切换主题
     */
    private void applyThemeMode(int themeMode) {
        switch (themeMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                requestThemeMode("themeMode", 0);
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                requestThemeMode("themeMode", 1);
                break;
            default:
                break;
        }
    }

    public void applySystemTheme() {
        // Masking leaves UI_MODE_NIGHT_NO, UI_MODE_NIGHT_YES or UI_MODE_NIGHT_UNDEFINED; the last
        // one hits the default branch, so nothing is sent to the page.
        int uiMode = getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        applyThemeMode(uiMode);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            if (t > 0) {
                float heightOffset = FunctionUtils.dp2px(BaseLib.getContext(), 20.0F);
                // 计算偏移比
                float progress = t / heightOffset;
                if (progress < 0.0f) {
                    progress = 0.0f;
                } else if (progress > 1.0f) {
                    progress = 1.0f;
                }
                scrollListener.onScrollProgress(progress);
            } else {
                scrollListener.onScrollReset(0.0f);
            }
        }
    }
}
