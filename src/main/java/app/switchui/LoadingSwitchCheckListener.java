/*
 * Forwards each checked-state change from the switch to the callback held in holder.val$a, passing
 * isChecked unchanged; when that callback is null the change is dropped.
 */
package app.switchui;

import android.widget.BbkMoveBoolButton;

import com.torviria.widget.components.switches.VLoadingMoveBoolButton;

public final class LoadingSwitchCheckListener implements BbkMoveBoolButton.OnCheckedChangeListener {
    public final VLoadingMoveBoolButton.c holder;

    public LoadingSwitchCheckListener(VLoadingMoveBoolButton.c holder) {
        this.holder = holder;
    }

    @Override
    public final void onCheckedChanged(BbkMoveBoolButton buttonView, boolean isChecked) {
        VLoadingMoveBoolButton.d_2 listener = holder.val$a;
        if (listener != null) {
            listener.a(isChecked);
        }
    }
}
