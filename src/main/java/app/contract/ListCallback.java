/*
 * Callback for a loaded ArrayList and for a selected DetailItem.
 */
package app.contract;

import java.util.ArrayList;

import familyitem.DetailItem;

public interface ListCallback {
    void onListLoaded(ArrayList arrayList);

    void onMemberSelected(DetailItem detailItem);
}
