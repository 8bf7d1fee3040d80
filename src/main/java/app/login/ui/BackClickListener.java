/*
 * Forwards a click to the owning fragment's activity as a back press, using
 * BaseSetupFragment.activity rather than setupActivity.
 */
package app.login.ui;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    public final PhoneSetupFragment owner;

    public BackClickListener(PhoneSetupFragment fragment){
        this.owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        BaseSetupFragment fragment = this.owner;
        fragment.activity.onBackPressed();
    }
}
