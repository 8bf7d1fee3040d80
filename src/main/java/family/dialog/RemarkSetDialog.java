/*
 * Dialog fragment for editing the remark shown for a family member. onCreateDialog reads the
 * current remark, a relation type and the target openid from its arguments, and creates a
 * RemarkSetDialogPresenter that points back here. It then prefills the input, fills a three-column
 * grid of suggested tags chosen by the type, builds the dialog and reports that it was shown.
 * onStart attaches RemarkInputListener, RemarkSaveClickListener and a VerifyResultListener. Those
 * helpers share remarkText and lastToastTime with this class and expect onCreateDialog to have run
 * first.
 */
package family.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import family.invite.ui.RemarkTagAdapter;

import ui.recycler.GridSpacingDecoration;

import app.avatar2.FamilyDetailsBasePage;

import app.ui.listeners.VerifyResultListener;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import app.dialog.helper.DialogSlideHelper;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.base.widget.dialog.BaseDialogFragment;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.family.bean.RemarkTagItemBean;
import com.evmerel.account.feature.family.presenter.RemarkSetDialogPresenter;
import com.evmerel.account.feature.family.ui.FamilyMemberDetailsActivity;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.dialog.VDialogBuilder;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.HashMap;

 /**
 * 设置备注对话框
 * */
public class RemarkSetDialog extends BaseDialogFragment {
    private static final String TAG = "RemarkSetDialog";
    public VDialog dialog;
    public CustomEditView remarkInput;
    public RecyclerView tagRecyclerView;
    public TextView noPassTips;
    public View dividerLine;
    /**
     * Reused across onCreateDialog calls. It is cleared and refilled each time, then handed to the
     * adapter as its item list.
     */
    public final ArrayList<RemarkTagItemBean> tagItems = new ArrayList<>();
    public RemarkTagAdapter tagAdapter;
    /**
     * Comes from the "currentRemark" argument. When non-empty it prefills the input and seeds
     * remarkText.
     */
    public String currentRemark;
    /**
     * Selects the tag set: 1 gives parents, 2 siblings, 3 children, and 4 a mix of spouse, parent
     * and child tags. Any other value gives no tags.
     */
    public int remarkType;
    /**
     * Last accepted remark. It is seeded from currentRemark, replaced by RemarkInputListener on
     * valid input, and read by RemarkSaveClickListener when saving.
     */
    public String remarkText = "";
    /**
     * Time of the last validation toast in milliseconds. Both listeners share it, so at most one
     * toast shows per 2000 ms.
     */
    public long lastToastTime = 0L;
    public RemarkSetDialogPresenter presenter;
    public FamilyDetailsBasePage parentFragment;
    /**
     * 目标账户的openId
     */
    public String targetOpenId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cancelable, so the back key dismisses the dialog.
        setCancelable(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        VLog.i(TAG, "onCreateDialog");
        // The argument keys are "currentRemark", "type" and "targetOpenid". A missing "type" reads
        // as 0, and so does the field when there are no arguments; either way no tags are shown.
        Bundle arguments = getArguments();
        if (arguments != null) {
            currentRemark = arguments.getString("currentRemark");
            remarkType = arguments.getInt("type");
            targetOpenId = arguments.getString("targetOpenid");
        }

        RemarkSetDialogPresenter dialogPresenter = new RemarkSetDialogPresenter();
        dialogPresenter.view = this;
        dialogPresenter.reportHelper = new ReportHelper();
        presenter = dialogPresenter;


        Context context = requireContext();
        VDialogBuilder builder = new VDialogBuilder(context, -2);
        View view = getLayoutInflater().inflate(R.layout.remark_set_dialog, null);
        remarkInput = view.findViewById(R.id.remark_input);
        remarkInput.setHintText(getString(R.string.remark_input_hint));

        tagRecyclerView = view.findViewById(R.id.tag_recycle_view);
        dividerLine = view.findViewById(R.id.view_line);
        noPassTips = view.findViewById(R.id.no_pass_tips);
        tagAdapter = new RemarkTagAdapter();
        // Tags lay out in three columns, with spacing taken from R.dimen.remark_tag_item_dec. For
        // example, type 4's six tags fill two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3, RecyclerView.VERTICAL, false);
        tagRecyclerView.setLayoutManager(layoutManager);
        int itemDec = (int) requireActivity().getResources().getDimension(R.dimen.remark_tag_item_dec);
        tagRecyclerView.addItemDecoration(new GridSpacingDecoration(3, itemDec));
        tagRecyclerView.setAdapter(tagAdapter);

        if (!TextUtils.isEmpty(currentRemark)) {
            remarkText = currentRemark;
            remarkInput.setText(currentRemark);
            // The caret is placed after the prefilled text in a posted task. Any error from
            // setSelection is logged rather than thrown.
            remarkInput.post( new Runnable() {
                @Override
                public void run() {
                    try {
                        remarkInput.setSelection(currentRemark.length());
                    } catch (Exception e) {
                        VLog.e(TAG, "", e);
                    }
                }
            });
        }
        int type = remarkType;

        // Clearing first stops tags from piling up when the same fragment builds its dialog again.
        if (tagItems.size() > 0) {
            tagItems.clear();
        }

        switch (type) {
            case 1:
                tagItems.add(new RemarkTagItemBean(getString(R.string.dad)));
                tagItems.add(new RemarkTagItemBean(getString(R.string.mom)));
                break;
            case 2:
                tagItems.add(new RemarkTagItemBean(getString(R.string.gege)));
                tagItems.add(new RemarkTagItemBean(getString(R.string.didi)));
                tagItems.add(new RemarkTagItemBean(getString(R.string.jiejie)));
                tagItems.add(new RemarkTagItemBean(getString(R.string.meimei)));
                break;
            case 3:
                tagItems.add(new RemarkTagItemBean(getString(R.string.son)));
                tagItems.add(new RemarkTagItemBean(getString(R.string.daughter)));
                break;
            case 4:
                tagItems.add(new RemarkTagItemBean(getString(R.string.husband)));
                tagItems.add(new RemarkTagItemBean(getString(R.string.wife)));
                tagItems.add(new RemarkTagItemBean(getString(R.string.dad)));
                tagItems.add(new RemarkTagItemBean(getString(R.string.mom)));
                tagItems.add(new RemarkTagItemBean(getString(R.string.son)));
                tagItems.add(new RemarkTagItemBean(getString(R.string.daughter)));
                break;
            default:
                break;
        }
        tagAdapter.items = tagItems;
        tagAdapter.notifyDataSetChanged();

        builder.setTitle(R.string.set_remark);
        builder.setView(view);
        // The positive button gets RemarkSaveClickListener on its view in onStart, once the dialog
        // is built.
        builder.setPositiveButton(R.string.ok_label, null);
        builder.setNegativeButton(R.string.cancel_btn, new RemarkCancelListener());
        dialog = builder.create();
        dialog.create();

        dialog.initDialog();

        VDialog vDialog = dialog;
        DialogSlideHelper dialogSlideHelper = vDialog.t;
        if (dialogSlideHelper != null) {
            dialogSlideHelper.atTop = false;
        }

        Window window = vDialog.getWindow();
        if (window != null) {
            DialogHelper.adjustSoftInputMode(window);
        }
        RemarkSetDialogPresenter reportPresenter = presenter;
        Fragment presenterView = reportPresenter.view;
        // The show event is reported only while the fragment is added. The host activity must be a
        // FamilyMemberDetailsActivity, because its report parameters are read through a cast.
        if (presenterView.isAdded()) {
            HashMap<String, String> map = ((FamilyMemberDetailsActivity) presenterView.getActivity()).getReportParams();
            ReportSingleton.getInstance();
            ReportConstants constants = ReportConstants.REMARK_DIALOG_SHOW;
            ReportHelper.reportTraceEvent(true, constants, map);
        }
        remarkInput.requestFocus();

        return dialog;
    }

    public static final class RemarkCancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        View btn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // onStart runs after onCreateDialog, so the dialog and its views exist here. The listeners
        // are set again on every start, and a null button leaves saving without a handler.
        tagAdapter.dialog = new VerifyResultListener(RemarkSetDialog.this);
        remarkInput.textChangeListener = new RemarkInputListener(RemarkSetDialog.this);
        if (btn != null) {
            btn.setOnClickListener(new RemarkSaveClickListener(RemarkSetDialog.this));
        }
    }
}
