/*
 * Stores the SIM state on the one-key login type bean and counts down the latch, letting a thread
 * waiting on it continue once SIM info is ready. The bean is set before countDown, so the waiting
 * thread sees the state after it wakes.
 */
package com.evmerel.account.feature.login.presenter;

import com.evmerel.account.base.bean.SimStateBean;
import com.evmerel.account.feature.login.bean.OneKeyLoginTypeBean;
import com.vivo.ic.VLog;

import java.util.concurrent.CountDownLatch;

public final class LoginTypeSimStateCallback implements com.evmerel.account.base.utils.SimInfoHelper.SimStateCallback {

    public final OneKeyLoginTypeBean oneKeyType;

    public final CountDownLatch simLatch;

    public LoginTypeSimStateCallback(OneKeyLoginTypeBean oneKeyType, CountDownLatch simLatch) {
        this.oneKeyType = oneKeyType;
        this.simLatch = simLatch;
    }

    @Override
    public void onSimStateReady(SimStateBean bean) {
        oneKeyType.setSimStateBean(bean);
        VLog.i("LoginOneKeySetupPresenter", "chooseLoginTypeBySimState getSimInfoCallback");
        simLatch.countDown();
    }
}
