package support;

import android.view.View;

import com.torviria.widget.sheet.VBottomSheetDialog;

/**
 * The drag handle of a bottom sheet: a click closes the sheet when it may be cancelled.
 */
public final class DragHandleClickListener implements View.OnClickListener {
    public final VBottomSheetDialog dialog;

    public DragHandleClickListener(VBottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.cancelable) {
            dialog.cancel();
        }
    }
}
