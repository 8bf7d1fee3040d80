/*
 * Scroll listener for one level's list that updates the dialog's divider on every scroll and,
 * while the user drags or flings, moves the index highlight to the section of the first visible
 * row.
 */
package address.picker;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class TabScrollListener extends RecyclerView.OnScrollListener {
    public final AddressDialog dialog;
    public final LinearLayoutManager manager;
    public final AddressListAdapter adapter;
    /**
     * Last state from onScrollStateChanged; starts idle.
     */
    public int scrollState = RecyclerView.SCROLL_STATE_IDLE;

    public TabScrollListener(AddressDialog dialog, LinearLayoutManager manager, AddressListAdapter hotAddressAdapter) {
        super();
        this.dialog = dialog;
        this.manager = manager;
        this.adapter = hotAddressAdapter;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        scrollState = newState;
    }

    @Override
    public final void onScrolled(RecyclerView listView, int dx, int dy) {
        dialog.updateDividerVisibility(listView);
        // Scrolls reported while idle, such as from scrollToPosition, skip the index sync.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        AddressDialog.syncTabWithScroll(dialog, manager, adapter);
    }
}
