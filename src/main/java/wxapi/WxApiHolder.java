package wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;

public final class WxApiHolder {
    public IWXAPI api;
    public Context context;
    public ShareInfo shareInfo;

    /**
     * A plain holder for the fields of a WeChat share. Each field stays null until it is assigned.
     */
    public static final class ShareInfo {
        public String title;
        public String description;
        public String webpageUrl;
        public String state;
        public String country;
        public String code;
        public byte[] thumbData;
    }
}
