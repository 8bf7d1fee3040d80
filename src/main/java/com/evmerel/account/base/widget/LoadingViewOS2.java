/*
 * Wraps an inflated loading layout and exposes its progress bar and text view. showLoading and
 * hideLoading switch only the bar; the text keeps its own visibility.
 */
package com.evmerel.account.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.torviria.widget.components.progress.VProgressBar;

public class LoadingViewOS2 extends RelativeLayout {

    public final VProgressBar progressBar;
    public final TextView loadingText;

    public LoadingViewOS2(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        LayoutInflater.from(getContext()).inflate(R.layout.loading_view_layout, this, true);
        progressBar = findViewById(R.id.iv_loading_img);
        loadingText = findViewById(R.id.tv_loading_text);
    }

    public final void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public final void hideLoading() {
        // GONE frees the bar's space in the layout, unlike INVISIBLE.
        progressBar.setVisibility(View.GONE);
    }

    public void setLoadingText(String text) {
        loadingText.setText(text);
    }
    /**
     * Takes a string resource id, not a number to display.
     */
    public void setLoadingText(int txt) {
        loadingText.setText(txt);
    }
}
