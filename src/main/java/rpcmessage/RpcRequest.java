package rpcmessage;

/**
 * A request sent to another app over the health channel.
 */
public class RpcRequest extends RpcMessage {
}
