/*
 * Handles the confirm button of a UnionDialog. It closes the dialog's flow with a code that
 * depends on whether an account is attached, reports the choice, then dismisses the dialog.
 */
package app.dorrelor;

import android.content.DialogInterface;

import com.evmerel.account.base.data.CommonUtils;

import app.garlevex.ChannelInfoReporter;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final UnionDialog owner;

    public ConfirmClickListener(final UnionDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UnionDialog owner = this.owner;
        // With an account the result is -4 and value 0 is reported; without one, the result is -3
        // and value 1 is reported.
        owner.closeWithResult(owner.withAccount ? -4 : -3, false);
        if (owner.withAccount) {
            ChannelInfoReporter.addBaseParams(CommonUtils.newHashMap("key", "021", "value", "0"), owner.activity, owner.reportType, owner.sessionId);
        } else {
            ChannelInfoReporter.addBaseParams(CommonUtils.newHashMap("key", "021", "value", "1"), owner.activity, owner.reportType, owner.sessionId);
        }
        owner.dialog.dismiss();
    }
}
