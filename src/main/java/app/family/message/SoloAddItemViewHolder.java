package app.family.message;

import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import lorvovio.ToolLorvoVio;

import app.ui.listeners.BasePresenter;
import com.evmerel.account.feature.family.presenter.FamilyGroupListPresenter;
import com.evmerel.account.feature.security.adapter.viewholder.SafeCheckBaseViewHolder;
import familyitem.SoloItem;

/**
 * The add row of a group that has only the user: a tap adds a member, as the add row of a full
 * group does.
 */
public final class SoloAddItemViewHolder extends SafeCheckBaseViewHolder {
    public ToolLorvoVio recommendPopup;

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

    /**
     * Points the recommendation tip at the add row, as the add row of a full group does; the popup
     * is made once and shown only when not already showing.
     */
    public final void showRecommendTips() {
        View container = this.itemView;
        if (this.recommendPopup == null) {
            this.recommendPopup = new ToolLorvoVio(container.getContext(), FunctionUtils.dp2px(140.0f));
            this.recommendPopup.setTipsText(container.getContext().getString(R.string.recommend_tips));
            this.recommendPopup.setArrowGravityCompat(53);
            this.recommendPopup.setOnDismissListener(new RecommendPopupDismissListener());
        }
        if (!this.recommendPopup.isShowing()) {
            this.recommendPopup.showPointTo(container, 0, 0, true);
        }
    }
}
