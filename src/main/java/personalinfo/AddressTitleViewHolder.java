/*
 * Binds a TitleItem as a section header of the address list, choosing the text color by the item's
 * id and showing the divider only for clickable items; data of any other type fails the cast.
 */
package personalinfo;

import androidx.core.content.ContextCompat;

import android.view.View;
import android.widget.TextView;

import viewholder.BaseViewHolder;
import app.profile.item.TitleItem;
import com.evmerel.account.R;

public final class AddressTitleViewHolder extends BaseViewHolder {
    public TextView titleView;
    public View divider;

    public AddressTitleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Object data) {
        TitleItem item = (TitleItem) data;
        // Id 0 gets the location title color; every other id gets the address title color.
        if (item.itemId == 0) {
            titleView.setTextColor(ContextCompat.getColor(titleView.getContext(), R.color.location_title_color));
        } else {
            titleView.setTextColor(ContextCompat.getColor(titleView.getContext(), R.color.address_title_color));
        }
        if (item.clickable) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
        titleView.setText(item.title);
    }
}
