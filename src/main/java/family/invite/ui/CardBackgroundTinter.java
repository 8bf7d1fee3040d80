/*
 * Applies a delayed highlight to one service card. When run, it resolves a card background color
 * from the view's context and passes it with the view to HighlightHelper, but only while the
 * holder's presenter still has a live screen. FamilyServiceAdapter posts it on the main handler
 * 200 ms after binding a type-6 card under the security-event search key.
 */
package family.invite.ui;

import android.app.Activity;
import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.feature.family.presenter.FamilyGroupListPresenter;
import com.evmerel.account.feature.family.ui.FamilyGroupListActivity;
import compat.ContextHelper;
import highlight.HighlightHelper;

public final class CardBackgroundTinter implements Runnable {
    public final FamilyServiceAdapter.ServiceViewHolder holder;
    public final View view;

    public CardBackgroundTinter(FamilyServiceAdapter.ServiceViewHolder serviceViewHolder, View cardView) {
        this.holder = serviceViewHolder;
        this.view = cardView;
    }

    @Override
    public final void run() {
        View cardView = this.view;
        if (cardView != null) {
            FamilyGroupListPresenter presenter = this.holder.presenter;
            if (presenter != null) {
                FamilyGroupListActivity familyGroupListActivity = presenter.view;
                if (familyGroupListActivity != null && !familyGroupListActivity.isFinishing()) {
                    Activity currentActivity = this.holder.presenter.view;
                    // The delay means the screen may have finished or been destroyed in the
                    // meantime, and either state skips the highlight.
                    if (!currentActivity.isDestroyed()) {
                        try {
                            HighlightHelper.highlight(ContextHelper.ColorResolver.getColor(cardView.getContext(), R.color.family_guide_card_bg), cardView);
                        } catch (Exception unused) {
                        }
                    }
                }
            }
        }
    }
}
