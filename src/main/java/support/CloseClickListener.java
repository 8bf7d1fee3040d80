package support;

import android.view.View;

import com.torviria.widget.sheet.VBottomSheetDialog;

/**
 * The close button of a bottom sheet: closes the sheet.
 */
public final class CloseClickListener implements View.OnClickListener {
    public final VBottomSheetDialog dialog;

    public CloseClickListener(VBottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
