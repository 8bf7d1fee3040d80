/*
 * Shows followable family members with a name, an optional masked account, an avatar and a
 * checkbox. Check state lives on each FollowableListItem. Bind copies mIsChecked into the
 * checkbox, and SelectCheckListener writes changes back and asks the dialog to refresh its send
 * button.
 */
package family.invite.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.feature.family.bean.FollowableListRspBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.ic.BaseLib;

import family.dialog.FollowFamilyMemberDialog;

import java.util.ArrayList;
import java.util.Locale;

public final class SelectAdapter extends RecyclerView.Adapter<SelectAdapter.SelectViewHolder> {

    /**
     * Must be set before the list is shown, since getItemCount and binding read it without a null
     * check.
     */
    public ArrayList<FollowableListRspBean.FollowableListItem> items;

    public FollowFamilyMemberDialog listener;
    @NonNull
    @Override
    public SelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SelectViewHolder(androidx.emoji2.text.InflateTextHelpers.inflate(parent, R.layout.view_follow_select_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SelectViewHolder holder, int position) {
        // A null item skips binding, leaving the recycled row's old views and listeners.
        FollowableListRspBean.FollowableListItem item = items.get(position);
        if (item != null) {
            ToggleClickListener clickListener = new ToggleClickListener(holder);
            holder.itemView.setOnClickListener(clickListener);
            String remark = item.mRemark;
            holder.nameView.setText(remark);
            // Rows without an account hide the account line instead of showing empty text.
            if (TextUtils.isEmpty(item.mEncryptAccount)) {
                holder.phoneView.setVisibility(View.GONE);
            } else {
                holder.phoneView.setText(item.mEncryptAccount);
                holder.phoneView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.mEncryptAccount)) {
                    // 为读屏朗读添加字母与数字的播报标记
                    String preLan = "[n1]";
                    // The speech marker depends on the system language: [n3] for English, [n1]
                    // otherwise.
                    String currentLan = androidx.recyclerview.widget.ConfigLogHelpers.systemConfiguration().locale.getLanguage();
                    if (Locale.ENGLISH.getLanguage().equals(currentLan)) {
                        preLan = "[n3]";
                    }
                    String accountsDesc = item.mEncryptAccount;
                    try {
                        // Runs of two or more letters get an [h1] prefix, and runs of two or more
                        // digits get the language marker. In a non-English locale abc1234 becomes
                        // [h1]abc[n1]1234, while single letters or digits stay as they are.
                        accountsDesc = accountsDesc.replaceAll("([a-zA-Z]{2,})", "[h1]$1");
                        accountsDesc = accountsDesc.replaceAll("([0-9]{2,})", preLan + "$1");
                    } catch (Exception e) {
                    }
                    holder.phoneView.setContentDescription(accountsDesc);
                }
            }

            boolean isChecked = item.mIsChecked;
            holder.checkBox.setChecked(isChecked);

            // With no avatar URL, the pending Glide load is cleared and the image emptied, so a
            // recycled row cannot show another member's picture.
            if (!TextUtils.isEmpty(item.mAvatar)) {
                ((RequestBuilder) Glide.with(BaseLib.getContext()).load(item.mAvatar).dontAnimate()).into(holder.avatarView);
            } else {
                Glide.with(BaseLib.getContext()).clear(holder.avatarView);
                holder.avatarView.setImageDrawable(null);
            }
            // The check listener is attached after setChecked and looks the item up by adapter
            // position when it fires.
            SelectCheckListener checkListener = new SelectCheckListener(holder);
            holder.checkBox.setOnCheckedChangeListener(checkListener);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * holder 内部类
     */
    public final class SelectViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView phoneView;
        public final CircleImageView avatarView;
        public final VCheckBox checkBox;
        /**
         * Gives listeners that hold only the holder access to the adapter's items and dialog.
         */
        final SelectAdapter adapter = SelectAdapter.this;
        public SelectViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_followable_name);
            phoneView = itemView.findViewById(R.id.tv_followable_phone);
            avatarView = itemView.findViewById(R.id.tv_followable_avatar);
            checkBox = itemView.findViewById(R.id.vcb_select);
        }
    }
}
