/*
 * Handles the response to a follow-family-member request for the dialog held by
 * FollowFamilyMemberDialogPresenter. Both paths first check that the holder is still added, then
 * hide the send button's progress bar. On code 0 it notifies success, closes the dialog and calls
 * the listener's onCancel(). Other codes show the server message if there is one, and a network
 * failure shows a generic error.
 */
package com.evmerel.account.feature.family.presenter;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.torviria.widget.sheet.VBottomSheetDialog;
import com.vivo.ic.VLog;

import okhttp3.Call;
import okhttp3.Response;

class FollowFamilyMemberCallback extends CallBack<DataRsp<String>> {

    /**
     * Presenter whose viewHolder receives every UI call; it is set once in the constructor.
     */
    public final FollowFamilyMemberDialogPresenter mFollowFamilyMemberPresenter;

    public FollowFamilyMemberCallback(FollowFamilyMemberDialogPresenter presenter) {
        this.mFollowFamilyMemberPresenter = presenter;
    }

    @Override
    public void onFailure(Call call, Exception exception) {
        // When isAdded() is false, no view is touched, including the progress bar.
        if (!mFollowFamilyMemberPresenter.viewHolder.isAdded()) {
            return;
        }
        if (null != mFollowFamilyMemberPresenter.viewHolder.sendRequestButton) {
            mFollowFamilyMemberPresenter.viewHolder.sendRequestButton.progressBar.setVisibility(View.GONE);
        }
        mFollowFamilyMemberPresenter.viewHolder.notifyResult(R.string.general_error_message, Toast.LENGTH_SHORT);

    }

    @Override
    public void onResponse(Response response, String s, DataRsp<String> rsp) {
        if (!mFollowFamilyMemberPresenter.viewHolder.isAdded()) {
            return;
        }
        // The progress bar is hidden before the null check, so a null response still stops the
        // spinner but shows no message.
        if (null != mFollowFamilyMemberPresenter.viewHolder.sendRequestButton) {
            mFollowFamilyMemberPresenter.viewHolder.sendRequestButton.progressBar.setVisibility(View.GONE);
        }
        if (rsp == null) {
            return;
        }
        // Any exception from the UI calls below is logged under a fixed tag and caught here.
        try {
            int code = rsp.getCode();
            String msg = rsp.getMsg();
            if (code == 0) {
                mFollowFamilyMemberPresenter.viewHolder.notifyResult(R.string.family_resend_invitation_succ, Toast.LENGTH_SHORT);
                Dialog dialog = mFollowFamilyMemberPresenter.viewHolder.getDialog();
                // A bottom sheet dialog is cancelled, and any other dialog goes through dismiss().
                // Either way, the listener is told afterwards, and only on success.
                if (dialog instanceof VBottomSheetDialog) {
                    dialog.cancel();
                } else {
                    mFollowFamilyMemberPresenter.viewHolder.dismiss();
                }
                if (mFollowFamilyMemberPresenter.viewHolder.listener != null) {
                    mFollowFamilyMemberPresenter.viewHolder.listener.onCancel();
                }
            } else {
                // A non-zero code with an empty message only hides the spinner.
                if (!TextUtils.isEmpty(msg)) {
                    mFollowFamilyMemberPresenter.viewHolder.notifyError(Toast.LENGTH_SHORT, msg);
                }
            }
        } catch (Exception e) {
            VLog.e("FollowFamilyMemberPresenter", "", e);
        }
    }
}
