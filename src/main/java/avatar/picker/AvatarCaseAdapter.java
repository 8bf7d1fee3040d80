/*
 * Grid adapter for avatar cases. AvatarCaseViewHolder binds each AvatarCaseItem's name, price
 * text, image, no-case placeholder and current tag. onBindViewHolder then rounds the card outline,
 * replaces the card background according to the item's chosen flag, and attaches a fresh
 * AvatarCaseClickListener. That listener reads this adapter's items and listener fields at click
 * time, so later changes to the list are seen by the next click.
 */
package avatar.picker;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.DensityUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.TransformerAdaptationUtils;
import com.evmerel.account.base.widget.CustomRoundAngleImageView;
import com.evmerel.account.base.widget.transformerview.TransformerCornerAdaptationRelativeLayout;
import com.evmerel.account.feature.info.adapter.visitable.AvatarCaseItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torviria.core.utils.G2CornerUtil;
import com.vivo.ic.BaseLib;

import app.syvinex.wall.AvatarCaseFragment.AvatarCaseCallback;
import viewholder.BaseViewHolder;
import listitem.ListItem;

import java.util.ArrayList;

public final class AvatarCaseAdapter extends RecyclerView.Adapter {

    /**
     * Callback whose fragment receives card clicks; AvatarCaseClickListener dereferences it with
     * no null check, so it must be set before the first click.
     */
    public AvatarCaseCallback listener;

    public final ArrayList items;

    /**
     * Array resource passed to getFilletRadius on each bind to derive the card corner radius.
     */
    public final int cornerRes;

    public AvatarCaseAdapter() {
        this.items = new ArrayList();
        this.cornerRes = R.array.transformer_corner_adaptation_grid_item_cards;
    }

    @Override
    public final int getItemCount() {
        int usize;
        ArrayList arrayList = this.items;
        if (arrayList != null) {
            usize = arrayList.size();
        } else {
            usize = 0;
        }
        return usize;
    }

    @Override
    public final long getItemId(int i) {
        // Every element must be an AvatarCaseItem, otherwise this cast throws ClassCastException.
        return ((AvatarCaseItem) this.items.get(i)).getId();
    }

    @Override
    public final int getItemViewType(int i) {
        // Unlike the other adapters here, the type comes from the item alone, with no type
        // factory.
        return ((ListItem) this.items.get(i)).type();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder h2, int i) {
        BaseViewHolder holder = (BaseViewHolder) h2;
        ArrayList arrayList = this.items;
        // Skips binding when the list is empty or the slot holds null.
        if (arrayList != null && arrayList.size() > 0 && (ListItem) arrayList.get(i) != null) {
            ListItem listItem = (ListItem) arrayList.get(i);
            holder.bind(listItem);
            View view = holder.itemView;
            TransformerCornerAdaptationRelativeLayout transformerCornerAdaptationRelativeLayout = (TransformerCornerAdaptationRelativeLayout) view.findViewById(R.id.avatar_case_group);
            // The outline is reapplied on every bind, so recycled views keep the rounded corners.
            G2CornerUtil.setViewOutLineG2RoundRect(transformerCornerAdaptationRelativeLayout, TransformerAdaptationUtils.getFilletRadius(BaseLib.getContext(), this.cornerRes));
            // This runs after holder.bind, which always sets the plain background and corner
            // drawable. A chosen item therefore ends with avatar_case_choose_bg, and an unchosen
            // one keeps avatar_case_bg.
            if (((AvatarCaseItem) listItem).isChoosen()) {
                transformerCornerAdaptationRelativeLayout.setTransformerCornerDrawableId(R.drawable.avatar_case_choose_bg);
                transformerCornerAdaptationRelativeLayout.setBackground(BaseLib.getContext().getDrawable(R.drawable.avatar_case_choose_bg));
            } else {
                transformerCornerAdaptationRelativeLayout.setTransformerCornerDrawableId(R.drawable.avatar_case_bg);
                transformerCornerAdaptationRelativeLayout.setBackground(BaseLib.getContext().getDrawable(R.drawable.avatar_case_bg));
            }
            // A new listener is made on each bind; it keeps the holder, not the position, and
            // reads the position when clicked.
            transformerCornerAdaptationRelativeLayout.setOnClickListener(new AvatarCaseClickListener(this, holder));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every view type is bound through the same holder class, so each inflated layout is
        // searched for the same view ids.
        View inflate = androidx.emoji2.text.InflateTextHelpers.inflate(viewGroup, i, viewGroup, false);
        AvatarCaseViewHolder avatarCaseViewHolder = new AvatarCaseViewHolder(inflate);
        avatarCaseViewHolder.avatarImage = (ImageView) inflate.findViewById(R.id.avatar_case);
        avatarCaseViewHolder.nameText = (TextView) inflate.findViewById(R.id.avatar_case_name);
        avatarCaseViewHolder.valueText = (TextView) inflate.findViewById(R.id.avatar_case_value);
        avatarCaseViewHolder.noCaseImage = (ImageView) inflate.findViewById(R.id.no_avatar_case);
        TransformerCornerAdaptationRelativeLayout transformerCornerAdaptationRelativeLayout = (TransformerCornerAdaptationRelativeLayout) inflate.findViewById(R.id.avatar_case_group);
        avatarCaseViewHolder.groupLayout = transformerCornerAdaptationRelativeLayout;
        avatarCaseViewHolder.currentTagView = (CustomRoundAngleImageView) inflate.findViewById(R.id.current_tag);
        // Only the card group and the three image views are density-scaled; the two text views
        // keep their layout sizes.
        DensityUtils.scaleViewLayout(transformerCornerAdaptationRelativeLayout, BaseLib.getContext());
        DensityUtils.scaleViewLayout(avatarCaseViewHolder.avatarImage, BaseLib.getContext());
        DensityUtils.scaleViewLayout(avatarCaseViewHolder.noCaseImage, BaseLib.getContext());
        DensityUtils.scaleViewLayout(avatarCaseViewHolder.currentTagView, BaseLib.getContext());
        return avatarCaseViewHolder;
    }

    /**
     * Inner non-static holder, so each instance keeps a reference to its enclosing adapter.
     */
    public final class AvatarCaseViewHolder extends BaseViewHolder {
        public ImageView avatarImage;

        public ImageView noCaseImage;

        public TextView nameText;

        public TextView valueText;

        public TransformerCornerAdaptationRelativeLayout groupLayout;

        public CustomRoundAngleImageView currentTagView;

        public AvatarCaseViewHolder(View view) {
            super(view);
        }

        @Override
        public final void bind(Object obj) {
            AvatarCaseItem avatarCaseItem = (AvatarCaseItem) obj;
            String avatarCaseName = avatarCaseItem.getAvatarCaseName();
            nameText.setText(avatarCaseName);
            // a value of "0" is shown as free
            boolean isFree = "0".equals(avatarCaseItem.getAvatarCaseValue());
            // Any value other than "0" is shown as it stands.
            TextView textView = valueText;
            if (isFree) {
                textView.setText(BaseLib.getContext().getResources().getString(R.string.for_free));
            } else {
                textView.setText(avatarCaseItem.getAvatarCaseValue());
            }
            // A null or empty URL hides the image; otherwise Glide loads the URL into it with
            // animation turned off.
            boolean noUrl = TextUtils.isEmpty(avatarCaseItem.getAvatarCaseUrl());
            ImageView imageView = avatarImage;
            if (!noUrl) {
                imageView.setVisibility(View.VISIBLE);
                ((RequestBuilder) Glide.with(BaseLib.getContext()).load(avatarCaseItem.getAvatarCaseUrl()).dontAnimate())
                        .into(imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }
            // The placeholder drawable follows night mode and is shown only for items marked as
            // having no case.
            boolean noCase = avatarCaseItem.isNoCase();
            ImageView noCaseView = noCaseImage;
            if (noCase) {
                if (FunctionUtils.isNightModeUsed()) {
                    noCaseView.setImageResource(R.drawable.no_avatar_case_night);
                } else {
                    noCaseView.setImageResource(R.drawable.no_avatar_case);
                }
                noCaseView.setVisibility(View.VISIBLE);
            } else {
                noCaseView.setVisibility(View.GONE);
            }
            TransformerCornerAdaptationRelativeLayout layout = groupLayout;
            // Both branches set the same plain background, so isCurrent only decides whether the
            // current tag is visible.
            layout.setTransformerCornerDrawableId(R.drawable.avatar_case_bg);
            boolean current = avatarCaseItem.isCurrent();
            View tagView = currentTagView;
            if (current) {
                layout.setBackground(BaseLib.getContext().getResources().getDrawable(R.drawable.avatar_case_bg));
                tagView.setVisibility(View.VISIBLE);
            } else {
                layout.setBackground(BaseLib.getContext().getResources().getDrawable(R.drawable.avatar_case_bg));
                tagView.setVisibility(View.GONE);
            }
        }
    }
}
