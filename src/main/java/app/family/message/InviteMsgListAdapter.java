/*
 * Displays invitation messages in a RecyclerView. setItems replaces the adapter's own list and
 * redraws everything. Each item's type() serves as the view type and is inflated directly as a
 * layout resource. Binding fills an InviteMsgViewHolder, toggles the selection background from
 * mSelected, and attaches a tap listener that updates the selection through itemActionListener.
 * The holder fills its name text only after layout, through AccountNameLayoutListener.
 */
package app.family.message;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.BreakTextView;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.base.widget.ShadowBackgroundDrawable;
import com.evmerel.account.feature.family.adapter.visitable.InviteMsgItem;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import viewholder.BaseViewHolder;
import action.InviteMsgActionListener;
import listitem.ListItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class InviteMsgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Entries are cast to InviteMsgItem when bound, so the list must hold only those.
     */
    public final ArrayList items = new ArrayList();
    /**
     * Assigned from outside; while it is null, taps on cards do nothing.
     */
    public InviteMsgActionListener itemActionListener;

    @Override
    public final int getItemCount() {
        VLog.i("InviteMsgListAdapter", "getItemCount()");
        ArrayList list = items;
        return list != null ? list.size() : 0;
    }

    @Override
    public final int getItemViewType(int i) {
        DeviceCodeLogUtils.logInfo(i, "getItemViewType()", "InviteMsgListAdapter");
        ArrayList list = items;
        if (list == null || list.size() <= 0) {
            return 0;
        }
        ListItem listItem = (ListItem) list.get(i);
        if (listItem != null) {
            return listItem.type();
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
        VLog.i("InviteMsgListAdapter", "onBindViewHolder()");
        ArrayList list = items;
        if (list != null && list.size() > 0) {
            InviteMsgItem item = (InviteMsgItem) list.get(i);
            VLog.i("InviteMsgListAdapter", "onBindViewHolder()，inviteMsgItem=" + item);
            if (item != null) {
                baseViewHolder.bind(item);
                // logs the holder's adapter position next to the bound position
                androidx.appcompat.widget.RequestParamTextHelpers.logTwoValues(
                        baseViewHolder.getAdapterPosition(), i, "adapterPosition=", ",position=", "InviteMsgListAdapter");
                // The background is set both ways on every bind, so a recycled card never keeps
                // another item's highlight.
                if (item.mSelected) {
                    baseViewHolder.itemView.findViewById(R.id.ll_select_bg).setVisibility(View.VISIBLE);
                } else {
                    baseViewHolder.itemView.findViewById(R.id.ll_select_bg).setVisibility(View.GONE);
                }
                VLog.i("InviteMsgListAdapter", "mRefuseAll=false");
                // A new listener on each bind holds this holder and the current item.
                baseViewHolder.itemView.setOnClickListener(new InviteMsgItemClickListener(this, baseViewHolder, item));
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        VLog.i("InviteMsgListAdapter", "onCreateViewHolder()");
        // The view type i is inflated as a layout id, so every item's type() must return a layout
        // resource.
        View inflate =
                LayoutInflater.from(viewGroup.getContext())
                        .inflate(i, viewGroup, false);
        InviteMsgViewHolder inviteMsgViewHolder = new InviteMsgViewHolder(inflate);
        // The five slots are added in order, so slot n shows the avatar at index n of the item's
        // list.
        inviteMsgViewHolder.avatarViews = new ArrayList();
        inviteMsgViewHolder.container = inflate.findViewById(R.id.ll_invite_msg_layout);
        inflate.findViewById(R.id.ll_select_bg);
        inviteMsgViewHolder.nameText = inflate.findViewById(R.id.tv_account_name);
        inviteMsgViewHolder.timeText = inflate.findViewById(R.id.tv_invite_time);
        CircleImageView imageView1 = inflate.findViewById(R.id.civ_invite_img_1);
        CircleImageView imageView2 = inflate.findViewById(R.id.civ_invite_img_2);
        CircleImageView imageView3 = inflate.findViewById(R.id.civ_invite_img_3);
        CircleImageView imageView4 = inflate.findViewById(R.id.civ_invite_img_4);
        CircleImageView imageView5 = inflate.findViewById(R.id.civ_invite_img_5);
        // This is the "more" image, shown when an item has over five avatars.
        inviteMsgViewHolder.avatarView = inflate.findViewById(R.id.civ_invite_img_more);
        inviteMsgViewHolder.avatarViews.add(imageView1);
        inviteMsgViewHolder.avatarViews.add(imageView2);
        inviteMsgViewHolder.avatarViews.add(imageView3);
        inviteMsgViewHolder.avatarViews.add(imageView4);
        inviteMsgViewHolder.avatarViews.add(imageView5);
        return inviteMsgViewHolder;
    }

    /**
     * The list must be non-null, since its size is logged first. Entries added to or removed from
     * the caller's list later are not seen until setItems runs again. Changes to the item objects
     * themselves show on the next bind.
     */
    public final void setItems(List<InviteMsgItem> list) {
        VLog.i("InviteMsgListAdapter", "setUserDecList()" + list.size());
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public static final class InviteMsgViewHolder extends BaseViewHolder {
        public TextView timeText;
        public BreakTextView nameText;
        public CircleImageView avatarView;
        public RelativeLayout container;
        public ArrayList avatarViews;

        @Override
        public final void bind(Object object) {
            InviteMsgItem inviteMsgItem = (InviteMsgItem) object;
            VLog.i("InviteMsgListAdapter", "bindViewData(),InviteMsgItem=" + inviteMsgItem);
            if (inviteMsgItem == null) {
                return;
            }
            // A listener is added on each bind; after the next layout pass it sets the name text
            // and removes itself.
            nameText.getViewTreeObserver().addOnGlobalLayoutListener(new AccountNameLayoutListener(this, inviteMsgItem));
            // formatTimeUnit receives the time type first and the invite time second.
            String formatTime = FunctionUtils.formatTimeUnit(inviteMsgItem.mTimeType, inviteMsgItem.mInviteTime);
            timeText.setText(formatTime);

            int color = BaseLib.getContext().getResources().getColor(R.color.color_account_ff_shadow);
            int dp1 = FunctionUtils.dp2px(15.0f);
            int color2 = BaseLib.getContext().getResources().getColor(R.color.message_card_shadow_background_color);
            int dp2 = FunctionUtils.dp2px(10.0f);
            ShadowBackgroundDrawable.applyShadow(container, color, dp1, color2, dp2);

            // Every slot and the "more" image are reset and hidden first, so a recycled card shows
            // none of the previous item's avatars. A null or empty avatar list returns with them
            // all hidden.
            ArrayList arrayList = avatarViews;
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                CircleImageView imageView = (CircleImageView) it.next();
                imageView.setBackground(BaseLib.getContext().getResources().getDrawable(R.drawable.account_default_avatar));
                imageView.setVisibility(View.GONE);
            }
            avatarView.setVisibility(View.GONE);

            List<String> avatarList = inviteMsgItem.mAvatarList;
            if (avatarList == null || avatarList.size() <= 0) {
                return;
            }
            int size = avatarList.size();
            // At most five URLs are read. Example: seven URLs with index 2 empty show slots 0, 1,
            // 3 and 4, leave slot 2 hidden, and show the "more" image because 7 is over 5.
            int min = Math.min(size, 5);
            for (int i = 0; i < min; i++) {
                String avatarUrl = avatarList.get(i);
                if (!TextUtils.isEmpty(avatarUrl) && i < arrayList.size()) {
                    CircleImageView imageView = (CircleImageView) arrayList.get(i);
                    imageView.setVisibility(View.VISIBLE);
                    ((RequestBuilder) Glide.with(BaseLib.getContext())
                            .load(avatarUrl)
                            .dontAnimate()).into(imageView);
                }
            }
            // The check uses the full list size, not the number of avatars shown.
            if (size > 5) {
                avatarView.setVisibility(View.VISIBLE);
            }
        }

        public InviteMsgViewHolder(View view) {
            super(view);
        }
    }
}
