package app.order;

import java.util.HashMap;

/**
 * A payment order of the union pay flow: the app's order fields, the pay token and the extra
 * parameters, turned into the parameter map of a pay request.
 */
public final class PayOrder {
    public String appId;
    public String cpOrderNumber;
    public String orderNumber;
    public String productName;
    public String productDesc;
    public String orderAmount;
    public String vivoSignature;
    public String extUid;
    public String notifyUrl;
    public String expireTime;
    /** Server extra info, as JSON text. */
    public String extInfo;
    public HashMap<String, String> extParams;
    /** Pay token of an order placed by the server. */
    public String orderToken;
    /** Login token the order is paid with. */
    public String token;
    /** Whether the login token was added to the order. */
    public boolean tokenAttached;
    /** Whether the result callback is kept under the order number. */
    public boolean keyedByOrder;
    /** Whether the order number is also sent as transNo, the name old pay app versions read. */
    public boolean legacyParams;

    /** Makes toParamMap also send the order number as transNo, for old pay app versions. */
    public void applyLegacyParams() {
        legacyParams = true;
    }

    /** Returns the order as pay request parameters; empty fields are left out. */
    public HashMap<String, String> toParamMap() {
        HashMap<String, String> params = new HashMap<>();
        put(params, "appId", appId);
        put(params, "cpOrderNumber", cpOrderNumber);
        put(params, "orderNumber", orderNumber);
        if (legacyParams) {
            put(params, "transNo", orderNumber);
        }
        put(params, "productName", productName);
        put(params, "productDesc", productDesc);
        put(params, "orderAmount", orderAmount);
        put(params, "vivoSignature", vivoSignature);
        put(params, "extuid", extUid);
        put(params, "notifyUrl", notifyUrl);
        put(params, "expireTime", expireTime);
        put(params, "extInfo", extInfo);
        put(params, "orderToken", orderToken);
        if (extParams != null) {
            params.putAll(extParams);
        }
        return params;
    }

    private static void put(HashMap<String, String> params, String key, String value) {
        if (value != null && !value.isEmpty()) {
            params.put(key, value);
        }
    }
}
