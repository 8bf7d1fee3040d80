/*
 * Defines one step of a singly linked chain of message handlers that share a NodeChain. execute
 * times the subclass's handle call and records the result code and cost in milliseconds. On 0 it
 * moves to next, or completes the chain at the last node. On any other code it logs, may submit an
 * intercept report through PushManager, and completes the chain at once. toJson serializes name,
 * code and cost for logs.
 */
package app.pipeline;

import android.text.TextUtils;

import app.callbacks.ActivityActionHandler;

import app.store.PushLogger;

import java.util.HashMap;

import push.PushManager;

import push.command.InterceptReport;

import org.json.JSONObject;

import messages.PushMessage;

import chains.NodeChain;

import appinfo.PushAppConfig;

public abstract class MessageNode<T> {
    public final String name;
    public final PushMessage message;
    public final NodeChain chain;

    /**
     * Linked from outside this class. A null value marks this node as the last one.
     */
    public MessageNode next;
    /**
     * Both stay -1 until execute has run this node once.
     */
    public long cost = -1;
    public int code = -1;

    public MessageNode(String name, PushMessage message, NodeChain chain) {
        this.name = name;
        this.message = message;
        this.chain = chain;
    }

    public abstract int handle(PushMessage message);

    public synchronized String toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("name", name);
            result.put("code", code);
            result.put("cost", cost);
        } catch (Exception e) {
            PushLogger.e("AbstractMessageNodeMoni", e);
        }
        return result.toString();
    }

    public final void execute() {
        long start = System.currentTimeMillis();
        PushMessage message = this.message;
        // Each node calls the next one directly, so handle calls run in order on the caller's
        // thread, and stack depth grows with the chain length.
        code = handle(message);
        cost = System.currentTimeMillis() - start;

        if (code != 0) {
            PushLogger.d("onNodeError() , msgID = " + message.getMsgId()
                    + ", nodeName = " + this.toJson());
            // The chain callback is cast without a check, so it must be null or an
            // ActivityActionHandler. When it is null, the error is only logged before the chain
            // completes.
            ActivityActionHandler actionHandler = (ActivityActionHandler) chain.callback;
            if (actionHandler != null) {
                String msgId = message.getMsgId();
                PushLogger.i("ReportImpl", "reportIntercepted() , msgID = " + msgId + ", code = " + code);
                // only positive codes of messages with an id are reported
                if (code > 0 && !TextUtils.isEmpty(msgId)) {
                    InterceptReport report = new InterceptReport(code);
                    // The report carries the message id. The remote app id is added only when the
                    // handler's target is a PushAppConfig with a non-empty id.
                    HashMap map = androidx.constraintlayout.motion.widget.TextMapLogHelpers.newMapWith("messageID", msgId);
                    PushAppConfig appInfo = (PushAppConfig) actionHandler.target;
                    if (appInfo != null) {
                        String remoteAppId = appInfo.getRemoteAppId();
                        if (!TextUtils.isEmpty(remoteAppId)) {
                            map.put("remoteAppId", remoteAppId);
                        }
                    }
                    report.params = map;
                    PushManager.getInstance().submit(report);
                }
            }
            // The chain is completed on error too, so its owner sees an end for both failed and
            // successful runs.
            chain.complete(message);
            return;
        }
        if (next != null) {
            this.next.execute();
        } else if (chain.head == null) {
            PushLogger.d("onAllNodeExecuteComplete, mFirstNode is null");
        } else {
            chain.complete(message);
        }
    }
}
