package app.login.ui;

import android.view.View;

import com.evmerel.account.R;

public final class PhoneInputNextClickListener implements View.OnClickListener {

    public final PhoneInputPage page;

    public PhoneInputNextClickListener(PhoneInputPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        PhoneInputPage targetPage = this.page;
        // Invalid input shows the red divider and the malformed-number tip only when the tip is not
        // already visible (0 is View.VISIBLE). Repeat taps then do nothing.
        if (!targetPage.isInputValid()) {
            if (targetPage.errorTips.getVisibility() != 0) {
                targetPage.dividerLine.setColorWhiteToRed(true);
                targetPage.errorTips.setErrorTipsText(R.string.msg_login_phone_error);
                targetPage.errorTips.setErrorTipsVisible(true);
                return;
            }
            return;
        }
        BaseAccountFragment.ActionCallbacks callbacks = (BaseAccountFragment.ActionCallbacks)targetPage.extra;
        // Only valid input reaches this callback.
        callbacks.onAgreementClicked();
    }
}
