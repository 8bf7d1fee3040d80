/*
 * When a tag is tapped, copies its text into the remark dialog's input and moves the cursor to the
 * end. If the dialog's fragment is attached, it then puts the tag under label_name in the host
 * activity's report parameters and sends the tag-click trace event. Nothing happens until the
 * adapter's dialog field is set.
 */
package family.invite.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.report.ReportHelper;
import app.ui.listeners.VerifyResultListener;
import family.dialog.RemarkSetDialog;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.feature.family.bean.RemarkTagItemBean;
import com.evmerel.account.feature.family.ui.FamilyMemberDetailsActivity;

/**
 * TagViewHolder 调用的回调，负责领域操作：更新 Dialog 文本、触发埋点。
 */
public final class RemarkTagClickListener implements View.OnClickListener {
    public final RemarkTagAdapter.RemarkTagViewHolder holder;
    public final RemarkTagItemBean tagItem;

    public RemarkTagClickListener(RemarkTagAdapter.RemarkTagViewHolder holder, RemarkTagItemBean item) {
        this.holder = holder;
        this.tagItem = item;
    }

    @Override
    public void onClick(View view) {
        RemarkTagAdapter adapter = holder.adapter;
        VerifyResultListener dialogListener = adapter.dialog;
        // The adapter's dialog is read at click time, so a tap before it is set, or after it is
        // cleared, does nothing.
        if (dialogListener == null) {
            return;
        }

        String tagName = tagItem.mRemark;
        // Null or empty tag text is ignored, leaving the input unchanged.
        if (TextUtils.isEmpty(tagName)) {
            return;
        }

        // The listener's target is cast to RemarkSetDialog, so it must be of that type.
        RemarkSetDialog dialog = (RemarkSetDialog) dialogListener.target;
        dialog.remarkInput.setText(tagName);
        // Selecting at the text length puts the cursor after the inserted tag.
        dialog.remarkInput.setSelection(tagName.length());

        var presenter = dialog.presenter;
        Fragment mView = presenter.view;
        // isAdded guards getActivity, which can return null for a detached fragment; the cast
        // requires the host to be FamilyMemberDetailsActivity.
        if (mView.isAdded()) {
            var activity = (FamilyMemberDetailsActivity) mView.getActivity();
            var params = activity.getReportParams();
            CommonUtils.putToMap("label_name", tagName, params);
            ReportHelper.reportTraceEvent(true, ReportConstants.REMARK_DIALOG_TAG_CLICK, params);
        }
    }
}
