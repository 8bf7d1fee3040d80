/*
 * Per-call slot: SyncCallTask waits on lock, and RpcClientImpl fills response and then notifies.
 */
package brarenix;

import rpcmessage.RpcResponse;

public final class PendingRequest {
    public long seqId;
    public RpcResponse response;
    public final Object lock = new Object();
}
