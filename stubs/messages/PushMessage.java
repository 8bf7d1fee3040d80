/*
 * Stand-in for the push SDK's received message (messages.PushMessage, named as its callers name
 * it): the intent a message came in and what the SDK reads from it. No push service is set up,
 * so no message ever arrives; a message built here carries only what its maker sets.
 */
package messages;

import android.content.Intent;

public final class PushMessage {
    /** The intent the message came in. */
    public Intent intent;
    /** Extra text carried with the message. */
    public String extra;
    /** The id of the request the message answers, or null. */
    public String requestId;
    /** The id of the message, or null. */
    public String msgId;
    /** The kind of target the message was sent to (3 tag, 4 alias, 0 none). */
    public int targetType;
    public SubscribeInfo aliasInfo;
    public SubscribeInfo tagInfo;
    /** Set when the message cancels a pending request. */
    public CancelRequest cancelRequest;

    public Intent getIntent() {
        return intent;
    }

    public String getMsgId() {
        return msgId;
    }

    /** Whether the message cancels a pending request. */
    public boolean isCancel() {
        return cancelRequest != null;
    }

    public CancelRequest getCancelRequest() {
        return cancelRequest;
    }

    public int getTargetType() {
        return targetType;
    }

    public SubscribeInfo getAliasInfo() {
        return aliasInfo;
    }

    public SubscribeInfo getTagInfo() {
        return tagInfo;
    }

    /** A one-line description of the message for the log. */
    public String toLogString() {
        return "PushMessage{action=" + (intent == null ? null : intent.getAction()) + ", msgId=" + msgId
                + ", requestId=" + requestId + ", extra=" + extra + "}";
    }

    /** The alias or tag a message was sent to: its subscribe type and value. */
    public static final class SubscribeInfo {
        public int type;
        public String value;
    }

    /** The pending request a cancel message names. */
    public static final class CancelRequest {
        public int requestId;
    }
}
