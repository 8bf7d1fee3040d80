/*
 * Starts the chain by initializing PushManager with the SDK context. If the message has no request
 * id, it fills one in from the intent's "req_id" extra. It returns 0 on every path, so the next
 * node always runs.
 */
package app.pipeline;

import android.content.Context;
import android.text.TextUtils;

import app.core.SdkComponents;

import app.store.PushLogger;

import push.PushManager;

import messages.PushMessage;

import chains.NodeChain;

public final class ReceiverNode extends MessageNode<PushMessage> {
    public ReceiverNode(String n, PushMessage m, NodeChain chain) {
        super(n, m, chain);
    }

    @Override
    public final int handle(PushMessage message) {
        SdkComponents sdk = SdkComponents.SingletonHolder.instance;

        Context context = sdk.getContext();
        PushManager manager = PushManager.getInstance();
        manager.init(context);

        String requestId = message.requestId;
        // A request id that is already set is kept. A recovered one is written back so later nodes
        // see it, and it may still be null if the extra is absent.
        if (TextUtils.isEmpty(requestId)) {
            requestId = message.intent.getStringExtra("req_id");
            message.requestId = requestId;
        }

        PushLogger.i("InitNode", "PushMessageReceiver " + context.getPackageName() + " ; requestId = " + requestId);
        return 0;
    }
}
