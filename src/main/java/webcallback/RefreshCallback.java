/*
 * Web bridge callback whose two onCallBack overloads only log which one ran.
 */
package webcallback;

import com.vivo.ic.VLog;
import com.vivo.ic.webview.CallBack2;

public final class RefreshCallback implements CallBack2 {
    @Override
    public final void onCallBack(String params, String callback) {
        VLog.i("refreshCallBack", "onCallBack 2");
    }

    @Override
    public final void onCallBack(String params, String callback, String extra) {
        VLog.i("refreshCallBack", "onCallBack 1");
    }
}
