/*
 * Handles the stop button on a follow-me card. It finds the tapped member in the fragment's
 * adapter by the holder's current position, stores that member's id on the fragment, registers a
 * MultiTypeCallback under common_dialog_result_key and shows a confirmation dialog naming the
 * member. When the host activity is an AuthManagerActivity, both the button click and the dialog
 * show are reported with that activity's report parameters.
 */
package family.invite.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.RequestTextHelpers;
import androidx.fragment.app.Fragment;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.family.presenter.FollowMeTabFragmentPresenter;
import com.evmerel.account.feature.family.ui.AuthManagerActivity;
import familyitem.AuthMemberItem;
import follow.FollowMeFragment;
import app.ui.listeners.MultiTypeCallback;
import listitem.ListItem;
import app.report.ReportHelper;

import java.util.HashMap;

public final class StopAuthClickListener implements View.OnClickListener {
    public final FollowMeAdapter.FollowMeViewHolder holder;

    public StopAuthClickListener(FollowMeAdapter.FollowMeViewHolder followMeViewHolder) {
        this.holder = followMeViewHolder;
    }

    @Override
    public final void onClick(View view) {
        FollowMeAdapter.FollowMeViewHolder holder = this.holder;
        FollowMeTabFragmentPresenter presenter = holder.presenter;
        if (presenter != null) {
            // Read at click time so that insertions or removals since binding are accounted for; a
            // holder no longer in the adapter gives -1, which the range check below turns into no
            // action.
            int position = holder.getAdapterPosition();
            if (!presenter.isFragmentInvalid()) {
                Fragment presenterView = presenter.fragment;
                // The click report needs an AuthManagerActivity host; other hosts skip the report
                // but still show the dialog.
                if (presenterView != null && presenterView.getActivity() != null
                        && presenter.fragment.getActivity() instanceof AuthManagerActivity) {
                    HashMap<String, String> params = ((AuthManagerActivity) presenter.fragment.getActivity()).getReportParams();
                    ReportHelper.reportTraceEvent(true, ReportConstants.FOLLOW_ME_STOP_SHARE_BTN_CLICK, params);
                }
                FollowMeFragment fragment = presenter.fragment;
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    FollowMeAdapter adapter = fragment.mAdapter;
                    ListItem listItem;
                    // An out-of-range index yields null, and the instanceof check then skips
                    // everything that follows.
                    if (position >= 0 && position < adapter.getItemCount()) {
                        listItem = adapter.follows.get(position);
                    } else {
                        listItem = null;
                    }
                    if (listItem instanceof AuthMemberItem) {
                        if (fragment.getActivity() != null) {
                            // Registered before the dialog is shown and tied to the fragment's
                            // lifecycle; registering again under the same key replaces the
                            // previous listener.
                            fragment.getActivity().getSupportFragmentManager().setFragmentResultListener(
                                    "common_dialog_result_key", fragment, new MultiTypeCallback(3, fragment));
                        }
                        AuthMemberItem item = (AuthMemberItem) listItem;
                        // mCurrentPosition receives the member id, not a list index.
                        fragment.mCurrentPosition = item.memberId;
                        String name = RequestTextHelpers.appString(R.string.other_side);
                        String memberName = item.memberName;
                        // The real name is used only when it is non-empty and the member has a remark.
                        // Otherwise the generic other_side text is shown.
                        if (!TextUtils.isEmpty(memberName) && item.isEnabled) {
                            name = memberName;
                        }
                        String title = String.format(RequestTextHelpers.appString(R.string.stop_auth_dialog_title), name);
                        String content = String.format(RequestTextHelpers.appString(R.string.stop_auth_dialog_content_v1), name);
                        String stopText = RequestTextHelpers.appString(R.string.stop_follow_auth);
                        String doneText = fragment.getResources().getString(R.string.ec_contact_done);
                        DialogHelper.showAlertDialogWithStyle(fragment.getActivity(), fragment.getActivity().getSupportFragmentManager(),
                                "StopAuthDialog", title, content, stopText, doneText, 2).autoDismiss = true;
                        FollowMeTabFragmentPresenter fragmentPresenter = fragment.mPresenter;
                        Fragment fragmentPresenterView = fragmentPresenter.fragment;
                        // Repeats the host check through fragment.mPresenter, read here separately
                        // from the holder's presenter used above.
                        if (fragmentPresenterView != null && fragmentPresenterView.getActivity() != null
                                && fragmentPresenter.fragment.getActivity() instanceof AuthManagerActivity) {
                            HashMap<String, String> params = ((AuthManagerActivity) fragmentPresenter.fragment.getActivity()).getReportParams();
                            ReportHelper.reportTraceEvent(true, ReportConstants.FOLLOW_ME_STOP_SHARE_DIALOG_SHOW, params);
                        }
                    }
                }
            }
        }
    }
}
