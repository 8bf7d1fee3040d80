/*
 * Shows recommended family members either as home-page cards or as simple avatar rows, chosen once
 * by layoutMode. getItemViewType returns the layout resource for the mode, and onCreateViewHolder
 * inflates that id directly and attaches the presenter to each holder. submitList sets each
 * DetailItem's card position style, then provide diffs the new list against the current items
 * before copying it in. Taps on a card's body or its add button both report the click and pass the
 * member to the presenter's view.
 */
package family.invite.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.feature.family.presenter.InviteMemberRecommendPresenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torviria.widget.listitem.VListContent;
import com.vivo.ic.BaseLib;

import account.login.helper.MiscUtils;
import ui.recycler.MessageDiffCallback;
import familyitem.DetailItem;
import listitem.ListItem;
import collection.CollectionUtils;
import viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐成员列表适配器
 */
public final class RecommendAdapter extends RecyclerView.Adapter {

    /**
     * Current rows. provide refills this same instance, so DiffUtil's old list and the adapter
     * share it.
     */
    public ArrayList<ListItem> items = new ArrayList<>();

    /**
     * 1 selects the card layout and holders; any other value selects the simple row layout.
     */
    public final int layoutMode;
    public final InviteMemberRecommendPresenter presenter;

    public RecommendAdapter(InviteMemberRecommendPresenter presenter, int layoutMode) {
        this.presenter = presenter;
        this.layoutMode = layoutMode;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is a layout resource id, supplied by getItemViewType.
        View itemView = androidx.emoji2.text.InflateTextHelpers.inflate(parent, viewType, parent, false);
        BaseViewHolder holder;
        if (layoutMode == 1) {
            CardViewHolder cardHolder = new CardViewHolder(itemView);
            holder = cardHolder;
            cardHolder.presenter = presenter;
            cardHolder.content = itemView.findViewById(R.id.recommend_list_item);
        } else {
            SimpleViewHolder textHolder = new SimpleViewHolder(itemView);
            holder = textHolder;
            textHolder.presenter = presenter;
            textHolder.rootView = itemView;
            // findView is the base holder's view lookup. The simple row also gets touch feedback,
            // while card rows take clicks through their VListContent.
            textHolder.avatarView = (CircleImageView) holder.findView(R.id.recommend_avatar);
            textHolder.nameView = (TextView) holder.findView(R.id.name_text);
            textHolder.fromView = (TextView) holder.findView(R.id.from_text);
            MiscUtils.applyTouchFeedback(itemView);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        if (layoutMode == 1) {
            return R.layout.recommend_home_member_item;
        }
        return R.layout.recommend_member_item;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        // Null items are skipped, leaving the holder's previous content.
        if (items != null && items.size() > 0) {
            ListItem item = items.get(position);
            if (item != null) {
                holder.bind(item);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    
    /**
     * Mutates the given items' status and then hands the same list to provide. The list must be an
     * ArrayList, since it is cast to one. With three DetailItems the statuses become 2, 4 and 3.
     * Entries that are not DetailItem keep their status but still take a position, so with
     * [Detail, other, Detail] the first gets 2 and the last 3.
     */
    public void submitList(final List<ListItem> items) {
        if (!CollectionUtils.isEmpty(items)) {
            // 按位置设置卡片样式：1 单个，2 首个，3 末个，4 中间
            ArrayList<ListItem> list = (ArrayList<ListItem>) items;
            if (list.size() == 1) {
                ListItem item = list.get(0);
                if (item instanceof DetailItem) {
                    DetailItem detailItem = (DetailItem) item;
                    detailItem.status = 1;
                }
            } else {
                for (int i = 0; i < list.size(); i++) {
                    ListItem item = list.get(i);
                    if (item instanceof DetailItem) {
                        DetailItem detailItem = (DetailItem) item;
                        if (i == 0) {
                            detailItem.status = 2;
                        } else if (i == list.size() - 1) {
                            detailItem.status = 3;
                        } else {
                            detailItem.status = 4;
                        }
                    }
                }
            }
            
        }
        provide(items);
    }

    private void provide(final List<ListItem> items) {
        // The diff is computed before this.items is cleared, because the callback is given
        // this.items as the old list. Clearing first would diff against an empty list.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new MessageDiffCallback(this.items, items));
        this.items.clear();
        if (this.items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items.addAll(items);
        }
        // Dispatching after the copy lets RecyclerView apply inserts, removes and changes against
        // the new contents.
        diffResult.dispatchUpdatesTo(this);
    }
    
    /**
     * 首页推荐家庭卡片
     */
    public final static class CardViewHolder extends BaseViewHolder<DetailItem> {

        /**
         * Status 0 is this default; bindContent applies a card style only when status is above it.
         */
        public static final int CARD_DEFAULT_STYLE = 0;

        public InviteMemberRecommendPresenter presenter;
        public VListContent content;
        public CardViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Shared card binding: style, round avatar icon, title, subtitle and the custom add-button
         * widget, in that order. bind looks the widget up afterwards, so it must be set here
         * first.
         */
        public static void bindContent(DetailItem item, VListContent content, Context context) {
            if (item.status > 0) {
                content.setCardStyle(item.status);
            }
            // A fresh CircleImageView replaces the icon view on every bind, so the avatar is
            // loaded into the new view returned by getIconView.
            content.setCustomIconView(new CircleImageView(context));
            content.setIconSize(36);
            ImageView iconView = content.getIconView();
            if (iconView != null) {
                ((RequestBuilder) Glide.with(BaseLib.getContext()).load(item.avatar)
                        .placeholder(R.drawable.account_icon_svg)).into(iconView);
            }

            // The invitee remark wins over the nickname; an empty or null remark falls back to
            // nickName.
            String title = item.inviteeRemark;
            if (!TextUtils.isEmpty(title)) {
                content.setTitle(title);
            } else {
                content.setTitle(item.nickName);
            }
            // inviteFromType "1" or "2" shows where the recommendation comes from. Other values
            // leave the subtitle untouched.
            if ("1".equals(item.inviteFromType)) {
                content.setSubtitle(item.inviteFrom);
            } else if ("2".equals(item.inviteFromType)) {
                content.setSubtitle(item.inviteFrom);
            }

            content.setCustomWidgetView(R.layout.recommend_home_member_btn);
        }


        @Override
        public void bind(DetailItem item) {
            if (item != null) {
                Context context = itemView.getContext();
                VListContent content = this.content;
                bindContent(item, content, context);
                // The widget comes from recommend_home_member_btn set in bindContent. If it is
                // absent, only the card body is clickable.
                View widgetView = content.getCustomWidget();
                if (widgetView != null) {
                    // Button and body use separate listener classes. Both report the click with
                    // inviteFromType and pass the member to the presenter's view.
                    widgetView.setOnClickListener(new RecommendButtonClickListener(this, item));
                }
                content.setOnClickListener(new RecommendItemClickListener(this, item));
            }
        }
    }

    /**
     * 文本显示模式 ViewHolder
     */
    public final static class SimpleViewHolder extends BaseViewHolder<DetailItem> {
        public CircleImageView avatarView;
        public TextView nameView;
        public TextView fromView;
        public InviteMemberRecommendPresenter presenter;
        public View rootView;
        public SimpleViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(DetailItem item) {
            if (item != null) {
                ((RequestBuilder) Glide.with(BaseLib.getContext())
                        .load(item.avatar)
                        .placeholder(R.drawable.account_icon_svg))
                        .into(avatarView);
                String title = item.inviteeRemark;
                if (!TextUtils.isEmpty(title)) {
                    nameView.setText(title);
                } else {
                    nameView.setText(item.nickName);
                }
                if ("1".equals(item.inviteFromType)) {
                    fromView.setText(item.inviteFrom);
                } else if ("2".equals(item.inviteFromType)) {
                    fromView.setText(item.inviteFrom);
                } else {
                    // Other types clear the text, so a recycled row does not keep the previous
                    // member's source.
                    fromView.setText("");
                }
                // Sizes are reset on each bind and then capped at level 3 by limitFontSize.
                nameView.setTextSize(14);
                fromView.setTextSize(11);
                FontSizeUtils.limitFontSize(rootView.getContext(), nameView, 3);
                FontSizeUtils.limitFontSize(rootView.getContext(), fromView, 3);
                // The whole row is the tap target here, unlike card mode with its separate button.
                rootView.setOnClickListener(new InviteRecommendClickListener(this, item));
            }
        }
    }
}
