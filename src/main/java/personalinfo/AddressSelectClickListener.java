/*
 * Decides what a tap on an address selection row does: drill into the next address level, return
 * the chosen name to the calling page, or start a location request. It reads the row's kind,
 * region and location state and acts through the holder's presenter and its activity.
 */
package personalinfo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evmerel.account.base.bean.Regions;
import com.evmerel.account.base.hardware.AccountLocationManager;
import com.evmerel.account.feature.info.adapter.visitable.AddressSelectionItemVisitable;
import com.evmerel.account.feature.info.ui.AddressSelectionActivity;

public final class AddressSelectClickListener implements View.OnClickListener {
    public final AddressSelectionViewHolder holder;
    public final AddressSelectionItemVisitable item;

    public AddressSelectClickListener(AddressSelectionViewHolder holder, AddressSelectionItemVisitable item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // kind 0 is the location entry, kind 1 an address that may have sub-regions
        boolean isLocationEntrance = item.kind == 0;
        if (!isLocationEntrance) {
            if (item.kind == 1) {
                Regions.RegionEntity region = item.region;
                // Drill-down needs a region with at least one child; a kind-1 row without children
                // falls through and returns its name like any other row.
                if (region != null && region.getChildRegions() != null && region.getChildRegions().size() > 0) {
                    AddressSelectionActivity activity = holder.presenter.activity;
                    if (activity != null) {
                        Regions.RegionEntity selected = item.region;
                        activity.currentAddress = selected.getRegionName();
                        // The next page uses the AddressType constant one ordinal above the
                        // current one, so the current type must not be the last constant; ordinal
                        // 1, for example, opens the page for ordinal 2, with request code 0.
                        AddressSelectionActivity.startForResult(activity,
                                AccountLocationManager.AddressType.values()[activity.addressType.ordinal() + 1],
                                activity.lastAddress, selected, 0);
                    }
                    return;
                }
            }
            Activity activity = holder.presenter.activity;
            if (activity != null) {
                // The name goes back under the "address" extra with RESULT_OK and the page closes;
                // any kind other than 0 or 1 also ends here.
                Intent intent = new Intent();
                intent.putExtra("address", item.originalName);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
            return;
        }
        AddressSelectionItemVisitable.LocationState state = item.locationState;
        // While the location is loading, neither branch matches and the tap is ignored.
        if (state != AddressSelectionItemVisitable.LocationState.LOCATION_STATE_COMPLETED) {
            if (state == AddressSelectionItemVisitable.LocationState.LOCATION_STATE_DEFAULT
                    || state == AddressSelectionItemVisitable.LocationState.LOCATION_STATE_ERROR) {
                holder.presenter.requestLocation(true);
            }
        } else {
            Activity activity = holder.presenter.activity;
            if (activity != null) {
                Intent intent = new Intent();
                intent.putExtra("address", item.originalName);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }
}
