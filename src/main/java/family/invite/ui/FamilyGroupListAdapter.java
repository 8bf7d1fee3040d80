/*
 * Renders the family group list. Each ListItem asks the FamilyGroupLayoutProvider for a layout
 * resource id, which serves as the view type. onCreateViewHolder inflates that layout and builds
 * the matching holder: a member row, a group title with an invite action, a blank row, a
 * message-action button, a spacer or a plain text row. Every holder shares the presenter given to
 * the constructor, and onBindViewHolder forwards each non-null entry to the holder's bind. The
 * items list is kept by reference, so the caller changes it and then notifies the adapter.
 */
package family.invite.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.family.message.FamilyGroupBlankViewHolder;
import app.family.message.FamilyGroupDealMsgViewHolder;
import app.family.message.FamilyGroupLayoutProvider;
import app.family.message.FamilyGroupListMemberViewHolder;
import app.family.message.GroupTitleViewHolder;
import app.family.message.SpacerViewHolder;
import app.family.message.TextItemViewHolder;
import app.switchui.CommonUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.base.widget.SymbolIconUtils;
import com.evmerel.account.feature.family.presenter.FamilyGroupListPresenter;
import com.torviria.widget.button.VButton;
import com.torviria.widget.listitem.VListContent;
import com.vivo.ic.BaseLib;

import viewholder.BaseViewHolder;
import listitem.ListItem;
import tint.ColorTintUtils;

import java.util.ArrayList;

public final class FamilyGroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ArrayList items;
    public final FamilyGroupLayoutProvider typeHelper;
    public final FamilyGroupListPresenter presenter;

    public FamilyGroupListAdapter(@NonNull ArrayList items,
                                  @NonNull FamilyGroupListPresenter presenter) {
        this.items = items;
        // Each adapter creates its own layout provider, which is consulted only through
        // ListItem.type.
        typeHelper = new FamilyGroupLayoutProvider();
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // An index is read only when the list is non-empty, so an empty list never reaches
        // items.get.
        ListItem item = items != null && items.size() > 0 ? (ListItem) items.get(position) : null;
        // An empty list or a null entry is shown as a blank row.
        return item != null ? item.type(typeHelper) : R.layout.family_group_blank;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        // Logged through logByMode on every bind, so the volume grows with scrolling.
        CommonUtils.logByMode("FamilyGroupListAdapter", "---onBindViewHolder: ----");
        // Null entries and empty lists are skipped, so the blank rows created for those cases are
        // never bound.
        if (items != null && items.size() > 0 && (ListItem) items.get(position) != null) {
            viewHolder.bind(items.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CommonUtils.logByMode("FamilyGroupListAdapter", "---onCreateViewHolder: ----");
        // viewType is the layout id returned by getItemViewType and is inflated directly.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        RecyclerView.ViewHolder viewHolder = null;
        FamilyGroupListPresenter presenter = this.presenter;
        if (viewType == R.layout.family_group_list_member_item) {
            viewHolder = new FamilyGroupListMemberViewHolder(view, presenter);
            FamilyGroupListMemberViewHolder viewHolder1 = (FamilyGroupListMemberViewHolder) viewHolder;
            viewHolder1.contentView = (VListContent) viewHolder1.findView(R.id.family_group_member_item);
            // Runs once per created holder, not per bind: each member row gets its own
            // CircleImageView, installed as the VListContent's custom icon view.
            CircleImageView customIconView = new CircleImageView(view.getContext());
            viewHolder1.contentView.setCustomIconView(customIconView);
        } else if (viewType == R.layout.family_group_title_item) {
            viewHolder = new GroupTitleViewHolder(view, presenter);
            GroupTitleViewHolder viewHolder1 = (GroupTitleViewHolder) viewHolder;
            RelativeLayout titleLayout = (RelativeLayout) viewHolder1.findView(R.id.family_group_invite_layout);
            viewHolder1.labelView = (TextView) viewHolder1.findView(R.id.title_text);
            viewHolder1.actionLayout = (LinearLayout) viewHolder1.findView(R.id.layout_invite);
            viewHolder1.childLabelView = (TextView) viewHolder1.findView(R.id.invite_label);
            ImageView inviteIcon = (ImageView) viewHolder1.findView(R.id.invite_icon);

            // The invite icon is replaced by a tinted icon only when the symbol-font version is
            // supported; otherwise the icon set in the layout stays.
            if (SymbolIconUtils.isFontVersionSupported()) {
                Context v = BaseLib.getContext();
                ColorTintUtils tintUtils = ColorTintUtils.getInstance();
                // Icon request: size 400, the given mode value, the primary selector text color,
                // tinting enabled and family_add_member as the source resource.
                var params = new ColorTintUtils.IconParams();
                int size = 400;
                int mode = 1048723;
                params.mode = mode;
                params.size = size;
                params.setColor(BaseLib.getContext().getColor(R.color.primary_selector_text_color));
                params.tintEnabled = true;
                int iconRes = R.drawable.family_add_member;
                params.iconRes = iconRes;
                Object obj;
                // createIcon may return null; the plain family_add_member drawable is then used
                // without tint, so the ImageView always receives a drawable.
                Drawable drawable = (Drawable) tintUtils.createIcon(v, params, false, true);
                if (drawable == null) {
                    obj = v.getDrawable(iconRes);
                } else {
                    obj = drawable;
                }
                inviteIcon.setImageDrawable((Drawable) obj);
            }
        } else if (viewType == R.layout.family_group_blank) {
            // Blank rows need no view lookups, and getItemViewType also routes empty lists and
            // null entries here.
            viewHolder = new FamilyGroupBlankViewHolder(view, presenter);
        } else if (viewType == R.layout.family_group_deal_msg_item) {
            viewHolder = new FamilyGroupDealMsgViewHolder(view, presenter);
            FamilyGroupDealMsgViewHolder viewHolder1 = (FamilyGroupDealMsgViewHolder) viewHolder;
            // The message-action row exposes one VButton, found under the msg_text id.
            viewHolder1.actionButton = (VButton) viewHolder1.findView(R.id.msg_text);
        } else if (viewType == R.layout.family_group_space_view) {
            viewHolder = new SpacerViewHolder(view, presenter);
            SpacerViewHolder viewHolder1 = (SpacerViewHolder) viewHolder;
            // Spacer rows keep only their container layout.
            viewHolder1.container = (LinearLayout) viewHolder1.findView(R.id.space_layout);
        } else if (viewType == R.layout.family_group_text_item) {
            viewHolder = new TextItemViewHolder(view, presenter);
            TextItemViewHolder viewHolder1 = (TextItemViewHolder) viewHolder;
            // Text rows use findViewById on the inflated view rather than the holder's findView;
            // both resolve inside the same row.
            viewHolder1.titleView = (TextView) view.findViewById(R.id.tv_text);
        }
        return viewHolder;

    }
}
