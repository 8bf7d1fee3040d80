/*
 * Handles the approve button on a guardian request card. When offline, it only dismisses the
 * presenter's loading indicator. When a request's avatarUrl field is not "account_security_event",
 * it sends selection "1" to CdGuardMsgPresenter.handleSelection and updates the card from the
 * callback's return code. For security-event requests it opens request.name in BannerWebActivity
 * and then asks the presenter to show a dialog with request.time.
 */
package app.family.message;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.feature.family.presenter.CdGuardMsgPresenter;
import com.evmerel.account.feature.family.ui.CdGuardRequestMsgCenterActivity;
import com.evmerel.account.function.web.BannerWebActivity;
import com.vivo.ic.BaseLib;

import callback.ResultCallback;
import familyitem.GuardMsgItem;
import app.account.ui.BaseDialogActivity;

public final class ApproveRequestClickListener implements View.OnClickListener {
    public final CdGuardMsgViewHolder holder;
    public final GuardMsgItem request;

    public ApproveRequestClickListener(CdGuardMsgViewHolder holder, GuardMsgItem request) {
        this.holder = holder;
        this.request = request;
    }

    @Override
    public final void onClick(View v) {
        // The offline branch returns before any request is sent, so nothing on the card changes.
        if (!NetUtil.isNetworkConnected(BaseLib.getContext())) {
            CdGuardMsgPresenter presenter = (CdGuardMsgPresenter) holder.presenter;
            if (presenter != null) {
                BaseDialogActivity activity = presenter.view;
                if (activity != null) {
                    activity.dismissLoading();
                }
            }
            return;
        }
        GuardMsgItem request = this.request;
        if (request == null) {
            return;
        }
        String operateType = "account_security_event";
        // The category is read from avatarUrl, the same field CdGuardMsgViewHolder.bind switches
        // on.
        if (!operateType.equals(request.avatarUrl)) {
            ((CdGuardMsgPresenter) holder.presenter)
                    .handleSelection(
                            request,
                            "1",
                            new ResultCallback() {
                                @Override
                                public final void onResult(int retCode) {
                                    // Zero means success: the buttons are hidden with INVISIBLE,
                                    // which keeps their space, and the status line shows the
                                    // approved string. Any other code goes to showResult, which
                                    // maps known codes or restores the buttons.
                                    if (retCode == 0) {
                                        holder.buttonContainer.setVisibility(View.INVISIBLE);
                                        holder.statusText.setVisibility(View.VISIBLE);
                                        holder.statusText.setText(
                                                BaseLib.getContext()
                                                        .getResources()
                                                        .getString(R.string.approved));
                                    } else {
                                        CdGuardMsgViewHolder.showResult(holder, retCode);
                                    }
                                }
                            });
            return;
        }
        CdGuardMsgPresenter presenter = (CdGuardMsgPresenter) holder.presenter;
        // With no activity attached or with an empty request.name, the security-event branch does
        // nothing at all, not even the dialog.
        if (presenter.view == null) {
            return;
        }
        if (TextUtils.isEmpty(request.name)) {
            return;
        }
        CdGuardMsgPresenter presenter2 = (CdGuardMsgPresenter) holder.presenter;
        CdGuardRequestMsgCenterActivity activity = presenter2.view;
        // The web page is started before showDialog is called.
        BannerWebActivity.startWithUrl(activity, request.name);
        ((CdGuardMsgPresenter) holder.presenter)
                .showDialog(
                        "1",
                        request.time);
    }
}
