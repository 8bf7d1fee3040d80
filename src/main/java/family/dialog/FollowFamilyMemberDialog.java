/*
 * Shows a bottom sheet of family members the user can follow, or an empty view when the list is
 * null or empty. newInstance stores the list, invite flag and source, then shows the fragment only
 * if the manager can still take it. onCreateDialog builds the presenter and restores saved state.
 * It then fills an adapter with a copy of the list and wires the two buttons to listeners that
 * read this fragment's public fields. The send button is enabled only while an item is checked.
 * onAttach and onDetach set and clear the host and listener.
 */
package family.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.ProgressBarAnimButton;
import com.evmerel.account.base.widget.dialog.BaseDialogFragment;
import com.evmerel.account.feature.family.bean.FollowableListRspBean;
import com.evmerel.account.feature.family.presenter.FollowFamilyMemberDialogPresenter;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.button.VButton;
import com.torviria.widget.sheet.VBottomSheetBehavior;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.account.ui.BaseDialogActivity;
import app.account.ui.BaseLoginActivity;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import family.invite.ui.SelectAdapter;
import collection.CollectionUtils;

public class FollowFamilyMemberDialog extends BaseDialogFragment {

    /**
     * Set in onAttach when the context is a BaseLoginActivity and cleared in onDetach. It is null
     * while detached, and the reports and layout checks read it.
     */
    public BaseLoginActivity host;
    /**
     * Items passed to newInstance or restored from saved state. A null list takes the empty-view
     * branch.
     */
    public List<FollowableListRspBean.FollowableListItem> followList;
    /**
     * Created only for a non-empty list. Otherwise it stays null, and updateSendButtonState and
     * the send click do nothing.
     */
    public SelectAdapter adapter;
    /**
     * Created in onCreateDialog. While it is null, onStart and both click listeners skip
     * reporting.
     */
    public FollowFamilyMemberDialogPresenter presenter;
    public RecyclerView memberList;
    public VButton inviteButton;
    public ProgressBarAnimButton sendRequestButton;
    public View followableListLayout;
    public View emptyViewLayout;
    public VBlankView emptyView;
    /**
     * When false, the invite button gets the i_konw_tips text and closes the sheet. When true, it
     * calls the listener's onSendRequest.
     */
    public boolean supportInvite;
    /**
     * Set only when the attached context implements FollowActionListener.
     */
    public FollowActionListener listener;
    /**
     * Reported as pop_from when the dialog starts. It is not written to the saved state, so a
     * fragment recreated through the no-arg constructor has it null.
     */
    public String popFrom;

    /**
     * Returns the dialog even when it was not shown. Showing is skipped when a fragment with the
     * tag already exists, when the activity is finishing or destroyed, or when the manager has
     * saved its state. Any exception from show is logged and swallowed.
     */
    public static FollowFamilyMemberDialog newInstance(
            BaseLoginActivity activity, FragmentManager fm, List items,
            boolean supportInvite, String popFrom) {
        FollowFamilyMemberDialog dialog = new FollowFamilyMemberDialog();
        dialog.followList = items;
        dialog.supportInvite = supportInvite;
        dialog.popFrom = popFrom;

        try {
            if (!dialog.isAdded() && fm.findFragmentByTag("FollowFamilyMemberDialog") == null
                    && !activity.isFinishing() && !activity.isDestroyed() && !fm.isStateSaved()) {
                dialog.show(fm, "FollowFamilyMemberDialog");
            }
        } catch (Exception e) {
            VLog.e("BaseDialogFragment", "Exception :", e);
        }
        return dialog;
    }

    /**
     * Only an ArrayList can go in as a parcelable list. For any other List type, just the invite
     * flag is stored, and onCreateDialog then restores a null list.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            List<FollowableListRspBean.FollowableListItem> items = followList;
            if (items instanceof ArrayList) {
                outState.putParcelableArrayList("followList", (ArrayList) items);
            }
            outState.putBoolean("isSupportInvite", supportInvite);
        } catch (Exception e) {
            VLog.e("BaseDialogFragment", "onSaveInstanceState error", e);
        }
    }

    /**
     * Sends the page-in event on every start, with attention_family "1" when the list has items
     * and "2" when it is empty or null. Nothing is sent without both a presenter and a host.
     */
    @Override
    public final void onStart() {
        super.onStart();
        if (this.presenter != null) {
            BaseDialogActivity activity = this.host;
            boolean hasAttention = !CollectionUtils.isEmpty(this.followList);
            String from = this.popFrom;
            if (activity != null) {
                HashMap<String, String> params = activity.getReportParams();
                params.put("attention_family", hasAttention ? "1" : "2");
                params.put("pop_from", from);
                ReportSingleton.getInstance();
                ReportConstants constants = ReportConstants.FOLLOW_FAMILY_DIALOG_PAGE_IN;
                ReportHelper.reportTraceEvent(true, constants, params);
            }
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FollowActionListener) {
            this.listener = (FollowActionListener) context;
        }
        if (context instanceof BaseLoginActivity) {
            this.host = (BaseLoginActivity) context;
        }
    }

    /**
     * The presenter is built before anything else, so it exists for onStart and the click
     * listeners. A non-null bundle overwrites the list and flag, because a recreated fragment did
     * not get them from newInstance.
     */
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        FollowFamilyMemberDialogPresenter dialogPresenter = new FollowFamilyMemberDialogPresenter();
        dialogPresenter.viewHolder = this;
        dialogPresenter.reportHelper = new ReportHelper();
        this.presenter = dialogPresenter;
        if (savedInstanceState != null) {
            try {
                // A restore failure is logged, and the fields keep their current values.
                this.followList = savedInstanceState.getParcelableArrayList("followList");
                this.supportInvite = savedInstanceState.getBoolean("isSupportInvite");
            } catch (Exception e) {
                VLog.e("BaseDialogFragment", "onViewStateRestored error", e);
            }
        }
        LayoutInflater inflater = LayoutInflater.from(this.requireActivity());
        View contentView = inflater.inflate(com.evmerel.account.R.layout.dialog_follow_family_member_layout, null);
        this.inviteButton = contentView.findViewById(com.evmerel.account.R.id.btn_invite_member);
        this.sendRequestButton = contentView.findViewById(com.evmerel.account.R.id.btn_send_follow_request);
        this.followableListLayout = contentView.findViewById(com.evmerel.account.R.id.followable_list_lly);
        this.emptyViewLayout = contentView.findViewById(com.evmerel.account.R.id.empty_view_lly);
        this.emptyView = contentView.findViewById(com.evmerel.account.R.id.vbv_empty_view);
        TextView tipsView = contentView.findViewById(com.evmerel.account.R.id.tv_follow_tips);
        FontSizeUtils.limitFontSize(contentView.getContext(), tipsView, 3);
        this.memberList = contentView.findViewById(com.evmerel.account.R.id.rv_followable_member_list);
        // Null and empty lists both show the animated empty view, and no adapter is created for
        // them.
        if (CollectionUtils.isEmpty(this.followList)) {
            this.emptyViewLayout.setVisibility(View.VISIBLE);
            this.followableListLayout.setVisibility(View.GONE);
            this.emptyView.startShowAnimation();
        } else {
            this.emptyViewLayout.setVisibility(View.GONE);
            this.followableListLayout.setVisibility(View.VISIBLE);
            // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
            this.memberList.setLayoutManager(new LinearLayoutManager(contentView.getContext(), 1, false));
            SelectAdapter selectAdapter = new SelectAdapter();
            // The adapter holds its own ArrayList with the same item objects. Checking an item
            // changes the shared object, but later changes to followList's membership do not reach
            // the adapter.
            ArrayList<FollowableListRspBean.FollowableListItem> items = new ArrayList<>();
            selectAdapter.items = items;
            selectAdapter.listener = this;
            this.adapter = selectAdapter;
            List<FollowableListRspBean.FollowableListItem> source = this.followList;
            items.clear();
            items.addAll(source);
            selectAdapter.notifyDataSetChanged();
            this.memberList.setAdapter(this.adapter);
            // Sets the send button's first enabled state from the copied items.
            this.updateSendButtonState();
        }

        // Only the label changes here. Closing versus sending is decided in
        // FollowDialogCloseListener from the same flag.
        if (!this.supportInvite) {
            this.inviteButton.setText(this.getResources().getString(com.evmerel.account.R.string.i_konw_tips));
        }
        this.inviteButton.setOnClickListener(new FollowDialogCloseListener(this));
        this.sendRequestButton.setOnClickListener(new FollowRequestClickListener(this));
        // Layout choice: in PC mode C receives true, on phones it receives whether the screen is
        // not a large layout, and on tablets outside PC mode no call is made.
        com.torviria.widget.sheet.a_2 sheetDialog = new com.torviria.widget.sheet.a_2(this.requireActivity());
        VBottomSheetBehavior<LinearLayout> behavior = sheetDialog.f();
        if (FunctionUtils.isInPcMode(this.host)) {
            behavior.C(true);
        } else if (!FunctionUtils.isTablet()) {
            BaseLoginActivity activity = this.host;
            boolean notLargeLayout = FunctionUtils.isScreenNotLargeLayout(activity);
            behavior.C(notLargeLayout);
        }

        Window window = sheetDialog.getWindow();
        if (window != null) {
            window.setNavigationBarColor(-1);
        }

        String title = this.getResources().getString(com.evmerel.account.R.string.security_sheet_title);
        sheetDialog.setTitle(title);
        sheetDialog.setContentView(contentView);
        sheetDialog.c();
        return sheetDialog;
    }

    /**
     * Stops at the first non-null checked item. For example, [unchecked, null, checked] enables
     * the button, while an empty list or all unchecked items disable it. Nothing happens before
     * the adapter exists.
     */
    public final void updateSendButtonState() {
        SelectAdapter selectAdapter = this.adapter;
        if (selectAdapter == null) {
            return;
        }
        List items = selectAdapter.items;
        boolean isChecked = false;
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            FollowableListRspBean.FollowableListItem item = (FollowableListRspBean.FollowableListItem) iterator.next();
            if (item != null && item.mIsChecked) {
                isChecked = true;
                break;
            }
        }
        this.sendRequestButton.setEnabled(isChecked);
    }

    /**
     * Passes the new configuration to the sheet and repeats the PC, phone and tablet choice from
     * onCreateDialog, since the screen layout can change with the configuration. No other dialog
     * type is touched.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getDialog() instanceof com.torviria.widget.sheet.a_2) {
            com.torviria.widget.sheet.a_2 sheetDialog = (com.torviria.widget.sheet.a_2) getDialog();
            sheetDialog.onConfigurationChanged(newConfig);
            VBottomSheetBehavior<LinearLayout> behavior = sheetDialog.f();
            if (FunctionUtils.isInPcMode(this.host)) {
                behavior.C(true);
            } else if (!FunctionUtils.isTablet()) {
                BaseLoginActivity activity = this.host;
                boolean notLargeLayout = FunctionUtils.isScreenNotLargeLayout(activity);
                behavior.C(notLargeLayout);
            }
        }
    }

    /**
     * Until the next onAttach, onStart skips its report and the layout checks receive a null host.
     */
    @Override
    public final void onDetach() {
        super.onDetach();
        this.listener = null;
        this.host = null;
    }

    /**
     * Implemented by the attaching activity. onSendRequest has an empty default, so implementers
     * must supply only onCancel.
     */
    public interface FollowActionListener {
        default void onSendRequest() {
        }

        void onCancel();
    }

}
