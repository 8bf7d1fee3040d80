/*
 * Reads the client package name and real-name type from the callback and only logs them. Unlike
 * most callbacks here, it passes its index on to LoginMsgView.
 */
package app.activity;

import android.content.Context;

import com.vivo.unionsdk.utils.UnionLog;

import app.pay2.PayManager;

public final class RealNameCallback extends LoginMsgView {
    public RealNameCallback(int index) {
        super(index);
    }

    @Override 
    public void handle(Context context, boolean isOverseas) {
        PayManager payManager = PayManager.getInstance();
        String clientPkgName = getParam("client_pkgname");
        String realNameType = getParam("real_name_type");
        payManager.getClass();
        UnionLog.d("UnionManager", "onFillRealNameInfo, pkgName = " + clientPkgName + "--result:" + realNameType);
    }
}
