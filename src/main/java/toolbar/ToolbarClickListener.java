/*
 * Forwards a click to another view through VViewUtils.performClick. It goes to the toolbar's w0
 * view when the U flag is set, and to its Q view otherwise.
 */
package toolbar;

import android.view.View;

import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.VToolbar;

public final class ToolbarClickListener implements android.view.View.OnClickListener {
    public final VToolbar toolbar;

    public ToolbarClickListener(VToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void onClick(View view) {
        VToolbar toolbar = this.toolbar;
        if (toolbar.U) {
            VViewUtils.performClick(toolbar.w0);
            return;
        }
        VViewUtils.performClick(toolbar.Q);
    }
}
