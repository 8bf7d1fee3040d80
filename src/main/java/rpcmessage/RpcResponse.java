package rpcmessage;

/**
 * A reply that came back over the health channel, with its result code.
 */
public class RpcResponse extends RpcMessage {
    public int code;
}
