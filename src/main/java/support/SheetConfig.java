package support;

import android.view.View;
import android.view.ViewGroup;

import sheet.SheetActionListener;

/**
 * What a bottom sheet dialog shows: its content view with its layout params, an optional custom
 * header, the title and the main button background. setupContent places them into the sheet.
 */
public final class SheetConfig {
    public View contentView;
    public ViewGroup.LayoutParams contentLayoutParams;
    /** A header that replaces the default title row, null for the default one. */
    public View customHeaderView;
    public String title;
    /** Background resource of the main button; 0 keeps the button as the layout defines it. */
    public int mainButtonBackground;
    /** What a tap on the main button does; null closes the sheet. */
    public SheetActionListener mainButtonAction;
}
