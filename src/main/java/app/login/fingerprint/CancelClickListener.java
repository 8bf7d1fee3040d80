/*
 * Click handler that ends the fingerprint dialog activity with RESULT_CANCELED, setting the result
 * before finish so that the caller receives it.
 */
package app.login.fingerprint;

import android.app.Activity;
import android.view.View;

import com.evmerel.account.function.fingerprint.FingerprintDialogActivity;

public final class CancelClickListener implements View.OnClickListener {

    public final FingerprintDialogActivity activity;

    public CancelClickListener(FingerprintDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
