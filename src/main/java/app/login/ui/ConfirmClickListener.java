/*
 * Click handler that moves the phone input page to its next step through the page's callbacks.
 */
package app.login.ui;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {

    public final PhoneInputPage page;

    public ConfirmClickListener(PhoneInputPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        PhoneInputPage targetPage = this.page;
        // extra must implement ActionCallbacks, otherwise the cast throws ClassCastException.
        BaseAccountFragment.ActionCallbacks callbacks = (BaseAccountFragment.ActionCallbacks)targetPage.extra;
        callbacks.onNextStep();
    }
}
