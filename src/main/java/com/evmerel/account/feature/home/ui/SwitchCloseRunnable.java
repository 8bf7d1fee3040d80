package com.evmerel.account.feature.home.ui;

import com.evmerel.account.R;
import com.evmerel.account.feature.security.ui.MoreSecuritySettingActivity;
import com.evmerel.account.feature.security.ui.MoreSecuritySwitchChangeListener;

/**
 * Posted when the fingerprint switch is turned off in PC mode (mode 2): closing is refused there,
 * so it shows the security tip and turns the switch back on.
 */
public final class SwitchCloseRunnable implements Runnable {
    public final int mode;
    public final MoreSecuritySwitchChangeListener listener;

    public SwitchCloseRunnable(int mode, MoreSecuritySwitchChangeListener listener) {
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public final void run() {
        MoreSecuritySettingActivity activity = this.listener.activity;
        activity.showResultCode(0, activity.getString(R.string.security_tips));
        activity.mPresenter.turnSwitchOn();
    }
}
