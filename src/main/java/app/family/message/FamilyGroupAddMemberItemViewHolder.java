/*
 * Binds the action row of the family group list: add, delete or done, chosen by the text of its
 * TitleItem. It can also show a recommendation tip popup pointing at the row. bindViewData sets
 * the icon, the label and a click listener for the chosen action. Each listener reaches the
 * presenter through this holder.
 */
package app.family.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.listeners.BasePresenter;
import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.security.adapter.viewholder.SafeCheckBaseViewHolder;
import com.vivo.ic.VLog;
import familyitem.TitleItem;
import lorvovio.ToolLorvoVio;

public final class FamilyGroupAddMemberItemViewHolder extends SafeCheckBaseViewHolder {


    /**
     * Icon of the action. bindViewData uses it without a null check, so it must be assigned before
     * the first bind.
     */
    public ImageView iconView;
    /**
     * Tip popup. showRecommendTips creates it on first use and reuses it on later calls.
     */
    public ToolLorvoVio recommendPopup;

    public FamilyGroupAddMemberItemViewHolder(View itemView, BasePresenter callback) {
        super(itemView, callback);
    }


    @Override
    public final void bindViewData(Object item) {
        TitleItem titleItem = (TitleItem) item;
        // A null item is only logged, and the row keeps the icon, label and listener from its
        // previous bind.
        if (titleItem == null) {
            VLog.e("FamilyGroupAddMemberItemViewHolder", "bindViewData error ");
        } else {
            String title = titleItem.text;
            // Only the exact strings add and delete select those actions. Any other text,
            // including null, falls through to the done action.
            boolean equals = "add".equals(title);
            ImageView imageView = this.iconView;
            TextView labelView = this.itemView.findViewById(R.id.tv_member_name);
            if (equals) {
                imageView.setImageResource(R.drawable.family_add_mem_img);
                labelView.setText(R.string.invite_family);
                this.itemView.setOnClickListener(new AddMemberClickListener(this));
            } else if ("delete".equals(title)) {
                imageView.setImageResource(R.drawable.family_delete_mem_img);
                labelView.setText(R.string.family_delete_family_member);
                this.itemView.setOnClickListener(new DeleteMemberClickListener(this));
            } else {
                imageView.setImageResource(R.drawable.family_delete_mem_done_img);
                labelView.setText(R.string.complete);
                this.itemView.setOnClickListener(new DoneMemberClickListener(this));
            }
        }
    }

    public final void showRecommendTips() {
        View container = this.itemView;
        // The popup is built only once, passing 140 dp converted to pixels. Its text, arrow
        // gravity and dismiss listener are set at the same time.
        if (this.recommendPopup == null) {
            int context = FunctionUtils.dp2px(140.0f);
            this.recommendPopup = new ToolLorvoVio(container.getContext(), context);
            this.recommendPopup.setTipsText(container.getContext().getString(R.string.recommend_tips));
            this.recommendPopup.setArrowGravityCompat(53);
            this.recommendPopup.setOnDismissListener(new RecommendPopupDismissListener());
        }
        // Checking isShowing keeps repeated calls from showing the popup again while it is already
        // on screen.
        if (!this.recommendPopup.isShowing()) {
            this.recommendPopup.showPointTo(container, 0, 0, true);
        }
    }
}
