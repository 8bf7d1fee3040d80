package com.evmerel.account.feature.oauth;

import com.evmerel.account.base.utils.SafeRunnable;

public final class LoginButtonDeathTask extends SafeRunnable {
    @Override
    public final void safeRun() {
        // Nothing else to clean up once the caller has died.
    }
}
