/*
 * Handles a click on one tab of an AddressDialog. A click on the tab that is already selected
 * returns at once. Otherwise the tab index is stored in the picker's selectedIndex, and every tab
 * is updated: its selected state, a bold or normal label, and whether its list is shown. For the
 * selected tab it refreshes the dividers, scrolls to the name chosen for that level, and posts a
 * TabSyncTask; without a LinearLayoutManager it refreshes the index alphabet directly.
 */
package address.picker;

import android.os.Handler;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.address.AddressSelection;
import app.tree.Item;

import java.util.List;

public final class TabClickListener implements View.OnClickListener {
    public final AddressDialog host;
    public final int index;

    public TabClickListener(AddressDialog host, int index) {
        this.host = host;
        this.index = index;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AddressSelection addressSelection = this.host.viewModel.picker;
        int selectedTab = this.index;
        if (addressSelection.selectedIndex == selectedTab) {
            return;
        }
        addressSelection.selectedIndex = selectedTab;
        String[] items = addressSelection.items;
        AddressDialog addressDialog = addressSelection.presenter;
        for (int i = 0; i < addressDialog.tabHolders.size(); i++) {
            AddressDialog.TabHolder tabHolder = addressDialog.tabHolders.get(i);
            Pair<RecyclerView, AddressIndexSource> pair = (Pair) addressDialog.recyclerViews.get(i);
            if (tabHolder != null && pair != null && pair.first != null) {
                // The 1 or 0 is also passed to setTypeface as the style, where 1 is Typeface.BOLD
                // and 0 is Typeface.NORMAL.
                int selected = i == selectedTab ? 1 : 0;
                tabHolder.container.setSelected(selected != 0);
                tabHolder.label.setTypeface(null, selected);
                pair.first.setVisibility(selected != 0 ? View.VISIBLE : View.GONE);
                if (selected != 0) {
                    ArrayMap<String, List<Item>> data = pair.second.getData();
                    addressDialog.updateDividerVisibility(pair.first);
                    if (pair.first.getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) pair.first.getLayoutManager();
                        // items[i] is the name picked at this level. A name with no match gives
                        // the list's item count as the position.
                        linearLayoutManager.scrollToPosition(pair.second.getPositionForItemName(items[i]));
                        // new Handler() uses the current thread's looper, so the task runs on a
                        // later pass, after the scroll request.
                        new Handler().post(new TabSyncTask(addressDialog, data, linearLayoutManager, pair));
                    } else {
                        addressDialog.indexView.updateAlphabet(data);
                    }
                }
            }
        }
    }
}
