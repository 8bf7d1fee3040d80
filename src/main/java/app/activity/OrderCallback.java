/*
 * Handles two order-related callbacks by index. Index 0 stores the assist position from assitX and
 * assitY, both in PayManager's memory and in UnionPrefs. Every other index reports a payment
 * result. It fills an OrderResultInfo from the order parameters with status PAY_UNTREATED, then
 * passes it to PayManager.onPayResult along with the raw resultCode and a pushed-by-SDK flag.
 */
package app.activity;

import android.content.Context;

import com.vivo.unionsdk.open.OrderResultInfo;

import app.pay2.PayManager;
import app.dorrelor.UnionPrefs;
import util.VersionUtils;

public final class OrderCallback extends LoginMsgView {
    public final int type;
    public OrderCallback(int index) {
        super(0);
        type = index;
    }

    @Override 
    public void handle(Context context, boolean isOverseas) {
        switch (type) {
            // default is written before case 0 but still matches only indices other than 0. Its
            // break stops execution from falling into case 0.
            default :
                String cpOrderNumber = getParam("cpOrderNumber");
                String transNo = getParam("transNo");
                String orderAmount = getParam("orderAmount");
                OrderResultInfo.OrderStatus pAY_UNTREATED = OrderResultInfo.OrderStatus.PAY_UNTREATED;
                PayManager payManager = PayManager.getInstance();

                OrderResultInfo orderResultInfo = new OrderResultInfo();
                orderResultInfo.a = cpOrderNumber;
                orderResultInfo.b = transNo;
                orderResultInfo.c = orderAmount;
                orderResultInfo.e = pAY_UNTREATED;
                // The d field stays null here, while the agreement path in CallbackDispatcher
                // fills it from agreementNo.
                orderResultInfo.d = null;
                orderResultInfo.f = 0;
                String resultCode = getParam("resultCode");
                // As with agreement results, only the exact string "1" marks the result as pushed
                // by the SDK.
                boolean pushBySdk = "1".equals(getParam("pushBySdk"));
                payManager.onPayResult(orderResultInfo, resultCode, pushBySdk);
            break;
            case 0 :
                PayManager payManager2 = PayManager.getInstance();
                int parseInt = VersionUtils.parseInt(0, getParam("assitX"));
                int parseInt2 = VersionUtils.parseInt(0, getParam("assitY"));
                // The array is allocated on first use, and after that both slots are overwritten,
                // e.g. assitX "120" and assitY "340" give {120, 340}.
                if (payManager2.assistPosition == null) {
                    payManager2.assistPosition = new int[2];
                }
                payManager2.assistPosition[0] = parseInt;
                payManager2.assistPosition[1] = parseInt2;
                UnionPrefs unionPrefs2 = UnionPrefs.getInstance(payManager2.context);
                // Each coordinate is also written under its own prefs key, mirroring the in-memory
                // array.
                unionPrefs2.putValue(parseInt, "prefs.AssitPostionX");
                unionPrefs2.putValue(parseInt2, "prefs.AssitPostionY");
            break;
        }
    }
}
