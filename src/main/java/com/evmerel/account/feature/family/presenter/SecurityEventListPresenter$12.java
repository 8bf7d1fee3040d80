/*
 * Handles the reply to a follow request sent by operateProposer for the member at position inside
 * the group row. On code 0 it shows the sent text, marks that member's AuthMemberItem with
 * authType 2 and asks the group row's nested adapter to redraw that one entry. Code 20002 opens
 * account verification, and any other code shows the server's message. A network failure shows the
 * general error text, while a null body is ignored.
 */
package com.evmerel.account.feature.family.presenter;

import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.feature.family.ui.SecurityEventListActivity;

import app.account.ui.BaseDialogActivity;
import familyitem.ListContainerItem;
import familyitem.AuthMemberItem;
import family.invite.ui.SecurityEventListAdapter;
import app.family.message.FollowGroupViewHolder;
import listitem.ListItem;
import app.navigation.AccountVerifyNavigator;
import collection.CollectionUtils;

class SecurityEventListPresenter$12 extends CallBack<DataRsp<String>> {
    public final SecurityEventListPresenter presenter;
    /**
     * Index into the items of the ListContainerItem at outer adapter position 0, not into the
     * outer adapter itself.
     */
    public final int position;

    public SecurityEventListPresenter$12(SecurityEventListPresenter presenter, int position) {
        this.presenter = presenter;
        this.position = position;
    }

    @Override
    public void onFailure(final okhttp3.Call call, final Exception e) {
        final BaseDialogActivity auth = presenter.activity;
        if (auth == null) {
            return;
        }
        auth.setLayoutMode(R.string.general_error_message, 0);
    }

    @Override
    public void onResponse(final okhttp3.Response response, final String s, final DataRsp<String> dataRsp) {
        if (presenter.activity == null || dataRsp == null) {
            return;
        }
        final int code = dataRsp.getCode();
        final String msg = dataRsp.getMsg();
        switch (code) {
            default:
                presenter.activity.showResultCode(0, msg);
                break;
            case 0:
                presenter.activity.setLayoutMode(R.string.send_follow_request_suc, 0);
                final SecurityEventListActivity auth = presenter.activity;
                final SecurityEventListAdapter adapter = auth.adapter;
                if (adapter != null) {
                    final RecyclerView recyclerView = auth.recyclerView;
                    final int position = this.position;
                    // A negative position or an empty adapter skips the update. The lookups below
                    // assume the group container sits at position 0.
                    if (position >= 0 && recyclerView != null && adapter.getItemCount() != 0) {
                        final ListItem listItem = (ListItem) adapter.items.get(0);
                        if (listItem instanceof ListContainerItem) {
                            final ListContainerItem listItem2 = (ListContainerItem) listItem;
                            // Example: with 3 members, position 2 is updated and position 3 fails
                            // the size check and is skipped.
                            if (!CollectionUtils.isEmpty(listItem2.items) && listItem2.items.size() > position) {
                                final ListItem listItem3 = (ListItem) listItem2.items.get(position);
                                if (listItem3 instanceof AuthMemberItem) {
                                    ((AuthMemberItem) listItem3).authType = 2;
                                }
                            }
                        }
                        // findViewHolderForAdapterPosition returns null when the group row is not
                        // laid out. In that case only the model is changed and no redraw is asked
                        // for.
                        final RecyclerView.ViewHolder viewHolderForAdapterPosition = recyclerView.findViewHolderForAdapterPosition(0);
                        if (viewHolderForAdapterPosition instanceof FollowGroupViewHolder) {
                            final RecyclerView.Adapter<?> groupAdapter = ((FollowGroupViewHolder) viewHolderForAdapterPosition).adapter;
                            if (groupAdapter != null) {
                                // Uses the same child index as the model change above, so only
                                // that member's entry is rebound.
                                groupAdapter.notifyItemChanged(position);
                            }
                        }
                    }
                }
                break;
            case 20002:
                AccountVerifyNavigator.openAccountVerify(presenter.activity, 1);
                break;
        }
    }
}
