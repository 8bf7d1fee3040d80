package com.torviria.widget.sheet;

import android.graphics.drawable.Drawable;
import android.view.View;

/** Stand-in for the content holder of the widget library's bottom sheet: what the sheet shows. */
public class SheetContent {
    public View contentView;
    public View titleView;
    public View fixedFooterView;
    public CharSequence title;
    public CharSequence description;
    public Drawable imageDrawable;
    public int imageResId;
}
