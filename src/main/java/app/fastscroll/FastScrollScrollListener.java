/*
 * RecyclerView scroll listener that passes each vertical delta to the host's fast-scroll helper
 * and repositions it. After a pending request it also refreshes the helper once. When the host has
 * no helper yet, it runs the supplied task instead.
 */
package app.fastscroll;

import androidx.recyclerview.widget.RecyclerView;

public final class FastScrollScrollListener extends RecyclerView.OnScrollListener {
    public final ScrollerTask callback;
    public final RecyclerFastScrollHost host;

    public FastScrollScrollListener(RecyclerFastScrollHost host, ScrollerTask callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerFastScrollHost recyclerFastScrollHost = this.host;
        FastScrollHelper fastScrollHelper = recyclerFastScrollHost.fastScroll;
        if (fastScrollHelper != null) {
            fastScrollHelper.scrollOffset = dy;
            fastScrollHelper.updatePosition();
            if (recyclerFastScrollHost.pendingRefresh) {
                fastScrollHelper.refresh();
            }
        } else {
            this.callback.run();
        }
        // Cleared on every scroll event, whether or not a helper exists, so the first scroll after
        // a request consumes the pending refresh.
        recyclerFastScrollHost.pendingRefresh = false;
    }
}
