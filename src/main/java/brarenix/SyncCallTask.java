/*
 * Performs one blocking request and reply: it registers a PendingRequest under the request's
 * seqId, sends through ChannelCore while holding its lock, and waits up to five seconds for
 * RpcClientImpl.onReceiveData to notify. It then unregisters the entry. The returned response is
 * null when no reply arrived in time.
 */
package brarenix;

import android.os.RemoteException;
import android.util.Log;

import com.vivo.health.ixreTroSdk.ChannelCore;
import com.vivo.health.ixreTroSdk.ErrorCode;

import account.login.helper.LoginUtils;

import rpcmessage.RpcRequest;
import rpcmessage.RpcResponse;

import evrovel.RpcMessageMapper;

import java.util.concurrent.Callable;

public final class SyncCallTask implements Callable<RpcResponse> {
    public final RpcClientImpl client;
    public final RpcRequest request;

    public SyncCallTask(RpcClientImpl client, RpcRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public final RpcResponse call() throws RemoteException, InterruptedException {
        LoginUtils.logRpcInfo("ClientImp callSync call");

        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.seqId = request.seqId;
        // The entry is registered before sending, so even an immediate reply finds it.
        client.pendingRequests.put(pendingRequest.seqId, pendingRequest);
        try {
            if (request.data != null) {
                request.data.getBytes();
            }
            synchronized (pendingRequest.lock) {
                ChannelCore channelCore = ChannelCore.InstanceHolder.INSTANCE;
                String pkgName = request.packageName;
                int code = channelCore.sendToRemote(pkgName, RpcMessageMapper.toRpcRequest(request));

                Log.d("RpcLogger", "ClientImp callSync code :" + code);

                // Zero means the request went out; any other code is mapped through ErrorCode to
                // an error response, which is returned without waiting.
                if (code == 0) {
                    // Woken by RpcClientImpl.onReceiveData, or gives up after the timeout
                    pendingRequest.lock.wait(5000L);
                } else {
                    pendingRequest.response = RpcMessageMapper.buildErrorResponse(request, ErrorCode.getErrorCode(code));
                }
            }
        } finally {
            // Removed on every path, including a throw, so a late reply is ignored.
            client.pendingRequests.remove(pendingRequest.seqId);
        }
        return pendingRequest.response;
    }
}
