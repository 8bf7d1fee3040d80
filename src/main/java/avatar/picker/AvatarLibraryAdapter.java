/*
 * Shows a grid of avatar choices in a RecyclerView, with one row per AccountItem in the public
 * items list. onCreateViewHolder inflates a single layout, caches its child views in an
 * AvatarViewHolder and scales them for screen density. onBindViewHolder has the holder fill the
 * text, the image and the current tag. It then sets the group background from the item's locked
 * flag and attaches an AvatarLibraryClickListener. getItemId builds ids from item content, so
 * editing an item changes its id.
 */
package avatar.picker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.profile.item.AccountItem;
import com.evmerel.account.R;
import com.evmerel.account.base.utils.DensityUtils;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.base.widget.transformerview.TransformerCornerAdaptationImageView;
import com.evmerel.account.base.widget.transformerview.TransformerCornerAdaptationRelativeLayout;
import com.vivo.ic.BaseLib;
import drawable.DrawableResolver;
import viewholder.BaseViewHolder;
import listitem.ListItem;
import app.ui.listeners.DispatchCallback;
import app.switchui.CommonUtils;

import java.util.ArrayList;
import java.util.Objects;

public final class AvatarLibraryAdapter extends RecyclerView.Adapter {
    /**
     * Backing list for the grid. It is final and created here, so callers change it in place, and
     * nothing in this class notifies the adapter after such changes.
     */
    public final ArrayList<AccountItem> items = new ArrayList<>();
    public DispatchCallback presenter;

    /**
     * 返回数据集的个数
     */
    @Override
    public int getItemCount() {
        final ArrayList items = this.items;
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * 返回item的id
     */
    @Override
    public long getItemId(int position) {
        AccountItem data = items.get(position);
        // The id is a hash of accountName, nickname and level. Two entries with the same three
        // values get the same id, and changing any of them gives a new id. An out-of-range
        // position throws from ArrayList.get.
        return Objects.hash(data.accountName, data.nickname, data.level);
    }

    /**
     * 获取指定位置的ViewType
     */
    @Override
    public int getItemViewType(final int position) {
        // Every row uses the same layout. The layout resource id itself is the view type, and
        // onCreateViewHolder passes it straight to the inflater.
        return R.layout.avatar_library_item_layout;
    }

    /**
     * 将数据put到ViewHolder中
     *
     * @param holder    ViewHolder对象
     * @param position  将与ViewHolder绑定的数据position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        final ArrayList items = this.items;
        // An empty list or a null entry skips binding, so a recycled holder keeps whatever it
        // showed last.
        if (items != null && items.size() > 0) {
            ListItem data = (ListItem) items.get(position);
            if (data != null) {
                // bindData sets the normal background first. The branch below then replaces it for
                // locked items, so this order matters.
                viewHolder.bindData(items.get(position));
                View view = viewHolder.itemView;
                TransformerCornerAdaptationRelativeLayout group = (TransformerCornerAdaptationRelativeLayout) view.findViewById(R.id.avatar_group);
                // The locked flag picks the choose background (true) or the normal one (false).
                // Both the corner drawable id and the actual background are set, so the custom
                // layout and its background agree.
                boolean isChosen = ((AccountItem) items.get(position)).locked;
                if (isChosen) {
                    group.setTransformerCornerDrawableId(R.drawable.avatar_lib_item_choose_bg);
                    Drawable mTransformerCornerItemBgDrawable = DrawableResolver.getDrawable(
                            group.getContext(), R.drawable.avatar_lib_item_choose_bg);
                    group.setBackground(mTransformerCornerItemBgDrawable);
                } else {
                    group.setTransformerCornerDrawableId(R.drawable.avatar_lib_item_bg);
                    Drawable mTransformerCornerItemBgDrawable = DrawableResolver.getDrawable(
                            group.getContext(), R.drawable.avatar_lib_item_bg);
                    group.setBackground(mTransformerCornerItemBgDrawable);
                }
                // A new listener is attached on every bind. It receives the adapter, the holder
                // and the group rather than a position.
                view.findViewById(R.id.avatar_group).setOnClickListener(new AvatarLibraryClickListener(this, viewHolder, group));
            }
        }
    }

    /**
     * 创建ViewHolder
     *
     * @param viewType ViewHolder类型
     * @return ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout id from getItemViewType. It is inflated with the parent for
        // layout params but is not attached, as RecyclerView requires.
        View inflate = androidx.emoji2.text.InflateTextHelpers.inflate(parent, viewType, parent, false);
        AvatarViewHolder avatarViewHolder = new AvatarViewHolder(inflate);
        avatarViewHolder.avatar = (CircleImageView) inflate.findViewById(R.id.avatar);
        avatarViewHolder.nameText = (TextView) inflate.findViewById(R.id.avatar_name);
        avatarViewHolder.valueText = (TextView) inflate.findViewById(R.id.avatar_value);
        avatarViewHolder.noAvatar = (CircleImageView) inflate.findViewById(R.id.no_avatar);
        avatarViewHolder.group = (TransformerCornerAdaptationRelativeLayout) inflate.findViewById(R.id.avatar_group);
        avatarViewHolder.currentTag = (TransformerCornerAdaptationImageView) inflate.findViewById(R.id.current_tag);
        TransformerCornerAdaptationRelativeLayout group = avatarViewHolder.group;
        // Only the group gets the accessibility delegate, and the group is also the view that
        // onBindViewHolder makes clickable.
        ButtonAccessibilityDelegate accessibilityDelegate = new ButtonAccessibilityDelegate();
        group.setAccessibilityDelegate(accessibilityDelegate);
        // The group, avatar, noAvatar and current tag are scaled using the application context
        // from BaseLib. The two text views are not scaled.
        DensityUtils.scaleViewLayout(avatarViewHolder.group, BaseLib.getContext());
        DensityUtils.scaleViewLayout(avatarViewHolder.avatar, BaseLib.getContext());
        DensityUtils.scaleViewLayout(avatarViewHolder.noAvatar, BaseLib.getContext());
        DensityUtils.scaleViewLayout(avatarViewHolder.currentTag, BaseLib.getContext());
        return avatarViewHolder;
    }

    /**
     * Caches the row's child views so binding does not repeat findViewById. The fields are
     * assigned by onCreateViewHolder, not by the constructor.
     */
    public static final class AvatarViewHolder extends BaseViewHolder {
        public CircleImageView avatar;
        public TextView nameText;
        public TextView valueText;
        public CircleImageView noAvatar;
        public TransformerCornerAdaptationImageView currentTag;
        public TransformerCornerAdaptationRelativeLayout group;

        /**
         * avatarLibItem数据绑定
         */
        @Override
        public void bindData(Object item) {
            AccountItem data = (AccountItem) item;
            String nickName = data.nickname;
            this.nameText.setText(nickName);
            String value = data.value;
            // A value of exactly "0" shows the localized for_free string. Any other value,
            // including null, goes to setText unchanged.
            if ("0".equals(value)) {
                String free = BaseLib.getContext().getResources().getString(R.string.for_free);
                this.valueText.setText(free);
            } else {
                this.valueText.setText(value);
            }
            // accountName is used as the image URL. A non-empty value is loaded by Glide without
            // animation into avatar. An empty or null value hides avatar. Glide is bound to the
            // application context, not to the screen's lifecycle.
            String avatarUrl = data.accountName;
            if (!TextUtils.isEmpty(avatarUrl)) {
                this.avatar.setVisibility(View.VISIBLE);
                ((RequestBuilder) Glide.with(BaseLib.getContext()).load(avatarUrl).dontAnimate())
                        .into(this.avatar);
            } else {
                this.avatar.setVisibility(View.GONE);
            }
            // noAvatar is hidden whether or not an image URL exists.
            this.noAvatar.setVisibility(View.GONE);
            boolean isCurrent = data.verified;
            // verified decides whether the current tag shows. The else branch hides the tag again
            // on recycled holders.
            if (isCurrent) {
                this.currentTag.setVisibility(View.VISIBLE);
                CommonUtils.logByMode("AvatarLibraryAdapter", "data.isCurrent()");
            } else {
                this.currentTag.setVisibility(View.GONE);
            }
            TransformerCornerAdaptationRelativeLayout group = this.group;
            // Resets the group to the normal background. onBindViewHolder overrides it afterwards
            // for locked items.
            group.setTransformerCornerDrawableId(R.drawable.avatar_lib_item_bg);
            Drawable mTransformerCornerItemBgDrawable = DrawableResolver.getDrawable(
                    group.getContext(), R.drawable.avatar_lib_item_bg);
            group.setBackground(mTransformerCornerItemBgDrawable);
        }

        public AvatarViewHolder(View itemView) {
            super(itemView);
        }
    }
}
