/*
 * Click handler that routes the phone input page's back action to the callbacks held in extra.
 */
package app.login.ui;

import android.view.View;

public final class SecondaryClickListener implements View.OnClickListener {

    public final PhoneInputPage page;

    public SecondaryClickListener(PhoneInputPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        PhoneInputPage targetPage = this.page;
        // The cast throws ClassCastException if extra does not implement ActionCallbacks.
        BaseAccountFragment.ActionCallbacks callbacks = (BaseAccountFragment.ActionCallbacks)targetPage.extra;
        callbacks.onBackClicked();
    }
}
