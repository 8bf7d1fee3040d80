package securitykey;

import android.content.Context;

import com.vivo.seckeysdk.platform.utils.SecurityKeyProxy;

public final class ClientInfo {
    public String appKey;
    public String keyAlias;
    public String keyData;
    public String keySignature;
    public int keyType;
    public SecurityKeyProxy keyProxy;
    public String clientId;
    public String clientToken;
    public long expireTime;
    public long startTime;
    public int retryCount;
    public Context context;

    public int errorCode;
    public int flags;
    /** The caller's package name. */
    public String currentCount;
    /** The short module name derived from the package name (at most 15 characters). */
    public String moduleName;
    /** Hex SHA-256 of the app's signing key. */
    public String appSignHash;
    /** Time of the last TEE retry. */
    public long endTime;
    /** Version of the soft cipher in use (2 after a key update). */
    public int currentVer;

    /**
     * Returns the key version of one key type from the packed versions in flags: id 1 gives bits
     * 0-7, id 2 bits 8-15, id 4 bits 16-23, and any other id 0. With flags 0x030201 and id 2, the result is 2.
     */
    public final int getKeyVersion(int id){
        int flag;
        if (id != 1) {
            if (id == 2) {
                flag = flags >> 8;
            } else if (id != 4) {
                return 0;
            } else {
                flag = flags >> 16;
            }
        } else {
            flag = flags;
        }
        return flag & 255;
    }
}
