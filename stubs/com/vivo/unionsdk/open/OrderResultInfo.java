// Stand-in for the union SDK's payment result (com.vivo.unionsdk.open.OrderResultInfo): the order fields a
// payment result carries.
package com.vivo.unionsdk.open;

import app.order.PayOrder;

public class OrderResultInfo {

    /** The app's (cp) order number. */
    public String a;
    /** The transaction number. */
    public String b;
    /** The order amount. */
    public String c;
    /** The agreement number. */
    public String d;
    /** The state of the order. */
    public OrderStatus e;
    /** The result code. */
    public int f;

    /** States of a payment order. */
    public enum OrderStatus {
        PAY_SUCCESS,
        PAY_FAILED,
        PAY_UNTREATED
    }

    /** Returns an untreated result carrying the numbers and amount of the given order. */
    public static OrderResultInfo fromOrder(PayOrder order) {
        OrderResultInfo info = new OrderResultInfo();
        if (order != null) {
            info.a = order.cpOrderNumber;
            info.b = order.orderNumber;
            info.c = order.orderAmount;
        }
        info.e = OrderStatus.PAY_UNTREATED;
        return info;
    }
}
