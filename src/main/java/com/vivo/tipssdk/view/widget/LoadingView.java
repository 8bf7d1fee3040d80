/*
 * Loading overlay inflated from XML. After inflation it finds its progress bar and pushes it down
 * by the system status bar height, which it reads in pixels from the platform dimen
 * status_bar_height. setProgress passes values to that bar once it has been found.
 */
package com.vivo.tipssdk.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.R;

public class LoadingView extends RelativeLayout {
    /**
     * Stays null until onFinishInflate runs, which is why setProgress checks it first.
     */
    public ProgressBar progressBar;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        TextView loadingText = (TextView) findViewById(R.id.load_text);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        // The inflated layout must contain R.id.progress as a direct child with RelativeLayout
        // params, because those params are cast and used without a null check.
        RelativeLayout.LayoutParams progressBarLayoutParams = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        int statusBarHeight = 0;
        Context context = getContext();
        if (context != null) {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = resources.getDimensionPixelSize(resourceId);
            }
        }

        // The top margin equals the raw status bar height in pixels, or 0 when the dimen is
        // missing or there is no context.
        progressBarLayoutParams.topMargin = statusBarHeight;
        progressBar.setLayoutParams(progressBarLayoutParams);
    }
}
