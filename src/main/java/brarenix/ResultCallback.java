/*
 * Receives the outcome of one asynchronous call, invoked on an executor thread by AsyncCallTask.
 */
package brarenix;

import rpcmessage.RpcResponse;

public interface ResultCallback {
    void onResult(RpcResponse result);
}
