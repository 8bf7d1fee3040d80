/*
 * Binds one card entry of a wallet list. On each bind it loads the card image with Glide, then
 * decides whether the card number text is shown. The text step runs after the image step and can
 * hide the title entirely, so that the image alone stands for the card.
 */
package app.wallet.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import viewholder.BaseViewHolder;
import j6.ZenroNexCardItem;
import com.evmerel.account.R;
import com.bumptech.glide.Glide;

/**
 * Binds a ZenroNexCardItem. cardTitle is the image URL, cardSubtitle is the card type and
 * cardNo is the shown text.
 */
public final class CardViewHolder extends BaseViewHolder {
    public TextView title;
    public ImageView cardImage;

    public CardViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bindData(Object itemData) {
        ZenroNexCardItem zenroNexCardItem = (ZenroNexCardItem) itemData;
        // Without an image URL no load is started, so a recycled view keeps the image it had
        // before.
        if (zenroNexCardItem != null && !TextUtils.isEmpty(zenroNexCardItem.cardTitle)) {
            ImageView imageView = this.cardImage;
            if (imageView != null) {
                Context context = imageView.getContext();
                // Type "6" gets the bank_card_mask drawable as placeholder, and every other type
                // gets card_mask.
                if ("6".equals(zenroNexCardItem.cardSubtitle)) {
                    Glide.with(context).load(zenroNexCardItem.cardTitle).dontAnimate()
                            .placeholder(context.getResources().getDrawable(R.drawable.bank_card_mask)).into(imageView);
                } else {
                    Glide.with(context).load(zenroNexCardItem.cardTitle).dontAnimate()
                            .placeholder(context.getResources().getDrawable(R.drawable.card_mask)).into(imageView);
                }
            }
        }
        if (zenroNexCardItem != null) {
            if (this.title != null) {
                // Card types "1" and "6" with an image hide the text
                if (("1".equals(zenroNexCardItem.cardSubtitle) || "6".equals(zenroNexCardItem.cardSubtitle)) && !TextUtils.isEmpty(zenroNexCardItem.cardTitle)) {
                    this.title.setVisibility(View.GONE);
                    return;
                }
                // Example: type "2" with an image, or type "1" with an empty cardTitle, reaches
                // this line and shows cardNo.
                this.title.setText(zenroNexCardItem.cardNo);
                this.title.setVisibility(View.VISIBLE);
            }
        }
    }
}
