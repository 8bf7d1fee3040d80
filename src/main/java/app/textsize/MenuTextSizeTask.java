/*
 * Defers a call that passes the menu view and its autoTextRule to
 * VTextUtils.adjustMultiLineTextSize, which runs whenever this Runnable is executed.
 */
package app.textsize;

import com.torviria.core.utils.VTextUtils;
import com.torviria.widget.navigation.VMenuTextView;

public final class MenuTextSizeTask implements Runnable {
    public final VMenuTextView menuView;

    public MenuTextSizeTask(VMenuTextView view) { this.menuView = view; }

    @Override
    public void run() {
        VTextUtils.adjustMultiLineTextSize(menuView, menuView.autoTextRule);
    }
}
