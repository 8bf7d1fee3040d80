/*
 * Lists remark suggestions from tips as text rows. Tapping a row hands its string to
 * RemarkClickListener, which fills the activity's remark field.
 */
package family.invite.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.evmerel.account.feature.family.ui.InviteMemberCommitActivity;

import viewholder.BaseViewHolder;

import java.util.ArrayList;

public final class TipsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    public final ArrayList<String> tips = new ArrayList<>();
    
    /**
     * Must be set for taps to have an effect; while it is null, RemarkClickListener does nothing.
     */
    public InviteMemberCommitActivity activity;
    
    
    @Override
    public int getItemCount() {
        return tips.size();
    }
    
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // An empty list or a position past the end returns early, leaving the row unbound and
        // without a new click listener.
        if (tips.isEmpty() || position >= tips.size()) {
            return;
        }
        BaseViewHolder tipViewHolder = (BaseViewHolder) holder;
        String string = tips.get(position);
        tipViewHolder.bind(string);
        // A new listener capturing this row's string replaces the earlier one on each bind.
        RemarkClickListener clickListener = new RemarkClickListener(this, tipViewHolder, string);
        tipViewHolder.itemView.setOnClickListener(clickListener);
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = androidx.emoji2.text.InflateTextHelpers.inflate(parent, R.layout.invite_commit_tips_item, parent, false);
        return new TipViewHolder(view);
    }
    
    /**
     * 列表中每条信息的viewHolder
     */
    public static final class TipViewHolder extends BaseViewHolder<String> {
        public final TextView tipView;
        
        public TipViewHolder(final View itemView) {
            super(itemView);
            tipView = itemView.findViewById(R.id.invite_tip_tv);
            
        }
        
        @Override
        public void bind(final String s) {
            tipView.setText(s);
        }
    }
}
