package app.order;

/**
 * Plain order fields. The price is kept as text and is not parsed here.
 */
public final class OrderInfo {
    public String orderId;
    public String productName;
    public String price;
    public String extraInfo;
    /** The recharge order's transaction number, account id, session key and token. */
    public String transNo;
    public String uid;
    public String sk;
    public String token;
}
