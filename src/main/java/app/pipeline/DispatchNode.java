/*
 * Runs the final routing step for a push message. It creates the receiver object by reflection
 * from the intent action. Then it either drops a pending timed request for a cancel message,
 * starts a background resubscribe when an alias or tag target does not match local state, or hands
 * the intent and receiver to PushManager.dispatch. The returned code goes to MessageNode.execute:
 * 0 lets the chain finish normally, and any other value stops it and may trigger an intercept
 * report.
 */
package app.pipeline;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.core.SdkComponents;

import app.store.PushLogger;

import app.store.TaskExecutor;

import pushsdk.PushMessageReceiverBase;

import push.PushManager;

import support.timer.RequestTimer;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import messages.PushMessage;

import chains.NodeChain;

public final class DispatchNode extends MessageNode<PushMessage> {
    public DispatchNode(String n, PushMessage m, NodeChain chain) {
        super(n, m, chain);
    }

    @Override
    public final int handle(PushMessage message) {
        SdkComponents sdk = SdkComponents.SingletonHolder.instance;

        PushMessageReceiverBase handler = null;
        try {
            Context context = sdk.getContext();
            Intent intent = message.getIntent();
            String handlerName = sdk.getConfig().getHandlerName(context, intent.getAction());
            // The resolved class needs a public no-argument constructor and must extend
            // PushMessageReceiverBase. Any failure, such as an unknown class name, a missing
            // constructor or a failed cast, is logged and leaves handler null.
            handler = (PushMessageReceiverBase) Class.forName(handlerName).getConstructor().newInstance();
        } catch (Exception e) {
            PushLogger.e("DispatchNode", "reflect e: ", e);
        }

        if (handler == null) {
            // no handler class could be created for the intent action
            return 2804;
        } else {
            int code = 0;
            // Cancel messages are never dispatched to the receiver, and code stays 0, so the chain
            // goes on after the pending request is removed.
            if (message.isCancel()) {
                RequestTimer timer = RequestTimer.InstanceHolder.instance;
                if (message.isCancel()) {
                    int requestId = message.getCancelRequest().requestId;
                    // Only positive request ids are cleared. The queued handler message with that
                    // what-value and the pending task entry are removed together, so neither
                    // outlives the other.
                    if (requestId > 0) {
                        timer.handler.removeMessages(requestId);
                        timer.pendingTasks.remove(Integer.valueOf(requestId));
                    }
                }
            } else {
                // Type and value come from the alias info for target type 4 or the tag info for
                // target type 3. Other target types, or missing info, give type 0 and an empty
                // value.
                int subscribeType = getType(message);
                String subscribeValue = getValue(message);

                // A type of 0 skips the target check entirely, leaves code at 0 and leads straight
                // to dispatch.
                if (subscribeType != 0) {
                    boolean flag = true;
                    if (subscribeType == 3) {
                        PushManager manager = PushManager.getInstance();
                        String token = manager.pushToken;
                        // A match needs a non-empty local token equal to the target value. For
                        // example, token "abc" with value "abc" keeps code 0 and dispatches, while
                        // an empty token or "abd" gives 2810.
                        if (!TextUtils.isEmpty(token) && TextUtils.equals(token, subscribeValue)) {
                            flag = false;
                        }
                        if (flag) {
                            code = 2810;
                        }
                    } else if (subscribeType == 4) {
                        PushManager.getInstance();
                        // Stored tags are read as the key names of a JSON object, so
                        // {"news":1,"sports":1} yields the list [news, sports].
                        String subscribeTags = sdk.getConfig().contextConfig.getString("APP_TAGS", null);
                        ArrayList<String> tagList = new ArrayList<>();
                        try {
                            if (!TextUtils.isEmpty(subscribeTags)) {
                                JSONObject obj = new JSONObject(subscribeTags);
                                for (Iterator it = obj.keys(); it.hasNext(); ) {
                                    tagList.add((String) it.next());
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed stored tags are deleted so later reads start empty. The
                            // cleared list makes any value count as missing, which gives 2811.
                            sdk.getConfig().contextConfig.remove("APP_TAGS");
                            tagList.clear();
                            PushLogger.i("PushClientManager", "getTags error");
                        }

                        if (!tagList.contains(subscribeValue)) {
                            code = 2811;
                        }
                    }
                }
                // A non-zero code here means the message is not dispatched, and the same code ends
                // the chain in MessageNode.execute.
                if (code != 0) {
                    // the target does not match the local state: resubscribe in the background
                    TaskExecutor.EXECUTOR.execute(new SubscribeTask(subscribeType, subscribeValue));
                } else {
                    try {
                        PushManager manager = PushManager.getInstance();
                        // The receiver's dispatch result becomes this node's result, so a non-zero
                        // value from dispatch also stops the chain.
                        code = manager.dispatch(message.getIntent(), handler);
                    } catch (Exception e) {
                        // Any exception thrown during dispatch is turned into 2808 instead of
                        // escaping from the chain.
                        code = 2808;
                    }
                }
            }
            return code;
        }
    }

    /**
     * The alias branch is tried first. A message with target type 3 reads only the tag info, even
     * if alias info is present.
     */
    private int getType(PushMessage message) {
        int subscribeType = 0;
        if (message.getTargetType() == 4
                && message.getAliasInfo() != null) {
            subscribeType = message.getAliasInfo().type;
        } else if (message.getTargetType() == 3
                && message.getTagInfo() != null) {
            subscribeType = message.getTagInfo().type;
        }
        return subscribeType;
    }

    private String getValue(PushMessage message) {
        // Defaults to the empty string, so the token comparison and the tag-list lookup never
        // receive null from this method.
        String subscribeValue = "";
        if (message.getTargetType() == 4
                && message.getAliasInfo() != null) {
            subscribeValue = message.getAliasInfo().value;
        } else if (message.getTargetType() == 3
                && message.getTagInfo() != null) {
            subscribeValue = message.getTagInfo().value;
        }
        return subscribeValue;
    }
}
