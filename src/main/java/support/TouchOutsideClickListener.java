package support;

import android.view.View;

import com.torviria.widget.sheet.VBottomSheetDialog;

/**
 * The area around a bottom sheet: a tap closes the sheet when it may be cancelled by touching
 * outside.
 */
public final class TouchOutsideClickListener implements View.OnClickListener {
    public final VBottomSheetDialog dialog;

    public TouchOutsideClickListener(VBottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.cancelable && dialog.canceledOnTouchOutside && dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
