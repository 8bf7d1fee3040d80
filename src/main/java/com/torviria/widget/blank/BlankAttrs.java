/*
 * Holds attribute arrays; VBlankTextView reads index 0 of attrs.
 */
package com.torviria.widget.blank;

public final class BlankAttrs {
    public static final int[] attrs = new int[]{2130968589};

    public static final int[] emptyAttrs = new int[]{};
}
