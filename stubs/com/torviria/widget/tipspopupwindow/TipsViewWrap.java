package com.torviria.widget.tipspopupwindow;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/** Stand-in for the view holder of the widget library's tips popup: its help buttons and tool views. */
public class TipsViewWrap {
    private Button firstHelpButton;
    private Button secondHelpButton;
    private TextView toolTextView;
    private ImageView toolExitView;

    public TipsViewWrap(Button firstHelpButton, Button secondHelpButton, TextView toolTextView, ImageView toolExitView) {
        this.firstHelpButton = firstHelpButton;
        this.secondHelpButton = secondHelpButton;
        this.toolTextView = toolTextView;
        this.toolExitView = toolExitView;
    }

    /** Returns the first help button, null when there is none. */
    public Button getFirstHelpButton() {
        return firstHelpButton;
    }

    /** Returns the second help button, null when there is none. */
    public Button getSecondHelpButton() {
        return secondHelpButton;
    }

    /** Returns the tool text view, null when there is none. */
    public TextView getToolTextView() {
        return toolTextView;
    }

    /** Returns the tool exit view, null when there is none. */
    public ImageView getToolExitView() {
        return toolExitView;
    }
}
