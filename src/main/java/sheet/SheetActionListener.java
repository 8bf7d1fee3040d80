package sheet;

import com.torviria.widget.sheet.VBottomSheetDialog;

/**
 * The action of a bottom sheet's title button (the popup login sheet's back or help icon).
 */
public interface SheetActionListener {

    /** Called when the title button of the sheet is tapped. */
    void onAction(VBottomSheetDialog sheetDialog);
}
