/*
 * Lists the members in the follow-me tab, one card per AuthMemberItem. The list and presenter are
 * public fields set from outside. onCreateViewHolder copies the presenter into each
 * FollowMeViewHolder, whose bind loads the avatar through Glide, fills in the name and start time,
 * and attaches a StopAuthClickListener that works from the holder's position at tap time.
 */
package family.invite.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.RequestTextHelpers;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.feature.family.presenter.FollowMeTabFragmentPresenter;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torviria.core.utils.G2CornerUtil;
import com.torviria.widget.button.VButton;
import familyitem.AuthMemberItem;
import listitem.ListItem;
import viewholder.BaseViewHolder;

import java.util.ArrayList;

public final class FollowMeAdapter extends RecyclerView.Adapter {
    /**
     * May be null; getItemCount then reports 0 and onBindViewHolder binds nothing.
     */
    public ArrayList<ListItem> follows;
    public FollowMeTabFragmentPresenter presenter;

    @Override
    public int getItemCount() {
        if (this.follows != null) {
            return this.follows.size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_follow_me_item, parent, false);
        FollowMeViewHolder holder = new FollowMeViewHolder(itemView);
        holder.avatarView = (CircleImageView) itemView.findViewById(R.id.civ_avatar);
        holder.nameView = (TextView) itemView.findViewById(R.id.tv_name);
        FunctionUtils.setTextWeight(holder.nameView, 50);
        holder.startTimeView = (TextView) itemView.findViewById(R.id.tv_follow_start_time);
        holder.stopButton = (VButton) itemView.findViewById(R.id.btn_stop_auth);
        // The presenter is copied when the holder is created, so holders built before it is
        // assigned keep null, and StopAuthClickListener then does nothing.
        holder.presenter = presenter;
        // Clips the whole card to a rounded rectangle of 16 dp through its outline.
        G2CornerUtil.setViewOutLineG2RoundRect(itemView, FunctionUtils.dp2px(16.0F));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (follows != null && follows.size() > 0) {
            ((BaseViewHolder) holder).bind(follows.get(position));
        }
    }

    public static final class FollowMeViewHolder extends BaseViewHolder {
        public CircleImageView avatarView;
        public TextView nameView;
        public TextView startTimeView;
        public VButton stopButton;
        public FollowMeTabFragmentPresenter presenter;

        public FollowMeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Object object) {
            AuthMemberItem item = (AuthMemberItem) object;
            // A null entry leaves the holder's previous views untouched.
            if (item == null) return;
            String avatar = item.memberAvatar;
            if (!TextUtils.isEmpty(avatar)) {
                ((RequestBuilder) ((RequestBuilder) DeviceCodeLogUtils.buildImageRequest(avatar))
                        .error(R.drawable.account_avatar)).into(avatarView);
            } else {
                // Clearing first cancels any Glide load still pending for this recycled view, so
                // an earlier member's avatar cannot arrive after the default is set.
                Glide.with(avatarView).clear(avatarView);
                avatarView.setImageResource(R.drawable.account_avatar);
            }
            String name = item.memberName;
            if (!TextUtils.isEmpty(name)) {
                nameView.setText(name);
            } else {
                // Empty text is set explicitly so a recycled holder does not keep the previous
                // member's name; the start time below is handled the same way.
                nameView.setText("");
            }
            String starTime = item.authText;
            if (!TextUtils.isEmpty(starTime)) {
                starTime = String.format(RequestTextHelpers.appString(R.string.follow_time), starTime);
                startTimeView.setText(starTime);
            } else {
                startTimeView.setText("");
            }

            // A new listener is created on each bind; it reads the adapter position at click time
            // instead of capturing the item.
            StopAuthClickListener listener = new StopAuthClickListener(this);
            stopButton.setOnClickListener(listener);
        }
    }
}
