/*
 * Layout change listener on the popup's title area; each layout pass recomputes the close button's
 * gravity from the title's current line count.
 */
package lorvovio;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public final class TitleLayoutChangeListener implements View.OnLayoutChangeListener {

    public final ToolLorvoVio popup;

    public TitleLayoutChangeListener(ToolLorvoVio toolLorvoVio) {
        this.popup = toolLorvoVio;
    }

    // Multi-line titles pin the close button to the top, single-line titles center it.
    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Edits the existing LinearLayout params in place without requesting a layout, so the
        // gravity takes effect on the next layout pass; a title with 0 lines counts as
        // single-line.
        if (this.popup.anchorLayout.titleView.getLineCount() > 1) {
            ((LinearLayout.LayoutParams) this.popup.anchorLayout.closeButton.getLayoutParams()).gravity = Gravity.TOP;
        } else {
            ((LinearLayout.LayoutParams) this.popup.anchorLayout.closeButton.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
        }
    }
}
