package wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;

public final class WxApiHolder {
    public IWXAPI api;
    public Context context;
    public WxAuthResponse response;

    /**
     * A plain holder for response fields. Each field stays null until it is assigned.
     */
    public static final class WxAuthResponse {
        public String state;
        public String country;
        public String code;
        public byte[] thumbData;
    }
}
