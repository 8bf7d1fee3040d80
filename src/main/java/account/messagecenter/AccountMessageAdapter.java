/*
 * Adapter for the account message center list. Message rows are bound from deep-link message
 * items, and the finished and loading footers use their own item types. Before each bind the
 * adapter hands its activity to message holders; the row click listener reads it from there to
 * open pages.
 */
package account.messagecenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evmerel.account.feature.home.ui.AccountMessageCenterActivity;
import com.vivo.ic.BaseLib;

import feature.message.model.DeepLinkMessageItem;

import listitem.FinishedFooterItem;
import familyitem.FooterItem;
import viewholder.BaseViewHolder;
import itemtype.ItemTypeMapper;

import ui.recycler.BaseMessageAdapter;

public final class AccountMessageAdapter extends BaseMessageAdapter {
    public AccountMessageAdapter(ItemTypeMapper typeMapper) {
        super(typeMapper);
    }

    @Override
    public final void onBeforeBind(BaseViewHolder holder) {
        // Only message rows get the activity, and it is set on every bind because holders are
        // reused across positions.
        if(holder instanceof MessageItemViewHolder){
            ((MessageItemViewHolder) holder).activity = activity;
        }
    }

    @Override
    public final FooterItem createFinishedItem() {
        // The binds in EmptyItemViewHolder and PlaceholderViewHolder cast to FooterItem and
        // FinishedFooterItem, the types created by these two factories.
        return new FooterItem();
    }

    @Override
    public final FinishedFooterItem createLoadingItem() {
        return new FinishedFooterItem();
    }

    /**
     * Stays null until assigned; a null activity makes row clicks do nothing.
     */
    public AccountMessageCenterActivity activity;

    public static final class MessageItemViewHolder extends BaseViewHolder {

        public TextView titleView, subtitleView, contentView;
        public ImageView iconView;
        public ViewGroup actionContainer;
        public TextView actionView;
        public AccountMessageCenterActivity activity;

        public MessageItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public final void bind(Object item) {
            // Any item that is not a DeepLinkMessageItem throws ClassCastException here.
            DeepLinkMessageItem typedItem = (DeepLinkMessageItem) item;
            titleView.setText(typedItem.title);
            subtitleView.setText(typedItem.content);
            contentView.setText(typedItem.imageUrl);
            if (!TextUtils.isEmpty(typedItem.jumpUrl)) {
                // The icon shows only when jumpUrl is non-empty. Because the current drawable is
                // the placeholder, a reused row keeps its previous icon until the new one loads.
                iconView.setVisibility(View.VISIBLE);
                // Glide request: load the icon, keeping the current drawable as placeholder
                ((RequestBuilder) ((RequestBuilder) Glide.with(BaseLib.getContext())
                        .load(typedItem.jumpUrl)
                        .dontAnimate()).placeholder(iconView.getDrawable())).into(iconView);
            } else {
                // Set explicitly so a reused row does not keep an earlier item's icon visible.
                iconView.setVisibility(View.GONE);
            }
            // Rows with msgId 1 or 4 have no action area and no click; the listener is cleared
            // because a reused row could still hold one from an earlier item.
            if(typedItem.msgId == 4 || typedItem.msgId==1){
                actionContainer.setVisibility(View.GONE);
                itemView.setOnClickListener(null);
            }else{
                actionContainer.setVisibility(View.VISIBLE);
                actionView.setText(typedItem.time);
                itemView.setOnClickListener(new MessageItemClickListener(this, typedItem));
            }
        }
    }

    public static final class PlaceholderViewHolder extends BaseViewHolder {
        public PlaceholderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
        @Override
        public final void bind(Object item) {
            // The bind only casts, so a wrong item type fails here; there is nothing else to fill
            // in.
            FinishedFooterItem placeholderItem = (FinishedFooterItem) item;
        }
    }

    public static final class EmptyItemViewHolder extends BaseViewHolder {
        public EmptyItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
        @Override
        public final void bind(Object item) {
            // The bind only checks the item type by casting; the row shows nothing from the item.
            FooterItem emptyItem = (FooterItem) item;
        }
    }
}
