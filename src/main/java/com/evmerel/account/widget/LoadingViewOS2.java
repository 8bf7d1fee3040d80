/*
 * A RelativeLayout around an inflated progress bar and text label that lets callers show or hide
 * the progress bar and change the label text. The child views are looked up once inflation
 * finishes.
 */
package com.evmerel.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.torviria.widget.components.progress.VProgressBar;

public class LoadingViewOS2 extends RelativeLayout {

    private VProgressBar progressBar;
    private TextView loadingTextView;

    public LoadingViewOS2(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LoadingViewOS2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void bindViews() {
        // Both lookups return null if the inflated layout lacks these ids, and the show, hide and
        // text methods would then throw.
        progressBar = (VProgressBar) findViewById(R.id.loading);
        loadingTextView = (TextView) findViewById(R.id.loading_text);
    }

    public void showLoading() {
        progressBar.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        // GONE hides the progress bar and also frees its space in the layout, while the label
        // stays visible.
        progressBar.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding after the children are inflated means the fields are null until then, so the
        // other methods must not be called earlier.
        bindViews();
    }

    public void setLoadingText(int resId) {
        loadingTextView.setText(resId);
    }

    public void setLoadingText(String text) {
        loadingTextView.setText(text);
    }
}
