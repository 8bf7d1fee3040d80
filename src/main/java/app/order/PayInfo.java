/*
 * A plain string holder for a pay request's order, product, amount and callback.
 */
package app.order;

public final class PayInfo {
    public String cpOrderNo;
    public String productName;
    public String productId;
    public String amount;
    public String callbackUrl;
}
