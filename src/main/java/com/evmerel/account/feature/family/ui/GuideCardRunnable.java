/*
 * Carries an int, a selector and a target into a deferred task whose work depends on the selector;
 * it touches views or dialogs only if the objects it needs still exist when it runs.
 */
package com.evmerel.account.feature.family.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import family.invite.ui.SecurityEventListAdapter;
import com.evmerel.account.R;
import com.evmerel.account.feature.oauth.presenter.NativeOauthPresenter;
import app.family.message.SecurityEventViewHolder;
import app.account.ui.BaseLoginActivity;
import view.OauthView;
import uistyle.ViewStyleUtils;

public final class GuideCardRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int position;

    /**
     * Arguments come as position, kind, target, which is not the field order; swapping the two
     * ints silently changes the job.
     */
    public GuideCardRunnable(int position, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public void run() {
        // Kind 0 tints a security event card. Any other kind shows the app-info failure of the oauth
        // view for the code held in position.
        switch (kind) {
            case 0: {
                SecurityEventListActivity activity = (SecurityEventListActivity) target;
                // A finishing or destroyed activity is skipped so no view of it is restyled.
                if (activity.isFinishing() || activity.isDestroyed()) {
                } else {
                    SecurityEventListAdapter adapter = activity.adapter;
                    if (adapter != null) {
                        RecyclerView recycler = adapter.recycler;
                        if (recycler != null) {
                            // RecyclerView returns null for a position with no bound holder, such
                            // as a card scrolled off screen; the instanceof check then fails and
                            // that card keeps its old background.
                            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
                            if (holder instanceof SecurityEventViewHolder) {
                                View view = ((SecurityEventViewHolder) holder).itemLayout;
                                if (view != null) {
                                    // The color comes from family_guide_card_bg, resolved against
                                    // the item view's own context.
                                    ViewStyleUtils.applyBackgroundColor(compat.ContextHelper.ColorApi.getColor(view.getContext(), R.color.family_guide_card_bg), view);
                                }
                            }
                        }
                    }
                }
                return;
            }
            default: {
                // presenter.view must also be an OauthView, or the cast below throws
                // ClassCastException.
                NativeOauthPresenter presenter = (NativeOauthPresenter) target;
                BaseLoginActivity oauthView = presenter.view;
                // With no view attached, the failure dialog is skipped.
                if (oauthView != null) {
                    ((OauthView) oauthView).showAppInfoFailDialog(position);
                }
                return;
            }
        }
    }
}
