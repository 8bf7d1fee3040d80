/*
 * Calls c_2.a(dialog) when the view's height or top changes between layouts, then stores the
 * height in dialog.N for DialogInsetsListener. For example, 0–400 becoming 0–600 triggers the call
 * and stores 600.
 */
package app.dialog.helper;

import android.view.View;

import com.torviria.core.utils.VLogUtils;
import com.torviria.widget.dialog.c_2;

public final class DialogLayoutChangeListener implements View.OnLayoutChangeListener {
    public final c_2 dialog;
    public DialogLayoutChangeListener(c_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        final int layoutHeight = bottom - top;
        if (layoutHeight != oldBottom - oldTop || top != oldTop) {
            VLogUtils.d("VDialog/VController", "dialogBackgroundLayout onLayoutChange layoutHeight = " + layoutHeight);
            c_2.a(dialog);
        }
        dialog.N = layoutHeight;
    }

}
