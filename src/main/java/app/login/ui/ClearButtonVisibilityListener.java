/*
 * Shows the owner's regionLayout when the edit view reports true and sets it GONE, taking no
 * space, when it reports false.
 */
package app.login.ui;

import android.view.View;

import com.evmerel.account.base.widget.textview.BBKAccountEditTextView;

public final class ClearButtonVisibilityListener implements BBKAccountEditTextView.OnAreaChangeListener {
    public final PhoneSetupFragment owner;

    public ClearButtonVisibilityListener(PhoneSetupFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onAreaChange(boolean z) {
        if (z) {
            this.owner.regionLayout.setVisibility(View.VISIBLE);
        } else {
            this.owner.regionLayout.setVisibility(View.GONE);
        }
    }
}
