/*
 * Renders one address selection row either as the location entry, whose text follows the location
 * state, or as a region name with a selection divider and a drill-down arrow. Each bind attaches a
 * fresh AddressSelectClickListener, which reads the same item and the holder's presenter.
 */
package personalinfo;

import androidx.core.content.ContextCompat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import viewholder.BaseViewHolder;
import com.evmerel.account.R;
import com.evmerel.account.base.bean.Regions;
import com.evmerel.account.base.widget.ClickableTextView;
import com.evmerel.account.feature.info.adapter.visitable.AddressSelectionItemVisitable;
import com.evmerel.account.feature.info.presenter.AddressSelectionPresenter;

/**
 * nameView, divider, arrowView and presenter must be assigned before binding, since bindData and
 * the click listener dereference them without checks.
 */
public final class AddressSelectionViewHolder extends BaseViewHolder {
    public ClickableTextView nameView;
    public TextView divider;
    public ImageView arrowView;
    public AddressSelectionPresenter presenter;

    public AddressSelectionViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Object data) {
        AddressSelectionItemVisitable item = (AddressSelectionItemVisitable) data;
        boolean isLocationEntrance = item.kind == 0;
        if (isLocationEntrance) {
            nameView.setFollowColor(false);
            // Any state not listed, such as the default state, shows the get-location prompt; only
            // a completed lookup shows the region name.
            if (item.locationState == AddressSelectionItemVisitable.LocationState.LOCATION_STATE_LOADING) {
                nameView.setText(R.string.account_location_loading);
            } else if (item.locationState == AddressSelectionItemVisitable.LocationState.LOCATION_STATE_ERROR) {
                nameView.setText(R.string.account_location_error);
            } else if (item.locationState == AddressSelectionItemVisitable.LocationState.LOCATION_STATE_COMPLETED) {
                nameView.setText(item.regionName);
            } else {
                nameView.setText(R.string.account_get_location);
            }
            nameView.setTextColor(ContextCompat.getColor(nameView.getContext(), R.color.location_item_color));
            // Every visibility is set in both branches because holders are recycled between the
            // two kinds of row.
            arrowView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            nameView.setFollowColor(true);
            nameView.setText(item.regionName);
            nameView.setTextColor(ContextCompat.getColor(nameView.getContext(), R.color.address_item_color));
            if (item.selected) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
            Regions.RegionEntity region = item.region;
            // The arrow appears under the same condition, at least one child region, that makes
            // AddressSelectClickListener open the next level instead of returning.
            if (region == null || region.getChildRegions() == null || region.getChildRegions().size() <= 0) {
                arrowView.setVisibility(View.GONE);
            } else {
                arrowView.setVisibility(View.VISIBLE);
            }
        }
        itemView.setOnClickListener(new AddressSelectClickListener(this, item));
    }
}
