/*
 * Main-thread task that opens the find-phone page. ClearDataVerifyScene posts it 500 ms after a
 * failed close.
 */
package com.evmerel.account.feature.verify.presenter.scene;

import com.evmerel.account.base.utils.SafeRunnable;

import findphone.FindPhoneHelper;

public final class JumpToFindPhoneTask extends SafeRunnable {
    @Override
    public final void safeRun() {
        FindPhoneHelper.jumpToFindPage2(0, null, "");
    }
}
