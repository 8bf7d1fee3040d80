package verify;

import android.view.View;

import com.evmerel.account.function.captcha.VerifyPopupActivity;

/**
 * Closes the captcha popup without a result when its close button is tapped.
 */
public final class CloseClickListener implements View.OnClickListener {

    public final VerifyPopupActivity activity;

    public CloseClickListener(VerifyPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        activity.playCloseAnimation();
    }
}
