/*
 * Represents a secure-key node bound to one client id, whose constructor fetches the node's state
 * and id from the shared SecurityKeyClient. The client is created at most once, under the
 * SecurityKeyClient class lock, and is reused afterwards. If no client exists and no context is
 * given, construction stops with state -1. A successful query copies the reply header into state
 * and, when that header is 0, the payload into nodeId; an unsupported result sets state to -2.
 */
package seckey.session;

import app.helper.SystemUtils2;

import security.key.SecurityKeyClient;
import security.key.SecurityKeyClient.CommandResult;

import android.content.Context;

import java.util.LinkedHashMap;

public final class SecureKeyNode {
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{id=");
        sb.append(this.clientId);
        sb.append(", state=");
        sb.append(this.state);
        sb.append(", nodeID=");
        return androidx.constraintlayout.core.parser.AuthInfoTextHelpers.appendPairToText(this.nodeId, "}", sb);
    }

    public SecureKeyNode(Context context, String clientId) {
        this.clientId = clientId;
        LinkedHashMap<String, SecureKeySession> sessions = new LinkedHashMap();
        synchronized(this) {
            this.state = -1;
            this.nodeId = null;
            SecurityKeyClient client;
            // lazily create the shared client
            synchronized(SecurityKeyClient.class) {
                if(SecurityKeyClient.instance == null) {
                    if(context == null) {
                        SystemUtils2.logError("SK_DL_PW", "input null context");
                    } else {
                        SecurityKeyClient.instance = new SecurityKeyClient(context);
                    }
                }
                client = SecurityKeyClient.instance;
            }
            if(client == null) {
                return;
            }
            // Command 4112 sends the client id as bytes in the platform default charset. A reply
            // status of 0 is treated as success, and the header is then stored as the node state.
            CommandResult result = client.invokeCommand(4112, clientId.getBytes());
            SystemUtils2.logInfo("SK_DL_Node", "syncInfo " + result.payload.length + "-" + result.header + "-" + result.status + ", sdk version:seckeysdk-V3.3.0.2-c2f4fa3");
            int status = result.status;
            if(status == 0) {
                int header = result.header;
                this.state = header;
                // nodeId is set only when the header is 0 and the payload is non-empty; otherwise
                // it stays null.
                if(header == 0) {
                    byte[] payload = result.payload;
                    if(payload.length > 0) {
                        this.nodeId = new String(payload);
                    }
                }
                for(SecureKeySession session : sessions.values()) {
                    session.syncInfo();
                }
            } else {
                // Statuses -201 and -22 go straight to the unsupported state. For any other
                // failure, the cipher class decides the outcome. If that class loads, the
                // constructor returns with state still -1; only when it is missing does the node
                // become -2.
                if(status != -201 && status != -22) {
                    try {
                        Class.forName("com.vivo.services.cipher.SecurityKeyCipher");
                        // cipher service present: leave the state unchanged
                        return;
                    } catch(ClassNotFoundException ex) {
                        SystemUtils2.logError("SK_DL_PW", ex.toString());
                    }
                }
                SystemUtils2.logError("SK_DL_Node", "SK_DL is not supported on this machine");
                this.state = -2;
            }
        }
    }

    public final String clientId;
    public String nodeId;
    public static final LinkedHashMap nodeCache = new LinkedHashMap();
    /**
     * The value is -1 until a query succeeds and -2 when the node is unsupported; otherwise it
     * holds the header from the node query.
     */
    public int state = -1;
}
