/*
 * Runs one asynchronous RPC on a pool thread: run gets a response from submitSyncCall and passes
 * it to the callback. submitSyncCall stamps the request and answers it locally when the manager's
 * permission flag is unset. Otherwise it submits a SyncCallTask to the client's executor and
 * blocks on its Future, turning failures into error responses built by RpcMessageMapper rather
 * than throwing.
 */
package brarenix;

import android.text.TextUtils;

import com.vivo.health.ixreTroSdk.IxreTroManager;
import com.vivo.health.ixreTroSdk.ErrorCode;

import account.login.helper.LoginUtils;

import ixretro.SequenceCounter;

import rpcmessage.RpcRequest;
import rpcmessage.RpcResponse;

import evrovel.RpcMessageMapper;

import java.util.concurrent.Future;

public final class AsyncCallTask implements Runnable {
    public final RpcClientImpl client;
    public final RpcRequest request;
    public final ResultCallback callback;

    public AsyncCallTask(RpcClientImpl client, RpcRequest request, ResultCallback callback) {
        this.client = client;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        LoginUtils.logRpcInfo("ClientImp callAsync call");
        RpcResponse response = submitSyncCall(request);
        LoginUtils.logRpcInfo("ClientImp callAsync onResponse:" + response);
        // The callback runs on this executor thread, not on the thread that called callAsync.
        callback.onResult(response);
    }

    private final RpcResponse submitSyncCall(RpcRequest request) {
        // A fresh sequence id replaces any earlier one; SyncCallTask registers its pending entry
        // under it, and replies are matched back by it.
        request.seqId = SequenceCounter.getInstance().nextValue();

        if (request.originPkgName == null || request.originPkgName.isEmpty()) {
            IxreTroManager rpcManager = IxreTroManager.getInstance();
            request.originPkgName = rpcManager.getPackageName();
        }
        RpcResponse response = null;
        IxreTroManager manager = IxreTroManager.getInstance();
        boolean permissionPassed = manager.permissionPassed;
        // While the permission flag is false only the registration action gets through; anything
        // else is answered with NO_PERMISSTION and nothing is sent.
        if (!permissionPassed &&
                !TextUtils.equals(request.action, "ACTION_THIRD_REGIST")) {
            LoginUtils.logRpcError("ClientImp callSync permission reject");
            response = RpcMessageMapper.buildErrorResponse(request, ErrorCode.NO_PERMISSTION);
        } else {
            LoginUtils.logRpcInfo("ClientImp callSync:" + request);
            Future future = client.executor.submit(new SyncCallTask(client, request));
            synchronized (Thread.currentThread()) {
                try {
                    // Any exception from get, such as an interruption or an exception thrown
                    // inside SyncCallTask, becomes REQUEST_TIMEOUT.
                    response = (RpcResponse)future.get();
                } catch (Exception e) {
                    e.printStackTrace();
                    response = RpcMessageMapper.buildErrorResponse(request, ErrorCode.REQUEST_TIMEOUT);
                }
            }
            // SyncCallTask returns null when its five-second wait ends without a reply, so a plain
            // timeout reaches the callback as UNKNOWN rather than REQUEST_TIMEOUT.
            if (response == null) {
                LoginUtils.logRpcError("ClientImp callSync response == null");
                response = RpcMessageMapper.buildErrorResponse(request, ErrorCode.UNKNOWN);
            }
        }
        return response;
    }
}
