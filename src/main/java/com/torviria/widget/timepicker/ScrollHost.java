/*
 * Holds three constant int arrays of attribute resource ids, one of them empty.
 */
package com.torviria.widget.timepicker;

public final class ScrollHost {
    public static final int[] attrsPrimary = {
            2130970188
    };

    public static final int[] attrsEmpty = {};

    public static final int[] attrsSecondary = {
            2130969997,
            2130970014
    };
}
