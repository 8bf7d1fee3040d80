package com.google.android.material.datepicker;

import com.google.android.material.textfield.TextInputLayout;

import java.text.DateFormat;

/**
 * Stand-in for the material date picker's text watcher that checks a typed date, under the name the
 * program's merged runnable (base.utils.TaskRunnable) uses: it reads the watched layout (r) and the
 * expected format (s), shows the error on the layout and then calls a().
 */
public abstract class d_2 {
    /** The text field layout whose input is checked. */
    public TextInputLayout r;
    /** The format the typed date must have. */
    public DateFormat s;

    /** Called after the invalid-date error has been shown. */
    public abstract void a();
}
