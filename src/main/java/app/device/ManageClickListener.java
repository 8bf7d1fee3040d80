/*
 * Handles clicks on a header's tips icon. The first click creates the tips popup and stores it in
 * the holder, and later clicks reuse it. Every click is then passed on to the holder's listener
 * when one is set.
 */
package app.device;

import android.view.View;

import com.evmerel.account.R;

import lorvovio.ToolLorvoVio;

public final class ManageClickListener implements View.OnClickListener {
    public final DeviceManageAdapter.HeaderViewHolder holder;

    public ManageClickListener(DeviceManageAdapter.HeaderViewHolder headerViewHolder) {
        this.holder = headerViewHolder;
    }

    @Override
    public final void onClick(View view) {
        if (this.holder.popupMenu == null) {
            this.holder.popupMenu = new ToolLorvoVio(this.holder.itemView.getContext());
            this.holder.popupMenu.setTipsText(this.holder.itemView.getContext().getString(R.string.watch_device_list_title_tips));
            this.holder.popupMenu.setArrowGravityCompat(83);
            this.holder.popupMenu.setOnDismissListener(new PopupDismissListener());
        }
        // Skips showTipsAdaptive while the popup is already up, but the click still reaches the listener
        // below.
        if (!this.holder.popupMenu.isShowing()) {
            // The popup is anchored to the header icon with an offset of (0, -30).
            this.holder.popupMenu.showTipsAdaptive(this.holder.icon, 0, -30);
        }
        if (this.holder.listener != null) {
            this.holder.listener.onClick(view);
        }
    }
}
