package com.evmerel.account.feature.home.ui;

import app.order.OrderCallback;

/**
 * Result of a V-coin recharge started from the balance page: the payment result code and its
 * order info (OrderCallback.onResult).
 */
public interface PayResultListener extends OrderCallback {
}
