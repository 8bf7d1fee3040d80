/*
 * Click listener that dismisses its stored dialog, whichever view was clicked.
 */
package app.avatar2;

import android.view.View;

// 关闭弹窗
public final class DismissDialogClickListener implements View.OnClickListener {
    public final com.torviria.widget.dialog.i_2 dialog;

    public DismissDialogClickListener(com.torviria.widget.dialog.i_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
