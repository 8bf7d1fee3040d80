/*
 * Runnable that makes the held view holder's item view send a hover-enter accessibility event when
 * run; AvatarLibraryClickListener posts it after a selection.
 */
package avatar.picker;

import viewholder.BaseViewHolder;

public final class AccessibilityFocusRunnable implements Runnable {
    public final BaseViewHolder holder;

    public AccessibilityFocusRunnable(BaseViewHolder baseViewHolder) {
        this.holder = baseViewHolder;
    }

    @Override
    public final void run() {
        // 128: AccessibilityEvent.TYPE_VIEW_HOVER_ENTER
        this.holder.itemView.sendAccessibilityEvent(128);
    }
}
