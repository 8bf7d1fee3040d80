package gartavan;

import android.view.View;

/**
 * Holds no state, so one instance can serve any number of views.
 */
public final class ConsumeLongClickListener implements View.OnLongClickListener {
    // Consumes the long press so that no default action runs.
    @Override
    public final boolean onLongClick(View view) {
        return true;
    }
}
