package listener;

import android.view.View;

import com.torviria.widget.toolbar.VToolbar;

/** Click listener of a toolbar child: passes the click on to the wrapped listener while the toolbar is enabled. */
public final class ToolbarClickListener implements View.OnClickListener {
    public final VToolbar toolbar;
    public final View.OnClickListener listener;

    public ToolbarClickListener(VToolbar toolbar, View.OnClickListener listener) {
        this.toolbar = toolbar;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null && (toolbar == null || toolbar.isEnabled())) {
            listener.onClick(view);
        }
    }
}
