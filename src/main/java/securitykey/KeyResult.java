/*
 * Holds one key operation's outcome: a success flag, the produced bytes, and the exception when it
 * failed.
 */
package securitykey;

import com.vivo.seckeysdk.utils.SecurityKeyException;

public final class KeyResult {
    public boolean success;
    public byte[] data;
    public SecurityKeyException error;
    public KeyResult() {

    }
    public KeyResult(boolean success, byte[] data, SecurityKeyException error) {
        this.success = success;
        this.data = data;
        this.error = error;
    }
}
