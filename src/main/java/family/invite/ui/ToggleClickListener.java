/*
 * Flips the check box of the SelectAdapter holder it was built with, wherever this listener is
 * attached.
 */
package family.invite.ui;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {
    public final SelectAdapter.SelectViewHolder holder;

    public ToggleClickListener(SelectAdapter.SelectViewHolder selectViewHolder) {
        this.holder = selectViewHolder;
    }

    @Override
    public final void onClick(View view) {
        this.holder.checkBox.toggle();
    }
}
