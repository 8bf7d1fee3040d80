/*
 * Click handler for a followed member's arrow. It asks the follow tab presenter to delete the
 * member captured at bind time, not one looked up by position. It does nothing when the holder has
 * no presenter.
 */
package app.family.message;

import android.view.View;

import com.evmerel.account.feature.family.presenter.MyFollowTabFragmentPresenter;
import familyitem.AuthMemberItem;

public final class MyFollowItemClickListener implements View.OnClickListener {
    public final MyFollowItemViewHolder holder;
    public final AuthMemberItem item;

    public MyFollowItemClickListener(MyFollowItemViewHolder holder, AuthMemberItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        MyFollowItemViewHolder holder2 = this.holder;
        MyFollowTabFragmentPresenter presenter = holder2.presenter;
        if (presenter != null) {
            presenter.deleteMember(this.item);
        }
    }
}
