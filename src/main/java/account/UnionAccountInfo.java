package account;

/**
 * One account of the union (game/pay) SDK: what a web login's cookies or the account callback of
 * the plugin hand over.
 */
public class UnionAccountInfo {
    public String userName;
    public String openId;
    public String authToken;
    public String phone;
    public String openToken;
    public String vivoToken;
    public String uid;

    /** The account's user id (uid). */
    public String getUserId() {
        return uid;
    }

    /** The account's auth token. */
    public String getToken() {
        return authToken;
    }

    /** The account's open id. */
    public String getOpenId() {
        return openId;
    }
}
