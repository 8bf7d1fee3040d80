/*
 * Lists remark tags as tappable text rows. Each bind attaches a new RemarkTagClickListener
 * carrying the holder and its item, and the listener reaches back through the holder to this
 * adapter's dialog field. Both items and dialog are public and are assigned from outside.
 */
package family.invite.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.emoji2.text.InflateTextHelpers;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listeners.VerifyResultListener;

import com.evmerel.account.R;
import com.evmerel.account.feature.family.bean.RemarkTagItemBean;

import java.util.ArrayList;

public final class RemarkTagAdapter extends RecyclerView.Adapter<RemarkTagAdapter.RemarkTagViewHolder> {

    public ArrayList items;
    public VerifyResultListener dialog;

    @Override
    public int getItemCount() {
        // items must be set before the adapter is attached, because it is read here without a null
        // check.
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RemarkTagViewHolder holder, int position) {
        RemarkTagItemBean item = (RemarkTagItemBean) items.get(position);
        // A null entry leaves the row with its previous text and click listener.
        if (item != null) {
            String mRemark = item.mRemark;
            TextView remarkText = holder.remarkText;
            remarkText.setText(mRemark);
            // A new listener on every bind ties the click to the item shown now, so a recycled row
            // reports its current tag.
            remarkText.setOnClickListener(new RemarkTagClickListener(
                    holder,
                    item
            ));
        }

    }

    @NonNull
    @Override
    public RemarkTagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated through InflateTextHelpers with the parent as root and without attaching, as
        // RecyclerView requires.
        View layout = InflateTextHelpers.inflate(parent, R.layout.remark_tag_item, parent, false);
        return new RemarkTagViewHolder(layout);
    }

    public final class RemarkTagViewHolder
            extends RecyclerView.ViewHolder {
        public final TextView remarkText;
        // Owning adapter, read by the click listener
        final RemarkTagAdapter adapter = RemarkTagAdapter.this;

        public RemarkTagViewHolder(@NonNull View itemView) {
            super(itemView);
            remarkText = itemView.findViewById(R.id.tv_remark);
        }
    }
}
