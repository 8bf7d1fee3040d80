package com.torviria.widget.components.indexbar;

import android.graphics.Bitmap;

/** Stand-in for an icon entry at the head or foot of the widget library's index bar: its small and big bitmaps. */
public class VIndexBarHeaderFooterIcon {
    private final Bitmap smallIcon;
    private final Bitmap bigIcon;

    public VIndexBarHeaderFooterIcon(Bitmap smallIcon, Bitmap bigIcon) {
        this.smallIcon = smallIcon;
        this.bigIcon = bigIcon;
    }

    /** Returns the bitmap shown in the bar. */
    public Bitmap getSmallIcon() {
        return smallIcon;
    }

    /** Returns the bitmap shown in the toast. */
    public Bitmap getBigIcon() {
        return bigIcon;
    }
}
