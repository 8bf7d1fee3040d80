/*
 * The constructor stores each view it is given in a final field, so the set of views stays fixed
 * for the holder's life and a dialog reads them directly instead of looking them up. No argument
 * is checked, so a null passed in stays null in its field.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evmerel.account.base.widget.BreakTextView;
import com.evmerel.account.base.widget.ClickableTextView;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.base.widget.LoadingViewOS2;

/**
 * View binding of the organizer password dialog layout: holds the views the dialog reads.
 */
public final class NicknameViewHolder {
    public final RelativeLayout root;
    public final BreakTextView dialogContent;
    public final LinearLayout dialogContentLayout;
    public final CustomEditView dialogPwd;
    public final ClickableTextView findPwd;
    public final LoadingViewOS2 loadding;
    public final View viewLine;

    /**
     * Every parameter has a different type except viewLine, which accepts any View, so a misplaced
     * argument there still compiles.
     */
    public NicknameViewHolder(RelativeLayout root, BreakTextView dialogContent, LinearLayout dialogContentLayout,
                              CustomEditView dialogPwd, ClickableTextView findPwd, LoadingViewOS2 loadding,
                              View viewLine) {
        this.root = root;
        this.dialogContent = dialogContent;
        this.dialogContentLayout = dialogContentLayout;
        this.dialogPwd = dialogPwd;
        this.findPwd = findPwd;
        this.loadding = loadding;
        this.viewLine = viewLine;
    }
}
