package support;

import android.view.View;

import com.torviria.widget.sheet.VBottomSheetDialog;

/**
 * The main button of a bottom sheet's default header: closes the sheet.
 */
public final class MainClickListener implements View.OnClickListener {
    public final VBottomSheetDialog dialog;

    public MainClickListener(VBottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.sheetConfig.mainButtonAction != null) {
            dialog.sheetConfig.mainButtonAction.onAction(dialog);
            return;
        }
        dialog.cancel();
    }
}
