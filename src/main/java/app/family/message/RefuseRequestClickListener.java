/*
 * Handles the refuse button on a guardian request card by sending selection "2" for the bound
 * request to CdGuardMsgPresenter.handleSelection. Unlike the approve path, it checks neither the
 * network nor the category. It calls the holder's presenter without a null check, so that
 * presenter must be set.
 */
package app.family.message;

import android.view.View;

import com.evmerel.account.R;
import com.vivo.ic.BaseLib;

import callback.ResultCallback;
import com.evmerel.account.feature.family.presenter.CdGuardMsgPresenter;
import familyitem.GuardMsgItem;

public final class RefuseRequestClickListener implements View.OnClickListener {
    public final CdGuardMsgViewHolder holder;
    public final GuardMsgItem request;

    public RefuseRequestClickListener(CdGuardMsgViewHolder holder, GuardMsgItem request) {
        this.holder = holder;
        this.request = request;
    }

    @Override
    public final void onClick(View view) {
        CdGuardMsgPresenter presenter = (CdGuardMsgPresenter) holder.presenter;
        presenter.handleSelection(
                request,
                "2",
                new ResultCallback() {
                    @Override
                    public final void onResult(int retCode) {
                        // Zero hides the buttons with INVISIBLE and shows the has_refused text.
                        // Any other code goes to showResult, which may show a different status or
                        // restore the buttons.
                        if (retCode == 0) {
                            holder.buttonContainer.setVisibility(View.INVISIBLE);
                            holder.statusText.setVisibility(View.VISIBLE);
                            holder.statusText.setText(
                                    BaseLib.getContext()
                                            .getResources()
                                            .getString(R.string.has_refused));
                        } else {
                            CdGuardMsgViewHolder.showResult(holder, retCode);
                        }
                    }
                });
    }
}
