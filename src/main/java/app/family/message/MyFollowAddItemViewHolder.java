/*
 * Holder for the footer row of the followed list. Each bind attaches a MyFollowRetryClickListener
 * to the add layout, and the footer item itself is not read.
 */
package app.family.message;

import android.view.View;
import android.widget.RelativeLayout;

import com.evmerel.account.feature.family.presenter.MyFollowTabFragmentPresenter;
import familyitem.FooterItem;
import viewholder.BaseViewHolder;

/**
 * 新增关注item
 */
public final class MyFollowAddItemViewHolder extends BaseViewHolder {

    public RelativeLayout addItemLayout;
    /**
     * Follow tab presenter, which click listeners read through this holder.
     */
    public MyFollowTabFragmentPresenter presenter;

    public MyFollowAddItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bindViewData(Object item) {
        FooterItem footerItem = (FooterItem) item;
        addItemLayout.setOnClickListener(new MyFollowRetryClickListener(this));
    }
}
