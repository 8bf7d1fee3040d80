/*
 * Passes a tap to the page's callbacks as onNextClicked without validating the entered number,
 * unlike PhoneInputNextClickListener.
 */
package app.login.ui;

import android.view.View;

import com.evmerel.account.base.utils.FunctionUtils;

public final class PhoneInputSkipClickListener implements View.OnClickListener {

    /**
     * The page's extra field is read on each tap, not when the listener is built.
     */
    public final PhoneInputPage page;

    public PhoneInputSkipClickListener(PhoneInputPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        PhoneInputPage targetPage = this.page;
        // Drops rapid repeat taps. Otherwise it calls onNextClicked. page.extra must be an
        // ActionCallbacks.
        if (FunctionUtils.isNotRapidClick()) {
            BaseAccountFragment.ActionCallbacks callbacks = (BaseAccountFragment.ActionCallbacks)targetPage.extra;
            callbacks.onNextClicked();
        }
    }
}
