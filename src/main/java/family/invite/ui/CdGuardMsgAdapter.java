/*
 * Feeds a RecyclerView from a list of ListItem entries. Each entry's type(typeHelper) call returns
 * a layout resource id, and that id also serves as the view type. onCreateViewHolder inflates the
 * layout and builds either a time row or a message card, wiring the card's avatar, text, status,
 * button group and two buttons. onBindViewHolder hands the entry at each position to the holder's
 * bind. The presenter, typeHelper and items fields are public and are not assigned in this class,
 * so the owner must set them before the list is shown.
 */
package family.invite.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.family.message.CdGuardMsgTypeMapper;
import app.family.message.CdGuardMsgViewHolder;
import app.family.message.CdGuardTimeViewHolder;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.feature.family.presenter.CdGuardMsgPresenter;
import com.torviria.widget.button.VButton;
import com.vivo.ic.BaseLib;

import compat.ContextHelper;
import viewholder.BaseViewHolder;
import listitem.ListItem;

import java.util.ArrayList;

public final class CdGuardMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public CdGuardMsgPresenter presenter;
    public CdGuardMsgTypeMapper typeHelper;
    /**
     * Raw list of ListItem entries; a null list makes getItemCount report zero rows.
     */
    public ArrayList items;

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The entry decides its own layout through the mapper, and onCreateViewHolder inflates the
        // returned value directly.
        ListItem item = (ListItem) items.get(position);
        return item.type(typeHelper);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        // Binds only when the list is non-empty and the entry is non-null; otherwise the holder
        // keeps whatever it showed before.
        if (items != null && items.size() > 0) {
            ListItem item = (ListItem) items.get(position);
            if (item != null) {
                viewHolder.bind(item);
            }
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the layout resource id chosen in getItemViewType, so it is inflated without
        // any lookup table.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        RecyclerView.ViewHolder viewHolder = null;
        CdGuardMsgPresenter presenter = this.presenter;

        if (viewType == R.layout.layout_cd_guard_msg_time) {
            // Time rows only need their time text, looked up through the holder's findView.
            viewHolder = new CdGuardTimeViewHolder(view, presenter);
            CdGuardTimeViewHolder viewHolder1 = (CdGuardTimeViewHolder) viewHolder;
            viewHolder1.timeText = (TextView) viewHolder1.findView(R.id.request_time);
        } else if (viewType == R.layout.layout_cd_guard_msg) {
            viewHolder = new CdGuardMsgViewHolder(view, presenter);
            CdGuardMsgViewHolder viewHolder2 = (CdGuardMsgViewHolder) viewHolder;
            viewHolder2.avatarView = (CircleImageView) view.findViewById(R.id.request_avatar);
            viewHolder2.contentText = (TextView) view.findViewById(R.id.message_content);
            viewHolder2.buttonContainer = (ViewGroup) view.findViewById(R.id.btn_group);
            viewHolder2.statusText = (TextView) view.findViewById(R.id.status_text);
            viewHolder2.refuseButton = (VButton) view.findViewById(R.id.refuse_btn);
            viewHolder2.agreeButton = (VButton) view.findViewById(R.id.agree_btn);
            viewHolder2.cardLayout = (RelativeLayout) view.findViewById(R.id.cd_guard_msg_bg);
            // In night mode only the refuse button is restyled, with the gray night background and
            // white text; the agree button keeps its layout styling.
            if (FunctionUtils.isNightModeUsed()) {
                viewHolder2.refuseButton.setBackgroundResource(R.drawable.os2_button_background_gray_night);
                viewHolder2.refuseButton.setTextColor(ContextHelper.ColorResolver.getColor(BaseLib.getContext(), R.color.white));
            }
        }
        return viewHolder;

    }

}
