/*
 * Combines a VButton, a text view and a progress bar from one inflated layout, and keeps the
 * button and the text showing the same label. The label comes from attribute 0 of
 * StyleableAttrs.progressBarAnimButton or from setText. Clicks on the inner button go to a
 * ClickForwardingListener that is given this view. setOnClickListener only stores the caller's
 * listener in clickListener.
 */
package com.evmerel.account.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.ic.VLog;

import styleable.StyleableAttrs;

/**
 * 仅封装了view，没有封装逻辑，具体逻辑在业务方实现
 */

public class ProgressBarAnimButton extends RelativeLayout {

    public VProgressBar progressBar;
    public TextView contentText;
    public VButton button;
    public OnClickListener clickListener;

    public ProgressBarAnimButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        LayoutInflater.from(getContext()).inflate(R.layout.view_progress_bar_anim_button, this, true);

        // Any failure in this block is logged and swallowed, which can leave the child fields
        // null; setEnabled and setText check for that.
        try {
            contentText = findViewById(R.id.tv_btn_content);
            button = findViewById(R.id.anim_btn);
            progressBar = findViewById(R.id.vpb_loading_bar);
            TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.progressBarAnimButton);
            // An empty or missing value leaves the texts from the layout in place.
            String content = ta.getString(0);
            if (!TextUtils.isEmpty(content)) {
                contentText.setText(content);
                button.setText(content);
            }

            button.setOnClickListener(new ClickForwardingListener(this));

            // This is skipped when an earlier step throws.
            ta.recycle();
        } catch (Exception e) {
            VLog.e("ProgressBarAnimButton", "init view error");
        }

    }

    public VButton getVButton() {
        return button;
    }


    @Override
    public void setEnabled(boolean enabled) {
        if (button != null) {
            button.setEnabled(enabled);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    public void setText(String s) {
        if (contentText != null) {
            contentText.setText(s);
        }
        if (button != null) {
            button.setText(s);
        }
    }
}
