/*
 * Forwards a tap on the code timer to SmsVerifyDialog.requestIdentifyCode for its dialog, which
 * requests a new SMS code.
 */
package account.verify.dialog;

import android.view.View;

public final class ResendClickListener implements View.OnClickListener {

    private final SmsVerifyDialog dialog;

    public ResendClickListener(SmsVerifyDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        SmsVerifyDialog.requestIdentifyCode(dialog);
    }
}
