package app.order;

/**
 * Plain order fields. The price is kept as text and is not parsed here.
 */
public final class OrderInfo {
    public String orderId;
    public String productName;
    public String price;
    public String extraInfo;
}
