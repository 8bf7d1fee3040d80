/*
 * Backs a list of guide cards with a public ArrayList that callers fill directly. Every position
 * inflates the same card layout into a FamilyCardViewHolder, which renders the RangeItem at that
 * position.
 */
package family.invite.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import app.family.message.FamilyCardViewHolder;
import familyitem.RangeItem;

import java.util.ArrayList;

public final class FamilyGuideCardAdapter extends RecyclerView.Adapter {
    /**
     * Nothing here notifies the adapter when this list changes; getItemCount simply reads its live
     * size.
     */
    public final ArrayList<RangeItem> cards = new ArrayList<>();

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.family_guide_card_item, parent, false);
        return new FamilyCardViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FamilyCardViewHolder) holder).bind(cards.get(position));
    }
}
