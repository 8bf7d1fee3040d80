/*
 * Runnable that rebuilds the dialog's alphabet index from one level's item map, then highlights
 * the section of the first visible row through manager.
 */
package address.picker;

import android.util.ArrayMap;
import android.util.Pair;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class TabSyncTask implements Runnable {
    public final AddressDialog dialog;
    public final ArrayMap map;
    public final LinearLayoutManager manager;
    public final Pair pair;

    public TabSyncTask(AddressDialog dialog, ArrayMap map, LinearLayoutManager manager, Pair pair) {
        this.dialog = dialog;
        this.map = map;
        this.manager = manager;
        this.pair = pair;
    }

    @Override
    public final void run() {
        dialog.indexView.updateAlphabet(map);
        // The pair's second element must be the list's AddressIndexSource, as in recyclerViews.
        AddressIndexSource value = (AddressIndexSource) pair.second;
        AddressDialog.syncTabWithScroll(dialog, manager, value);
    }
}
