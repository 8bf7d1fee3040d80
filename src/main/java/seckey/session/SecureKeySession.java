/*
 * Holds a secure-key session's key state, session id and expiry, refreshed by syncInfo. syncInfo
 * clears the cached values and tries the V1 query first, whose JSON reply supplies key state, id
 * and expiry. On any V1 failure it falls back to the V0 query, which supplies only the key state
 * and id. Both queries go through SecurityKeyClient.instance, which the SecureKeyNode constructor
 * creates. toString formats the cached values, including the expiry as a local date, for logs.
 */
package seckey.session;

import app.helper.SystemUtils2;

import security.key.SecurityKeyClient;
import security.key.SecurityKeyClient.CommandResult;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.vivo.ic.VLog;

public final class SecureKeySession {
    /**
     * Puts the fields into their not-synced values: keyState -2, no session id and expiry -1.
     * syncInfo calls this first so that stale values never survive a failed refresh.
     */
    public final void resetCache(String reason) {
        SystemUtils2.logDebug("SK_DL_Session", "reset cache in android app. reason: ".concat(reason));
        this.keyState = -2;
        this.sessionId = null;
        this.expiredTime = -1;
    }

    public final void syncInfo() {
        resetCache("syncInfo");
        SecurityKeyClient client;
        // SecurityKeyClient.instance must already be set before syncInfo runs, because sendDefault
        // is invoked on it directly.
        synchronized(SecurityKeyClient.class) {
            client = SecurityKeyClient.instance;
        }
        CommandResult result = client.sendDefault(4134);
        String ret;
        byte[] tmp = result.payload;
        int status = result.status;
        // The V1 path needs status 0 and a non-empty payload, which is then parsed as JSON.
        if(status == 0 && tmp.length > 0) {
            String respJson = new String(tmp);
            SystemUtils2.logInfo("SK_DL_Session", "syncInfoV1 resp:" + respJson);
            try {
                JSONObject json = new JSONObject(respJson);
                // A missing key defaults to -1000, which fails the nodeState check and leads to
                // the V0 fallback.
                int nodeState = json.optInt("nodeState", -1000);
                if(nodeState == 0) {
                    int sessionKeyState = json.optInt("sessionKeyState", -1000);
                    this.keyState = sessionKeyState;
                    // sessionID and sessionNotAfter are read only when sessionKeyState is 0.
                    // getString and getLong throw JSONException if either is absent; the cache is
                    // then reset, undoing the keyState set just above, and control falls through
                    // to V0.
                    if(sessionKeyState == 0) {
                        this.sessionId = json.getString("sessionID");
                        this.expiredTime = json.getLong("sessionNotAfter");
                    }
                    ret = "success";
                    SystemUtils2.logInfo("SK_DL_Session", "syncInfo " + ret);
                    return;
                }
                SystemUtils2.logError("SK_DL_Session", "syncInfo invalid nodeState: " + nodeState);
            } catch(JSONException ex) {
                VLog.e("SK_DL_Session", "reset after TA json error", ex);
                resetCache("[sync] TA json error");
            }
        } else {
            SystemUtils2.logError("SK_DL_Session", "syncInfoV1 " + tmp.length + "-" + result.header + "-" + status);
        }
        // fall back to the V0 query
        SecurityKeyClient v0Client;
        synchronized(SecurityKeyClient.class) {
            v0Client = SecurityKeyClient.instance;
        }
        // The V0 fallback runs after any V1 failure: a bad status, an empty payload, a nodeState
        // other than 0, or a JSON error.
        CommandResult v0Result = v0Client.sendDefault(4128);
        tmp = v0Result.payload;
        int v0Header = v0Result.header;
        int v0Status = v0Result.status;
        SystemUtils2.logInfo("SK_DL_Session", "syncInfoV0 " + tmp.length + "-" + v0Header + "-" + v0Status);
        // On V0 failure the fields keep the reset values from the start of syncInfo.
        if(v0Status != 0) {
            ret = "failed";
            SystemUtils2.logInfo("SK_DL_Session", "syncInfo ".concat(ret));
            return;
        }
        // V0 gives no expiry, so expiredTime stays -1. For example, header 0 with a non-empty
        // payload sets keyState to 0 and sessionId to the payload text.
        this.keyState = v0Header;
        if(v0Header == 0 && tmp.length > 0) {
            this.sessionId = new String(tmp);
            SystemUtils2.logInfo("SK_DL_Session", "syncInfoV0 sID: " + this.sessionId);
        }
        ret = "success";
        SystemUtils2.logInfo("SK_DL_Session", "syncInfo " + ret);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{acID:null, state:");
        sb.append(this.keyState);
        sb.append(", sessionID:");
        sb.append(this.sessionId);
        sb.append(", mExpiredTime:");
        sb.append(this.expiredTime);
        sb.append("(");
        // expiredTime is multiplied by 1000, so it is treated as seconds since the epoch. The
        // reset value -1 therefore prints as one second before the epoch in the local time zone.
        sb.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(this.expiredTime * 1000)));
        sb.append("), mNodeID:null, targetNodeID:null}");
        return sb.toString();
    }

    public long expiredTime;
    public int keyState;
    public String sessionId;
}
