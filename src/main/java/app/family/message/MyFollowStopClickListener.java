/*
 * Click handler for the action button of a followed member row, built with that row's authType.
 * For type 1 it reports the stop click, looks up the item at the holder's adapter position, and
 * registers a dialog result listener. It then stores the member id on the fragment, shows the
 * stop-following confirmation, and reports that the dialog was shown. Any other type asks the
 * presenter to resend the request for the captured member. Nothing happens when the holder has no
 * presenter.
 */
package app.family.message;

import android.view.View;

import androidx.appcompat.widget.RequestTextHelpers;

import app.channel.CallbackHandler;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.family.presenter.MyFollowTabFragmentPresenter;
import com.evmerel.account.feature.family.ui.AuthManagerActivity;
import familyitem.AuthMemberItem;
import follow.MyFollowFragment;
import family.invite.ui.MyFollowAdapter;
import listitem.ListItem;

import java.util.HashMap;

public final class MyFollowStopClickListener implements View.OnClickListener {
    public final int action;
    public final MyFollowItemViewHolder holder;
    public final AuthMemberItem item;

    public MyFollowStopClickListener(MyFollowItemViewHolder myFollowItemViewHolder, int i, AuthMemberItem authMemberItem) {
        this.holder = myFollowItemViewHolder;
        this.action = i;
        this.item = authMemberItem;
    }

    @Override
    public final void onClick(View view) {
        MyFollowItemViewHolder myFollowItemViewHolder = this.holder;
        MyFollowTabFragmentPresenter myFollowTabFragmentPresenter = myFollowItemViewHolder.presenter;
        if (myFollowTabFragmentPresenter == null) {
            return;
        }
        // action is the authType captured at bind time, so the row must be rebound for a new state
        // to change this branch.
        if (this.action == 1) {
            // The position is read once per click. It is -1 when the holder is no longer bound,
            // and the bounds check below turns that into a null item.
            int position = myFollowItemViewHolder.getAdapterPosition();
            if (!myFollowTabFragmentPresenter.isUnavailable()) {
                // The event is reported only when the hosting activity is an AuthManagerActivity,
                // because the common parameters come from it.
                if (!myFollowTabFragmentPresenter.isUnavailable() && (myFollowTabFragmentPresenter.view.getActivity() instanceof AuthManagerActivity)) {
                    HashMap<String, String> systemParams = ((AuthManagerActivity) myFollowTabFragmentPresenter.view.getActivity()).getCommonParams();
                    ReportSingleton.getInstance().getClass();
                    ReportConstants constKey = ReportConstants.MY_FOLLOW_STOP_BTN_CLICK;
                    myFollowTabFragmentPresenter.reportHelper.getClass();
                    ReportHelper.reportTraceEvent(true, constKey, systemParams);
                }
                MyFollowFragment myFollowFragment = myFollowTabFragmentPresenter.view;
                // A missing or finishing activity stops the flow before any listener or dialog is
                // set up.
                if (!(myFollowFragment.getActivity() == null || myFollowFragment.getActivity().isFinishing())) {
                    MyFollowAdapter myFollowAdapter = myFollowFragment.mAdapter;
                    // The member is taken from the adapter by position, not from the captured
                    // item. An out-of-range position gives null, and then no dialog is shown.
                    ListItem item = (position >= 0 && myFollowAdapter.getItemCount() > position) ? (ListItem) myFollowAdapter.items.get(position) : null;
                    if (item instanceof AuthMemberItem) {
                        if (myFollowFragment.getActivity() != null) {
                            // The listener is registered before the dialog is shown, so the answer
                            // under common_dialog_result_key reaches CallbackHandler with this
                            // fragment. Registering again for the same key replaces the earlier
                            // listener.
                            myFollowFragment.getActivity().getSupportFragmentManager().setFragmentResultListener("common_dialog_result_key", myFollowFragment, new CallbackHandler(3, myFollowFragment));
                        }
                        AuthMemberItem authMemberItem = (AuthMemberItem) item;
                        // The member id is stored on the fragment before the dialog opens, so it
                        // is already set when the dialog result arrives.
                        myFollowFragment.mCurrentPosition = authMemberItem.memberId;
                        String name = RequestTextHelpers.appString(R.string.other_side);
                        // A member that is not enabled is called by the generic other_side string
                        // in both the title and the tip, instead of by name.
                        if (authMemberItem.isEnabled) {
                            name = authMemberItem.memberName;
                        }
                        String title = String.format(RequestTextHelpers.appString(R.string.follow_stop_attention_other_new), name);
                        String tipText = String.format(RequestTextHelpers.appString(R.string.follow_stop_attention_tips), name);
                        String okText = RequestTextHelpers.appString(R.string.follow_stop_attention_btn);
                        String cancelText = myFollowFragment.getResources().getString(R.string.ec_contact_done);
                        // autoDismiss is set on the dialog that the helper returns, right after it
                        // is shown.
                        DialogHelper.showAlertDialogWithStyle(myFollowFragment.getActivity(), myFollowFragment.getActivity().getSupportFragmentManager(), "StopAuthDialog", title, tipText, okText, cancelText, 2).autoDismiss = true;
                        MyFollowTabFragmentPresenter myFollowTabFragmentPresenter2 = myFollowFragment.mPresenter;
                        // The second report goes through the fragment's own presenter, behind the
                        // same activity check as the first.
                        if (!myFollowTabFragmentPresenter2.isUnavailable() && (myFollowTabFragmentPresenter2.view.getActivity() instanceof AuthManagerActivity)) {
                            HashMap<String, String> systemParams2 = ((AuthManagerActivity) myFollowTabFragmentPresenter2.view.getActivity()).getCommonParams();
                            ReportSingleton.getInstance().getClass();
                            ReportConstants constKey2 = ReportConstants.MY_FOLLOW_STOP_DIALOG_SHOW;
                            myFollowTabFragmentPresenter2.reportHelper.getClass();
                            ReportHelper.reportTraceEvent(true, constKey2, systemParams2);
                        }
                    }
                }
            }
        } else {
            // Every type other than 1, including types whose button is hidden, resends the request
            // for the member captured at bind.
            myFollowTabFragmentPresenter.sendAgainMember(this.item);
        }
    }
}
