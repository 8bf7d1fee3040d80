/*
 * Sends numbered commands through a SecurityKeyProxy and parses the replies. invokeCommand packs
 * the command, a capacity, the data length and the data into one big-endian buffer, and
 * sendDefault supplies a JSON body holding the current time. Each reply becomes a CommandResult: a
 * status, a header int and a payload copied out of the proxy output. The constructor initialises
 * the proxy with a context, and that has to happen before any command is sent.
 */
package security.key;

import app.helper.SystemUtils2;

import android.content.Context;
import android.util.Base64;

import com.vivo.seckeysdk.platform.utils.SecurityKeyProxy;
import com.vivo.seckeysdk.platform.utils.VivoSecurityKeyResult;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import com.vivo.ic.VLog;

public final class SecurityKeyClient {
    public static SecurityKeyClient instance;
    public final SecurityKeyProxy proxy = new SecurityKeyProxy();

    /**
     * Every failure path sets header to -1 and payload to an empty array, so callers can read
     * payload without a null check. status holds the proxy's nonzero code or 190.
     */
    public static final class CommandResult {
        public final int header;
        public final byte[] payload;
        public final int status;

        public CommandResult(VivoSecurityKeyResult vivoSecurityKeyResult) {
            if (vivoSecurityKeyResult.resultCode != 0) {
                this.status = vivoSecurityKeyResult.resultCode;
                this.header = -1;
                this.payload = new byte[0];
                return;
            }
            byte[] output = vivoSecurityKeyResult.operateData;
            // The first 12 bytes are the three leading ints, so a shorter output cannot even hold
            // the header.
            if (output == null || output.length < 12) {
                StringBuilder stringBuilder = new StringBuilder("invalid TA output size: ");
                stringBuilder.append(output == null ? "null" : Integer.valueOf(output.length));
                SystemUtils2.logError("SK_DL_PW", stringBuilder.toString());
                this.status = 190;
                this.header = -1;
                this.payload = new byte[0];
                return;
            }
            // output layout: header, capacity, payload length, payload
            ByteBuffer wrap = ByteBuffer.wrap(output);
            int code = wrap.getInt();
            int capacity = wrap.getInt();
            int length = wrap.getInt();
            // Rejects a length that exceeds the declared capacity, is negative, or runs past the
            // bytes actually returned. For example, a 20-byte output allows at most 8 payload
            // bytes.
            if (capacity < length || length < 0 || length > output.length - 12) {
                StringBuilder builder = new StringBuilder("invalid TA output: size: ");
                builder.append(output.length);
                builder.append(", header:");
                // Only the 12 header bytes are logged, Base64-encoded, and never the payload.
                builder.append(Base64.encodeToString(Arrays.copyOf(output, 12), 11));
                SystemUtils2.logError("SK_DL_PW", builder.toString());
                this.status = 190;
                this.header = -1;
                this.payload = new byte[0];
                return;
            }
            // resultCode is 0 here, because the first check returned for any other value.
            this.status = vivoSecurityKeyResult.resultCode;
            this.header = code;
            this.payload = new byte[length];
            if (length > 0) {
                wrap.get(this.payload, 0, length);
            }
        }
    }

    public SecurityKeyClient(Context context) {
        this.proxy.init(context);
    }

    public final CommandResult sendDefault(int command) {
        JSONObject jSONObject = new JSONObject();
        try {
            // org.json drops a key when it is put with null, so the body ends up carrying only
            // time.
            jSONObject.put("accountID", null);
            jSONObject.put("targetNodeID", null);
            jSONObject.put("time", Long.toString(System.currentTimeMillis()));
        } catch (JSONException e) {
            VLog.e("SK_DL_PW", "json error", e);
        }
        return invokeCommand(command, jSONObject.toString().getBytes());
    }

    public final CommandResult invokeCommand(int command, byte[] data) {
        // Reserves room for at least 4096 data bytes and allocates 160 bytes beyond that. With 100
        // data bytes, max is 4096, the buffer holds 4256 bytes, the capacity field reads 4224 and
        // the length field reads 100.
        int max = Math.max(4096, data.length);
        ByteBuffer allocate = ByteBuffer.allocate(max + 160);
        // ByteBuffer writes big-endian by default, which matches how CommandResult reads the
        // reply.
        allocate.putInt(command);
        allocate.putInt(128 + max);
        allocate.putInt(data.length);
        allocate.put(data);
        // The whole backing array is sent, including the zero bytes after the data.
        VivoSecurityKeyResult operate = this.proxy.operate(2, SecurityKeyProxy.OperateType.INVOKE_CMD.ordinal(), -1, 0, this.proxy.getKeyPackageName(), 0, this.proxy.getSignaturePublicKey(), allocate.array());
        CommandResult commandResult = new CommandResult(operate);
        StringBuilder stringBuilder = new StringBuilder("invoke cmd 0x");
        androidx.fragment.app.BuilderParamLogHelpers.appendTwo(command, " end with ", stringBuilder);
        stringBuilder.append(commandResult.status);
        stringBuilder.append("--");
        stringBuilder.append(commandResult.header);
        SystemUtils2.logDebug("SK_DL_PW", stringBuilder.toString());
        return commandResult;
    }
}
