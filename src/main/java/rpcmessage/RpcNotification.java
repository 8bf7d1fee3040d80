package rpcmessage;

/**
 * A message the health app broadcasts without a request.
 */
public class RpcNotification extends RpcMessage {
}
