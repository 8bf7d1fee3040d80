/*
 * Displays guide cards from the cards list, each inflated from invite_guide_card_item and bound by
 * FamilyCardViewHolder.bindData. Callers fill cards and notify the adapter themselves.
 */
package family.invite.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.FunctionUtils;

import app.family.message.FamilyCardViewHolder;
import familyitem.RangeItem;

import java.util.ArrayList;

public final class GuideCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    public final ArrayList<RangeItem> cards = new ArrayList<>();
    
    @Override
    public int getItemCount() {
        return cards.size();
    }
    
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns FamilyCardViewHolder.
        FamilyCardViewHolder familyCardViewHolder = (FamilyCardViewHolder) holder;
        RangeItem rangeItem = cards.get(position);
        familyCardViewHolder.bindData(rangeItem);
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View itemView = androidx.emoji2.text.InflateTextHelpers.inflate(parent, R.layout.invite_guide_card_item, parent, false);
        TextView title = itemView.findViewById(R.id.family_card_title);
        // Title and tips are looked up with null checks, so a layout lacking either id still
        // inflates. The title gets text weight 70, and both are capped by limitFontSize at level
        // 3.
        if (title != null) {
            FunctionUtils.setTextWeight(title, 70);
            FontSizeUtils.limitFontSize(itemView.getContext(), title, 3);
        }
        TextView familyDesc = itemView.findViewById(R.id.family_card_tips);
        if (familyDesc != null) {
            FontSizeUtils.limitFontSize(itemView.getContext(), familyDesc, 3);
        }
        return new FamilyCardViewHolder(itemView);
    }
}
