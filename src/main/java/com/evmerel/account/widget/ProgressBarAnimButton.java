/*
 * Combines a title text, a button and a progress bar inflated from progress_anim_button into one
 * control. Clicks on the inner button are forwarded to the listener stored by the overridden
 * setOnClickListener, and setText and setEnabled are likewise passed on to the inner views.
 * showProgress and hideProgress only toggle the progress bar's visibility.
 */
package com.evmerel.account.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.ic.VLog;

public class ProgressBarAnimButton extends RelativeLayout {
    private TextView titleText;
    private VButton button;
    private VProgressBar progressBar;
    /**
     * Set by setOnClickListener and read at click time, so a listener set after construction still
     * receives clicks.
     */
    private OnClickListener clickListener;

    public ProgressBarAnimButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBarAnimButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before initViews, which looks up the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.progress_anim_button, this, true);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // Any exception during lookup or attribute reading is logged and swallowed, and fields not
        // yet assigned stay null; setText and setEnabled check for null.
        try {
            titleText = findViewById(R.id.text);
            button = findViewById(R.id.next_button);
            progressBar = findViewById(R.id.progressbar);
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ViewProgressAnimBtn);
            String text = ta.getString(0);
            // An empty or missing text attribute keeps whatever text the layout defines.
            if (!TextUtils.isEmpty(text)) {
                titleText.setText(text);
                button.setText(text);
            }
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            });
            ta.recycle();
        } catch (Exception e) {
            VLog.e("ProgressBarAnimButton", "init view error");
        }
    }

    public void hideProgress() {
        progressBar.setVisibility(GONE);
    }

    public void showProgress(){
        progressBar.setVisibility(VISIBLE);

    }

    @Override
    public void setEnabled(boolean enabled) {
        if (button != null) {
            button.setEnabled(enabled);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    public void setText(final String text) {
        if (titleText != null) {
            titleText.setText(text);
        }
        if (button != null) {
            button.setText(text);
        }
    }
}
