/*
 * Builds the login-success intent, with optional package and source extras plus the one-key type.
 * It sends the intent twice under the same receive permission: once to all eligible receivers,
 * then once limited to one package.
 */
package app.account.broadcast;

import android.content.Intent;
import android.text.TextUtils;

import com.vivo.ic.BaseLib;

public final class LoginSuccessBroadcastTask implements Runnable {

    public final String pkgName;
    public final String fromDetail;
    public final int loginOneKeyType;

    public LoginSuccessBroadcastTask(String pkgName, String fromDetail, int loginOneKeyType) {
        this.pkgName = pkgName;
        this.fromDetail = fromDetail;
        this.loginOneKeyType = loginOneKeyType;
    }

    @Override
    public void run() {
        Intent intent = new Intent("com.evmerel.account.action.LOGIN_SUCESS");

        // Null or empty values are left out rather than sent as empty extras; loginbackground is
        // always set.
        if (!TextUtils.isEmpty(pkgName)) {
            intent.putExtra("loginPkgName", pkgName);
        }
        if (!TextUtils.isEmpty(fromDetail)) {
            intent.putExtra("fromDetail", fromDetail);
        }
        intent.putExtra("loginbackground", loginOneKeyType);

        BaseLib.getContext().sendBroadcast(intent, "com.evmerel.account.permission.receivebroadcast");

        // The same intent is changed after the first send, so the second send carries identical
        // extras.
        intent.setPackage("com.vivo.space");
        BaseLib.getContext().sendBroadcast(intent, "com.evmerel.account.permission.receivebroadcast");
    }
}
