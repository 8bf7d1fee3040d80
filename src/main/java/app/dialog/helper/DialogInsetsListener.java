/*
 * On each insets dispatch, calls c_2.a(dialog) when dialog.N is not -1 and differs from F's
 * measured height. The insets are returned unchanged.
 */
package app.dialog.helper;

import android.view.View;
import android.view.WindowInsets;

import com.torviria.widget.dialog.c_2;

public final class DialogInsetsListener implements View.OnApplyWindowInsetsListener {
    public final c_2 dialog;
    public DialogInsetsListener(c_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        if (dialog.N != -1 && dialog.N != dialog.F.getMeasuredHeight()) {
            c_2.a(dialog);
        }
        return insets;
    }
}
