package rpcmessage;

/**
 * A message exchanged with another app over the health channel: the action, its data, the package
 * it goes to and the one it comes from. seqId matches a reply to its request.
 */
public class RpcMessage {
    public long seqId;
    public String action;
    public int modelVersion;
    public int type;
    public String data;
    /** The package the message goes to. */
    public String packageName;
    /** The package that sends the message. */
    public String originPkgName;
}
