package app.family.message;

import android.view.View;

import app.ui.listeners.BasePresenter;
import com.evmerel.account.feature.family.presenter.FamilyGroupListPresenter;
import com.evmerel.account.feature.security.adapter.viewholder.SafeCheckBaseViewHolder;
import familyitem.SoloItem;

/**
 * The add row of a group that has only the user: a tap adds a member, as the add row of a full
 * group does.
 */
public final class SoloAddItemViewHolder extends SafeCheckBaseViewHolder {

    public SoloAddItemViewHolder(View itemView, BasePresenter callback) {
        super(itemView, callback);
    }

    /** Sets the row's tap to the presenter's add-member step. */
    @Override
    public final void bindViewData(Object item) {
        SoloItem soloItem = (SoloItem) item;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FamilyGroupListPresenter groupPresenter = (FamilyGroupListPresenter) presenter;
                if (groupPresenter != null) {
                    groupPresenter.clearInput();
                }
            }
        });
    }
}
