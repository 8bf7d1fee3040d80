/*
 * Web view callback that only writes a log line under the themeCallBack tag. The two-argument
 * overload logs "onCallBack 2", the three-argument one logs "onCallBack 1", and the arguments are
 * ignored.
 */
package com.evmerel.account.base.widget;

import com.vivo.ic.VLog;
import com.vivo.ic.webview.CallBack2;

public final class ThemeCallBackImpl implements CallBack2 {
    @Override
    public final void onCallBack(String data, String callbackId) {
        VLog.i("themeCallBack", "onCallBack 2");
    }

    @Override
    public final void onCallBack(String data, String callbackId, String extra) {
        VLog.i("themeCallBack", "onCallBack 1");
    }
}
