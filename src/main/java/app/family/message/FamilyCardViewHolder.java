/*
 * Binds a RangeItem to a card with an image, a title and a tips line, treating the item's end,
 * step and limit fields as resource ids for those three views.
 */
package app.family.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import viewholder.BaseViewHolder;
import com.evmerel.account.R;
import familyitem.RangeItem;

public final class FamilyCardViewHolder extends BaseViewHolder<RangeItem> {
    public ImageView cardImage;
    public TextView titleView;
    public TextView tipsView;

    public FamilyCardViewHolder(View itemView) {
        super(itemView);
        if (itemView != null) {
            cardImage = itemView.findViewById(R.id.family_card_img);
            titleView = itemView.findViewById(R.id.family_card_title);
            tipsView = itemView.findViewById(R.id.family_card_tips);
        }
    }

    @Override
    public void bindData(RangeItem data) {
        // Zero counts as unset and null data skips everything, so the view keeps what it showed
        // before; a recycled card bound to an item with step 0 still shows the previous title.
        if (data != null && data.end != 0 && cardImage != null) {
            cardImage.setImageResource(data.end);
        }
        if (data != null && data.step != 0 && titleView != null) {
            titleView.setText(data.step);
        }
        if (data != null && data.limit != 0 && tipsView != null) {
            tipsView.setText(data.limit);
        }
    }
}
