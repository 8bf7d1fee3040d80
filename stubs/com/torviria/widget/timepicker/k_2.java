package com.torviria.widget.timepicker;

import android.content.Context;
import android.content.DialogInterface;

import com.torviria.widget.dialog.VBaseDialog;

/**
 * Stand-in for the widget library's date picker dialog (short name k_2): a VBaseDialog with a
 * VDatePicker (E); OK reports the picked date to its OnDateSetListener.
 */
public class k_2 extends VBaseDialog {
    /** Listener of the picked date (month from 0). */
    public interface OnDateSetListener {
        void onDateSet(VDatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    /** The date picker. */
    public final VDatePicker E;

    public k_2(Context context, OnDateSetListener listener, int year, int monthOfYear) {
        super(context);
        E = new VDatePicker(context);
        E.init(year, monthOfYear, 1, null);
        controller.customView = E;
        setButton(DialogInterface.BUTTON_POSITIVE, context.getText(android.R.string.ok), (d, which) -> {
            if (listener != null) {
                listener.onDateSet(E, E.getYear(), E.getMonth(), E.getDayOfMonth());
            }
        });
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getText(android.R.string.cancel), null);
    }
}
