/*
 * Click handler that finishes the fingerprint dialog activity with result code 1003, set before
 * finish so that the calling screen receives it.
 */
package app.login.fingerprint;

import android.view.View;

import com.evmerel.account.function.fingerprint.FingerprintDialogActivity;

public final class ResultClickListener implements View.OnClickListener {

    public final FingerprintDialogActivity activity;

    public ResultClickListener(FingerprintDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(1003);
        activity.finish();
    }
}
