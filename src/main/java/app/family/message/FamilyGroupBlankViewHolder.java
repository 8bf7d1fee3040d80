/*
 * Holder for the blank spacer row of the family group list. Binding only casts the item to
 * DividerItem, so a non-divider item throws ClassCastException and nothing on screen changes.
 */
package app.family.message;

import android.view.View;

import app.ui.listeners.BasePresenter;
import com.evmerel.account.feature.security.adapter.viewholder.SafeCheckBaseViewHolder;
import familyitem.DividerItem;

/**
 * 空白
 */
public final class FamilyGroupBlankViewHolder extends SafeCheckBaseViewHolder {


    public FamilyGroupBlankViewHolder(View itemView, BasePresenter callback) {
        super(itemView, callback);
    }


    @Override
    public final void bindViewData(Object item) {
        DividerItem dividerItem = (DividerItem) item;
    }

}
