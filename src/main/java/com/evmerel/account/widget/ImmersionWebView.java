/*
 * A CommonWebView that tells its page whether the device is in light or dark mode through a
 * JavaScript call, and reports vertical scrolling to a single listener. Callers trigger the theme
 * update through refreshThemeMode; scroll reports happen on their own once a listener is set.
 */
package com.evmerel.account.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import com.evmerel.account.utils.AppUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.ic.webview.CallBack2;
import com.vivo.ic.webview.CommonWebView;

public class ImmersionWebView extends CommonWebView {

    private ScrollChangeListener scrollListener;

    public ImmersionWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 调用网页的JS方法并传入参数
     * */
    private void sendJsParam(String name,int value){
        // The value reaches the page as its decimal string, and both callback variants only log.
        requestJs(name, new CallBack2() {
            @Override
            public void onCallBack(String s, String s1, String s2) {
                VLog.i("themeCallBack","onCallBack 1");
            }

            @Override
            public void onCallBack(String s, String s1) {
                VLog.i("themeCallBack","onCallBack 2");

            }
        },value+"");
    }
    /**
     * 设置网页主题色
     * */
    private void applyThemeMode(int mode) {
        // Any other mode, such as undefined, matches neither case, so the page receives no call.
        switch (mode) {
            case Configuration.UI_MODE_NIGHT_NO:
                sendJsParam("themeMode",0);
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                sendJsParam("themeMode",1);
                break;
        }
    }

    public ImmersionWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void refreshThemeMode() {
        // Masking keeps only the night-mode bits of uiMode, so the switch can compare them
        // directly with the night constants.
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        applyThemeMode(nightModeFlags);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener == null) {
            return;
        }
        if (t>0) {
            // Progress spans the first 20 dp of scrolling: at density 3 that is 60 px, so t = 30
            // gives 0.5 and t = 90 is clamped to 1.
            float progress = (float) t / AppUtils.dipToPx(BaseLib.getContext(), 20.0F);
            if (progress < 0) {
                progress = 0;
            }
            if (progress > 1) {
                progress = 1;
            }
            scrollListener.onScrollProgress(progress);
        } else {
            // At the top, the listener gets onScrollTop(0) instead of a progress value.
            scrollListener.onScrollTop(0);
        }
    }

    public void setOnScrollChangeListener(ScrollChangeListener listener){
        // Only one listener is held: a new one replaces the old, and null stops the reports.
        this.scrollListener = listener;
    }

    public interface ScrollChangeListener {
        void onScrollTop(float i);
        void onScrollProgress(float progress);
    }
}
