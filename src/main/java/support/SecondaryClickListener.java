package support;

import android.view.View;

import com.torviria.widget.sheet.VBottomSheetDialog;

/**
 * The secondary button of a bottom sheet's default header: closes the sheet.
 */
public final class SecondaryClickListener implements View.OnClickListener {
    public final VBottomSheetDialog dialog;

    public SecondaryClickListener(VBottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
