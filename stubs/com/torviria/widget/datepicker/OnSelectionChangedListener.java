package com.torviria.widget.datepicker;

/** Stand-in for the selection listener of the widget library's calendar picker. */
public abstract class OnSelectionChangedListener<S> {
    /** Called with the new selection. */
    public void onSelectionChanged(S selection) {
    }
}
