/*
 * Holds the executor and the seqId-keyed table of calls awaiting replies. It registers itself with
 * ChannelCore so that incoming responses arrive at onReceiveData, which wakes the matching
 * SyncCallTask.
 */
package brarenix;

import android.util.Log;

import com.vivo.health.ixreTroSdk.ChannelCore;

import account.login.helper.LoginUtils;

import rpcmessage.RpcResponse;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RpcClientImpl {
    public final ExecutorService executor;
    public final ConcurrentHashMap<Long, PendingRequest> pendingRequests;

    public RpcClientImpl() {
        // A cached pool creates threads on demand, so an AsyncCallTask blocking on a SyncCallTask
        // in this same pool still gets a thread for it.
        this.executor = Executors.newCachedThreadPool();
        this.pendingRequests = new ConcurrentHashMap<>();
        ChannelCore.InstanceHolder.INSTANCE.dataReceiver = this;
    }

    public final void onReceiveData(RpcResponse response) {
        long seqId = response.seqId;
        LoginUtils.logRpcInfo("ClientImp onReceiveData seqId:" + seqId);
        PendingRequest wrapRequest = pendingRequests.get(seqId);
        // No entry means the waiter already timed out and removed itself, or the seqId is unknown;
        // the reply is dropped.
        if (wrapRequest == null) {
            LoginUtils.logRpcWarning("ClientImp onReceiveData wrapRequest = null");
            return;
        }
        wrapRequest.response = response;
        // SyncCallTask sends while holding this lock, so this notify cannot run before the waiter
        // is inside wait.
        synchronized (wrapRequest.lock) {
            Log.d("RpcLogger", "ClientImp cancel lock:" + wrapRequest.lock);
            wrapRequest.lock.notifyAll();
        }
    }
}
