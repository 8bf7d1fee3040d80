/*
 * Reads the secretaryUnread parameter as an int, then logs a fixed error about secretary access on
 * every call. It passes its index on to LoginMsgView.
 */
package app.activity;

import android.content.Context;

import com.vivo.unionsdk.utils.UnionLog;

import app.pay2.PayManager;
import util.VersionUtils;

public final class SecretaryUnreadCallback extends LoginMsgView {
    public SecretaryUnreadCallback(int index) {
        super(index);
    }

    @Override 
    public void handle(Context context, boolean isOverseas) {
        int unreadCount = VersionUtils.parseInt(0, getParam("secretaryUnread"));
        PayManager payManager = PayManager.getInstance();
        payManager.getClass();
        UnionLog.e("UnionManager", "onSecretaryUnreadChanged mIsAccessSecretary is false");
    }
}
