/*
 * Entry point for asynchronous calls through the shared instance: callAsync stamps the request
 * with a sequence id and an origin package, then queues an AsyncCallTask on the implementation's
 * executor and returns at once.
 */
package brarenix;

import android.text.TextUtils;

import account.login.helper.LoginUtils;

import com.vivo.health.ixreTroSdk.IxreTroManager;

import ixretro.SequenceCounter;

import rpcmessage.RpcRequest;

public final class RpcClient {

    public static final RpcClient instance = new RpcClient();
    public RpcClientImpl impl = new RpcClientImpl();

    public final void callAsync(final RpcRequest request, final ResultCallback callback) {
        request.seqId = SequenceCounter.getInstance().nextValue();
        // A null or empty origin defaults to this app's package name as reported by the manager.
        if (TextUtils.isEmpty(request.originPkgName)) {
            request.originPkgName = IxreTroManager.getInstance().getPackageName();
        }
        LoginUtils.logRpcInfo("ClientImp callAsync:" + request);
        impl.executor.submit(new AsyncCallTask(impl, request, callback));
    }
    
}
