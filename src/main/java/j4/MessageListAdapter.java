/*
 * Maps message center list items to layout ids and creates a view holder for each layout id.
 * getLayoutId picks the layout by item class, getViewType passes that id through unchanged, and
 * createViewHolder compares it against the same R.layout constants. An unknown item yields layout
 * 0, which matches no branch and so produces a null holder.
 */
package j4;

import android.content.res.ColorStateList;

import androidx.core.content.ContextCompat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.torviria.core.utils.G2CornerUtil;
import com.torviria.widget.components.progress.VProgressBar;

import app.selector.ListSelectorDrawable;
import feature.message.model.DeepLinkMessageItem;
import viewholder.BaseViewHolder;
import itemtype.ItemTypeMapper;
import account.messagecenter.AccountMessageAdapter;
import listitem.FinishedFooterItem;
import familyitem.FooterItem;
import listitem.ListItem;

public final class MessageListAdapter extends ItemTypeMapper {

    @Override
    public final int getViewType(int dependFooterViewType) {
        // The view type is the layout id itself, which is why createViewHolder branches on
        // R.layout values.
        return dependFooterViewType;
    }
    @Override
    public final BaseViewHolder createViewHolder(int viewType, View itemView) {
        if (viewType == R.layout.account_message_list_item) {
            AccountMessageAdapter.MessageItemViewHolder holder = new AccountMessageAdapter.MessageItemViewHolder(itemView);
            holder.titleView = (TextView) itemView.findViewById(R.id.tv_account_msg_time);
            holder.subtitleView = (TextView) itemView.findViewById(R.id.tv_account_msg_title);
            holder.contentView = (TextView) itemView.findViewById(R.id.tv_account_msg_content);
            holder.iconView = (ImageView) itemView.findViewById(R.id.iv_account_msg_image);

            holder.actionContainer = (ViewGroup)itemView.findViewById(R.id.layout_account_msg_operator);
            holder.actionView = (TextView) itemView.findViewById(R.id.tv_account_msg_operator);

            ViewGroup mainContainer = (ViewGroup) itemView.findViewById(R.id.message_list_layout);
            // Layouts without this view skip the styling; when it exists, its background becomes a
            // selector whose normal color is the message card color.
            View contentView = itemView.findViewById(R.id.backj);
            if(contentView != null) {
                ListSelectorDrawable selectorDrawable = new ListSelectorDrawable(contentView.getContext());
                selectorDrawable.setNormalColor(ColorStateList.valueOf(ContextCompat.getColor(contentView.getContext(), R.color.message_card_background_color)));
                contentView.setBackground(selectorDrawable);
                // Clips the view's outline to a rounded rect with an 18 dp radius, converted to
                // pixels.
                G2CornerUtil.setViewOutLineG2RoundRect(contentView, FunctionUtils.dp2px(18.0F));
            }
            return holder;
        } else if (viewType == R.layout.account_message_footer_item) {
            AccountMessageAdapter.EmptyItemViewHolder footViewHolder = new AccountMessageAdapter.EmptyItemViewHolder(itemView);
            VProgressBar loadingView = (VProgressBar) itemView.findViewById(R.id.iv_loading);
            return footViewHolder;
        } else if (viewType == R.layout.account_message_footer_finished_item) {
            AccountMessageAdapter.PlaceholderViewHolder placeholderViewHolder = new AccountMessageAdapter.PlaceholderViewHolder(itemView);
            return placeholderViewHolder;
        }
        // Returned for any view type not produced by getLayoutId.
        return null;
    }


    @Override
    public final int getLayoutId(ListItem item) {
    
        // The checks run in order, so an item matching more than one class gets the first matching
        // layout.
        if (item instanceof DeepLinkMessageItem ) {
            return R.layout.account_message_list_item;
        }  else if (item instanceof FooterItem) {
            return R.layout.account_message_footer_item;
        }  else if (item instanceof FinishedFooterItem) {
            return R.layout.account_message_footer_finished_item;
        }
        // Resource ids are nonzero, so 0 matches none of the branches in createViewHolder.
        return 0;
    }
}
