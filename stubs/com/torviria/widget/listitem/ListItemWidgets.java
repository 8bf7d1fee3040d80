package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torviria.widget.components.progress.VProgressBar;

/** Stand-in for the widget library's helpers making the widgets of a list heading. */
public final class ListItemWidgets {
    private ListItemWidgets() {
    }

    /** Makes the text widget. */
    public static View createTextWidget(Context context) {
        return new TextView(context);
    }

    /** Makes the loading widget. */
    public static ProgressBar createLoadingView(Context context) {
        VProgressBar bar = new VProgressBar(context);
        bar.setIndeterminate(true);
        return bar;
    }

    /** Sets the text of a text widget. */
    public static void setWidgetText(View view, String text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    /** Sets the text colours of a text widget. */
    public static void setWidgetTextColor(View view, ColorStateList colors) {
        if (view instanceof TextView && colors != null) {
            ((TextView) view).setTextColor(colors);
        }
    }
}
