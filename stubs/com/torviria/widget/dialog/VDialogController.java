package com.torviria.widget.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Stand-in for the view holder of the widget library's VBaseDialog: its panels and the custom view a subclass sets. */
public class VDialogController {
    public View rootView;
    public View dialogRootView;
    public ImageView iconView;
    public TextView titleView;
    public LinearLayout contentPanel;
    public FrameLayout customPanel;
    public View customView;
    public int customViewLayoutResId;
    public boolean customViewSpacingSpecified;
}
