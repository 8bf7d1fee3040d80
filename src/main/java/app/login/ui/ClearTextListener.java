/*
 * Reacts to the phone field's clear action by hiding the region row, then setting the input's edit
 * state from what that row showed.
 */
package app.login.ui;

import android.view.View;

import com.evmerel.account.base.widget.CustomEditView;

public final class ClearTextListener implements CustomEditView.OnCleanListener {

    public final PhoneSetupFragment page;

    public ClearTextListener(PhoneSetupFragment page) {
        this.page = page;
    }

    @Override
    public final void onClean() {
        PhoneSetupFragment targetPage = this.page;
        // Visibility is captured before hiding, because the check below needs the state from
        // before this clear.
        boolean regionShown = targetPage.regionLayout.getVisibility() != View.GONE;
        targetPage.regionLayout.setVisibility(View.GONE);
        // Example: a visible row showing "+1" gives (false, false); a hidden row, or a row showing
        // "+86", gives (true, false).
        if (regionShown && !"+86".contentEquals(targetPage.regionText.getText())) {
            targetPage.phoneInput.setEditTextState(false, false);
        } else {
            targetPage.phoneInput.setEditTextState(true, false);
        }
    }
}
