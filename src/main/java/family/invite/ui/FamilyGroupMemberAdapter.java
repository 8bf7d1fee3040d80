/*
 * Shows group member tiles together with an add entry. Each row's layout comes from
 * FamilyGroupViewFactory through ListItem.type, and onCreateViewHolder builds a member holder, an
 * add-member holder or a solo-add holder for it. Binding forwards non-null entries to the holder.
 * indexOfAddItem lets callers find the add entry's position in the same list.
 */
package family.invite.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.family.message.FamilyGroupAddMemberItemViewHolder;
import app.family.message.FamilyGroupMemberViewHolder;
import app.family.message.FamilyGroupViewFactory;
import app.family.message.SoloAddItemViewHolder;
import app.switchui.CommonUtils;

import com.evmerel.account.R;
import com.evmerel.account.feature.family.presenter.FamilyGroupListPresenter;

import familyitem.SoloItem;
import familyitem.TitleItem;
import viewholder.BaseViewHolder;
import listitem.ListItem;

import java.util.ArrayList;

public final class FamilyGroupMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ArrayList items;
    public final FamilyGroupViewFactory typeHelper;
    public final FamilyGroupListPresenter presenter;

    public FamilyGroupMemberAdapter(@NonNull ArrayList items,
                                    @NonNull FamilyGroupListPresenter presenter) {
        this.items = items;
        // The factory is private to this adapter and is read only by getItemViewType.
        typeHelper = new FamilyGroupViewFactory();
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        ListItem item = items != null && items.size() > 0 ? (ListItem) items.get(position) : null;
        // An empty list or a null entry yields -1 instead of a layout id.
        return item != null ? item.type(typeHelper) : -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        CommonUtils.logByMode("FamilyGroupMemberAdapter", "---onBindViewHolder: ----");
        // Same guard as getItemViewType: nothing is bound for a null entry or an empty list.
        if (items != null && items.size() > 0 && (ListItem) items.get(position) != null) {
            viewHolder.bind(items.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CommonUtils.logByMode("FamilyGroupMemberAdapter", "---onCreateViewHolder: ----");
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        RecyclerView.ViewHolder viewHolder = null;
        FamilyGroupListPresenter presenter = this.presenter;
        if (viewType == R.layout.family_group_member_item) {
            viewHolder = new FamilyGroupMemberViewHolder(view, presenter);
        } else if (viewType == R.layout.family_group_add_member_item) {
            viewHolder = new FamilyGroupAddMemberItemViewHolder(view, presenter);
            FamilyGroupAddMemberItemViewHolder viewHolder1 = (FamilyGroupAddMemberItemViewHolder) viewHolder;
            // Only the add-member holder has a view looked up here; the other two holders receive
            // the inflated view as it is.
            viewHolder1.iconView = (ImageView) view.findViewById(R.id.svg_imageview);
        } else if (viewType == R.layout.family_solo_group_add_item) {
            viewHolder = new SoloAddItemViewHolder(view, presenter);
        }
        return viewHolder;
    }

    /**
     * Scans from the front and returns the first position holding either a SoloItem or a TitleItem
     * whose text equals "add". It returns -1 for a null list or when no such entry exists. For
     * example, [member, member, TitleItem "add"] yields 2.
     */
    public int indexOfAddItem() {
        if (items != null) {
            for (int i = 0; i < items.size(); ++i) {
                ListItem item = (ListItem) items.get(i);
                if (item instanceof SoloItem) {
                    return i;
                }
                // Calling equals on the literal means a null title text simply fails to match.
                if (item instanceof TitleItem && "add".equals(((TitleItem) item).text)) {
                    return i;
                }
            }
        }

        return -1;
    }
}
