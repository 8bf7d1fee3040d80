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

    /**
     * Returns one byte of flags: id 1 gives bits 0-7, id 2 bits 8-15, id 4 bits 16-23, and any
     * other id 0. With flags 0x030201 and id 2, the result is 2.
     */
    public final int getFlagByte(int id){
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
