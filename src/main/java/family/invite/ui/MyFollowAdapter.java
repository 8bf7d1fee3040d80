/*
 * Adapter for a list of followed members plus an entry for inviting another user. Each ListItem
 * reports its view type through MyFollowLayoutProvider, and that type is a layout resource id.
 * onCreateViewHolder inflates the layout and wires it to a holder that shares this adapter's
 * presenter. Both holder kinds get a 16 dp rounded outline, and binding passes the item at the
 * position to the holder.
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
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.feature.family.presenter.MyFollowTabFragmentPresenter;
import com.torviria.core.utils.G2CornerUtil;
import com.torviria.widget.button.VButton;

import java.util.ArrayList;

import app.family.message.MyFollowAddItemViewHolder;
import app.family.message.MyFollowItemViewHolder;
import app.family.message.MyFollowLayoutProvider;
import viewholder.BaseViewHolder;
import listitem.ListItem;

public final class MyFollowAdapter extends RecyclerView.Adapter {

    /**
     * Given to both holder kinds at creation; it is null until assigned, because this class never
     * sets it.
     */
    public MyFollowTabFragmentPresenter presenter;

    /**
     * A null list counts as empty; the field is public and non-final, so it can be replaced from
     * outside.
     */
    public ArrayList items;

    public MyFollowLayoutProvider typeFactory;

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
        // Returns -1 when the list is null or empty instead of asking an item.
        return item != null ? item.type(this.typeFactory) : -1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder h, int p) {
        BaseViewHolder holder = (BaseViewHolder) h;
        ArrayList list = this.items;
        // Unlike the other adapters here, there is no null check on the entry, so it goes to bind
        // as it stands.
        if (list != null && list.size() > 0) {
            holder.bind((ListItem) this.items.get(p));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int viewType) {
        BaseViewHolder newViewHolder = null;
        MyFollowLayoutProvider typeFactory = this.typeFactory;
        // Fails with NullPointerException if typeFactory is unset, before inflating.
        typeFactory.getClass();
        // The view type is inflated directly as a layout resource.
        View view = LayoutInflater.from(p.getContext()).inflate(viewType, p, false);
        MyFollowTabFragmentPresenter presenter = this.presenter;
        if (viewType == R.layout.view_my_follow_add_item) {
            MyFollowAddItemViewHolder add = new MyFollowAddItemViewHolder(view);
            newViewHolder = add;
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.invite_other_user_layout);
            add.addItemLayout = relativeLayout;
            add.presenter = presenter;
            // dp2px converts 16 dp to pixels for the rounded outline.
            G2CornerUtil.setViewOutLineG2RoundRect(view, FunctionUtils.dp2px(16.0f));
        } else if (viewType == R.layout.view_my_follow_item) {
            MyFollowItemViewHolder item = new MyFollowItemViewHolder(view);
            newViewHolder = item;
            item.arrowView = (ImageView) view.findViewById(R.id.delete_follow_btn);
            item.avatarView = (CircleImageView) view.findViewById(R.id.civ_avatar);
            TextView textView = (TextView) view.findViewById(R.id.tv_name);
            item.nameView = textView;
            // The name weight is set once when the holder is created, not on each bind.
            FunctionUtils.setTextWeight(textView, 50);
            item.statusView = (TextView) view.findViewById(R.id.tv_follow_tips);
            item.actionButton = (VButton) view.findViewById(R.id.follow_right_btn);
            item.presenter = presenter;
            G2CornerUtil.setViewOutLineG2RoundRect(view, FunctionUtils.dp2px(16.0f));
        }
        return newViewHolder;
    }
}
