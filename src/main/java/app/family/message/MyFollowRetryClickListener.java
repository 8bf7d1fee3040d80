/*
 * Reloads the followable list when tapped, through the presenter held by the given
 * MyFollowAddItemViewHolder; if no presenter is set, the tap does nothing.
 */
package app.family.message;

import android.view.View;

import com.evmerel.account.feature.family.presenter.MyFollowTabFragmentPresenter;

public final class MyFollowRetryClickListener implements View.OnClickListener {
    public final MyFollowAddItemViewHolder fragment;

    public MyFollowRetryClickListener(MyFollowAddItemViewHolder fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        MyFollowTabFragmentPresenter presenter = fragment.presenter;
        if (presenter != null) {
            presenter.loadFollowableList();
        }
    }
}
