/*
 * Shows background-wall choices in a RecyclerView, from ListItem entries that are cast to
 * BackgroundWallItem for ids, binding and clicks. Each item's type() is the view type, and
 * onCreateViewHolder inflates it directly as a layout id. The view holder caches the image, text
 * and tag views and scales them for density. onBindViewHolder lets the holder fill name, price,
 * image and current tag. It then rounds the group's outline with a radius looked up from layoutRes
 * and swaps the background by the item's chosen flag. Taps go to BackgroundWallClickListener,
 * which reads this adapter's items and callback.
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

import com.evmerel.account.R;
import com.evmerel.account.base.utils.DensityUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.TransformerAdaptationUtils;
import com.evmerel.account.base.widget.transformerview.TransformerCornerAdaptationImageView;
import com.evmerel.account.base.widget.transformerview.TransformerCornerAdaptationRelativeLayout;
import com.evmerel.account.feature.info.adapter.visitable.BackgroundWallItem;
import com.torviria.core.utils.G2CornerUtil;
import com.vivo.ic.BaseLib;
import app.syvinex.wall.BackgroundWallFragment.BackgroundWallCallback;
import viewholder.BaseViewHolder;
import listitem.ListItem;

import java.util.ArrayList;

/**
 * 壁纸列表 Adapter
 */
public final class BackgroundWallAdapter extends RecyclerView.Adapter {
    /**
     * Array resource used only as the lookup key for TransformerAdaptationUtils.getFilletRadius
     * when rounding each item's corners.
     */
    public final int layoutRes;
    /**
     * Entries are cast to BackgroundWallItem without checks in getItemId, onBindViewHolder and the
     * click listener, so every entry must be that type.
     */
    public final ArrayList<ListItem> items;
    /**
     * BackgroundWallClickListener reads callback.fragment on every tap, so this must be set before
     * any item can be tapped.
     */
    public BackgroundWallCallback callback;

    public BackgroundWallAdapter() {
        this.layoutRes = R.array.transformer_corner_adaptation_grid_item_cards;
        this.items = new ArrayList<>();
    }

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
        // The id comes from the item itself. A ListItem that is not a BackgroundWallItem throws
        // ClassCastException here.
        return ((BackgroundWallItem) items.get(position)).getId();
    }

    @Override
    public int getItemViewType(int position) {
        // The value of type() is used by onCreateViewHolder as a layout resource id.
        return items.get(position).type();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        final ArrayList items = this.items;
        if (items != null && items.size() > 0) {
            ListItem data = (ListItem) items.get(position);
            if (data != null) {
                viewHolder.bindData(items.get(position));
                // The radius is recomputed on every bind, using the application context and
                // layoutRes.
                int filletRadius = TransformerAdaptationUtils.getFilletRadius(BaseLib.getContext(), layoutRes);
                View itemView = viewHolder.itemView;
                TransformerCornerAdaptationRelativeLayout backgroundGroup = itemView.findViewById(R.id.background_wall_group);
                G2CornerUtil.setViewOutLineG2RoundRect(backgroundGroup, filletRadius);
                // Chosen entries get the choose background and the rest get the normal one. Both
                // the corner drawable id and the background are set. This runs after bindData, so
                // it overrides the background bindData assigned.
                boolean isChoosen = ((BackgroundWallItem) items.get(position)).isChoosen();
                if (isChoosen) {
                    backgroundGroup.setTransformerCornerDrawableId(R.drawable.background_wall_choose_bg);
                    Drawable chooseLayerDrawable = BaseLib.getContext().getDrawable(R.drawable.background_wall_choose_bg);
                    backgroundGroup.setBackground(chooseLayerDrawable);
                } else {
                    backgroundGroup.setTransformerCornerDrawableId(R.drawable.background_wall_bg);
                    Drawable normalLayerDrawable = BaseLib.getContext().getDrawable(R.drawable.background_wall_bg);
                    backgroundGroup.setBackground(normalLayerDrawable);
                }
                // 设置 Item Click 监听
                itemView.findViewById(R.id.background_wall_group).setOnClickListener(new BackgroundWallClickListener(this, viewHolder));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout id from the item's type(). It is inflated with the parent for
        // layout params but not attached.
        View inflate = androidx.emoji2.text.InflateTextHelpers.inflate(parent, viewType, parent, false);
        BackgroundWallViewHolder backgroundWallViewHolder = new BackgroundWallViewHolder(inflate);
        TransformerCornerAdaptationImageView transformerBackground = inflate.findViewById(R.id.background_wall);
        backgroundWallViewHolder.image = transformerBackground;
        // FunctionUtils.setNightMode is applied to the wall image once, when the view is created,
        // rather than on every bind.
        FunctionUtils.setNightMode(0, transformerBackground);
        backgroundWallViewHolder.nameText = inflate.findViewById(R.id.bc_wall_name);
        backgroundWallViewHolder.valueText = inflate.findViewById(R.id.bc_wall_value);
        // The no_background_wall view is not kept in the holder; it is looked up here only so its
        // layout can be scaled.
        TransformerCornerAdaptationImageView transformerNoBackground = inflate.findViewById(R.id.no_background_wall);
        backgroundWallViewHolder.group = inflate.findViewById(R.id.background_wall_group);
        backgroundWallViewHolder.currentTag = inflate.findViewById(R.id.current_tag);
        DensityUtils.scaleViewLayout(backgroundWallViewHolder.group, BaseLib.getContext());
        DensityUtils.scaleViewLayout(backgroundWallViewHolder.image, BaseLib.getContext());
        DensityUtils.scaleViewLayout(transformerNoBackground, BaseLib.getContext());
        DensityUtils.scaleViewLayout(backgroundWallViewHolder.currentTag, BaseLib.getContext());
        return backgroundWallViewHolder;
    }


    public static final class BackgroundWallViewHolder extends BaseViewHolder {
        public TransformerCornerAdaptationImageView image;
        public TextView nameText;
        public TextView valueText;
        public TransformerCornerAdaptationImageView currentTag;
        public TransformerCornerAdaptationRelativeLayout group;

        public BackgroundWallViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Object item) {
            BackgroundWallItem data = (BackgroundWallItem) item;
            String nickName = data.getBcWallName();
            nameText.setText(nickName);
            String value = data.getBcWallValue();
            // Exactly "0" shows the localized for_free string. Otherwise getBcWallValue is read
            // again and shown as is.
            if ("0".equals(value)) {
                String free = BaseLib.getContext().getResources().getString(R.string.for_free);
                valueText.setText(free);
            } else {
                valueText.setText(data.getBcWallValue());
            }
            // getBackgroundUrl is the image shown in the list. An empty or null URL hides the
            // image. The large URL is only used by the click listener.
            String avatarUrl = data.getBackgroundUrl();
            if (!TextUtils.isEmpty(avatarUrl)) {
                image.setVisibility(View.VISIBLE);
                ((RequestBuilder) Glide.with(BaseLib.getContext()).load(data.getBackgroundUrl()).dontAnimate())
                        .into(image);
            } else {
                image.setVisibility(View.GONE);
            }
            // Resets the group to the normal background. onBindViewHolder replaces it afterwards
            // for chosen items.
            Drawable drawable = BaseLib.getContext().getResources().getDrawable(R.drawable.background_wall_bg);
            group.setBackground(drawable);
            boolean isCurrent = data.isCurrent();
            // isCurrent controls the tag. Both branches set visibility, so recycled holders don't
            // keep a stale tag.
            if (isCurrent) {
                currentTag.setVisibility(View.VISIBLE);
            } else {
                currentTag.setVisibility(View.GONE);
            }
        }
    }
}
