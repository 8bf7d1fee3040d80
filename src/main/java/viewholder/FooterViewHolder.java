package viewholder;

import android.view.View;

/**
 * The row holder of a list's page footer; the footer shows no item data, so nothing is bound.
 */
public final class FooterViewHolder extends BaseViewHolder<Object> {

    public FooterViewHolder(View itemView) {
        super(itemView);
    }
}
