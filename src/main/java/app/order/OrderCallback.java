/*
 * Receives a pay result code together with the SDK's order result info.
 */
package app.order;

import com.vivo.unionsdk.open.OrderResultInfo;

/**
 * 支付回调接口
 */
public interface OrderCallback {
    void onResult(int resultCode, OrderResultInfo orderResultInfo);
}
