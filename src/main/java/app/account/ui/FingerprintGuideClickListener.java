/*
 * Click listener bound to a FingerprintLoginGuideActivity; each tap calls that activity's
 * onNavigationClick, so any behavior depends on that activity's override.
 */
package app.account.ui;

import android.view.View;

import com.evmerel.account.feature.login.ui.FingerprintLoginGuideActivity;

public final class FingerprintGuideClickListener implements View.OnClickListener {
    public final FingerprintLoginGuideActivity activity;

    public FingerprintGuideClickListener(FingerprintLoginGuideActivity fingerprintLoginGuideActivity) {
        this.activity = fingerprintLoginGuideActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onNavigationClick();
    }
}
