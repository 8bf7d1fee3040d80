/*
 * Adapter for the follow section of the security event list, holding followed-member rows and an
 * add entry. Items get their view type from a FollowMemberTypeMapper, and that type is a layout
 * id. onCreateViewHolder inflates the layout and wires it to a FollowMemberViewHolder or an
 * IconViewHolder, both given the list presenter. Binding hands each non-null item to its holder's
 * bind.
 */
package family.invite.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.family.presenter.SecurityEventListPresenter;
import com.torviria.widget.button.VButton;

import java.util.ArrayList;

import app.family.message.FollowMemberTypeMapper;
import app.family.message.FollowMemberViewHolder;
import app.family.message.IconViewHolder;
import viewholder.BaseViewHolder;
import listitem.ListItem;

public final class SecurityEventAdapter extends RecyclerView.Adapter {

    public final SecurityEventListPresenter presenter;

    public final ArrayList items;

    public final FollowMemberTypeMapper typeFactory;

    /**
     * The mapper and the list are created here and both fields are final, so neither is null after
     * construction; callers fill items in place.
     */
    public SecurityEventAdapter(SecurityEventListPresenter presenter) {
        this.typeFactory = new FollowMemberTypeMapper();
        this.presenter = presenter;
        this.items = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        int usize;
        ArrayList list = this.items;
        if (list != null) {
            usize = list.size();
        } else {
            usize = 0;
        }
        return usize;
    }

    @Override
    public final int getItemViewType(int position) {
        ListItem item;
        ArrayList list = this.items;
        if (list == null || list.size() <= 0) {
            item = null;
        } else {
            item = (ListItem) this.items.get(position);
        }
        // Returns -1 for an empty list rather than a layout id.
        return item != null ? item.type(this.typeFactory) : -1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder h, int p) {
        BaseViewHolder holder = (BaseViewHolder) h;
        ArrayList list = this.items;
        // Null entries are skipped, so a recycled holder at that position keeps the content it
        // showed before.
        if (list != null && list.size() > 0 && (ListItem) this.items.get(p) != null) {
            holder.bind(this.items.get(p));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int viewType) {
        BaseViewHolder newViewHolder = null;
        FollowMemberTypeMapper typeFactory = this.typeFactory;
        // getClass on the mapper only forces a NullPointerException if it were null.
        typeFactory.getClass();
        // viewType is the layout resource to inflate.
        View view = LayoutInflater.from(p.getContext()).inflate(viewType, p, false);
        SecurityEventListPresenter presenter = this.presenter;
        if (viewType == R.layout.view_security_event_my_follow_member) {
            FollowMemberViewHolder member = new FollowMemberViewHolder(view);
            newViewHolder = member;
            member.presenter = presenter;
            member.container = (RelativeLayout) view.findViewById(R.id.rly_avatar_bg);
            member.avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
            member.statusIcon = (ImageView) view.findViewById(R.id.tv_follow_state_icon);
            TextView textView = (TextView) view.findViewById(R.id.tv_name);
            member.contentText = textView;
            // The name weight is set once at creation, not on each bind.
            FunctionUtils.setTextWeight(textView, 50);
            member.statusText = (TextView) view.findViewById(R.id.tv_follow_state);
            member.actionButton = (VButton) view.findViewById(R.id.btn_resend_follow_request);
        } else if (viewType == R.layout.view_security_event_my_follow_add) {
            IconViewHolder add = new IconViewHolder(view);
            newViewHolder = add;
            add.presenter = presenter;
            add.iconView = (ImageView) view.findViewById(R.id.tv_add_follow);
        }
        return newViewHolder;
    }
}
