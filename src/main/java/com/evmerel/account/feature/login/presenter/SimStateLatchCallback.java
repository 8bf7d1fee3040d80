/*
 * Bridges an async SIM state lookup to a thread that waits on a CountDownLatch. When the SIM state
 * arrives, it is stored on the login type bean, then the latch is released.
 */
package com.evmerel.account.feature.login.presenter;

import com.evmerel.account.base.bean.SimStateBean;
import com.evmerel.account.base.utils.SimInfoHelper;
import com.evmerel.account.feature.login.bean.OneKeyLoginTypeBean;
import com.vivo.ic.VLog;

import java.util.concurrent.CountDownLatch;

public final class SimStateLatchCallback implements SimInfoHelper.SimStateCallback {
    
    private final OneKeyLoginTypeBean loginTypeBean;
    private final CountDownLatch latch;
    
    public SimStateLatchCallback(OneKeyLoginTypeBean loginTypeBean, CountDownLatch latch) {
        super();
        this.loginTypeBean = loginTypeBean;
        this.latch = latch;
    }
    
    @Override
    public final void onSimStateReady(SimStateBean simStateBean) {
        this.loginTypeBean.setSimStateBean(simStateBean);
        VLog.i("LoginOneKeyPresenter", "chooseLoginTypeBySimState getSimInfoCallback");
        // The count drops only after the bean is set. CountDownLatch makes writes made before
        // countDown visible after await returns, so the waiter reads the new SIM state.
        this.latch.countDown();
    }
}
