/*
 * Binds OnSelectionChangedListener to Long selection values, adding nothing.
 */
package com.torviria.widget.timepicker;

import com.torviria.widget.datepicker.OnSelectionChangedListener;

public final class DateSelectionListener extends OnSelectionChangedListener<Long> {
}
