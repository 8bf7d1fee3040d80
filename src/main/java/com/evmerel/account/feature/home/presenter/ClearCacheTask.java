/*
 * Runnable that, when run, finishes every activity tracked by the shared ActivityStack.
 */
package com.evmerel.account.feature.home.presenter;

import com.evmerel.account.base.utils.ActivityStack;

public final class ClearCacheTask implements Runnable {
    @Override
    public final void run() {
        ActivityStack.getInstance().finishAll();
    }
}
