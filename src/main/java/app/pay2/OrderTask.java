/*
 * Runs one order request against the shared PayManager. When connected, it numbers the order from
 * a static counter, registers its callback under that number, and then either dispatches a jump
 * request carrying the order fields or, on an older host, reports failure at once. When not
 * connected, it parks the order on the manager and starts a connection.
 */
package app.pay2;

import android.app.Activity;

import app.activity.JumpRequest;
import app.activity.PayDispatcher;
import app.order.OrderCallback;
import app.order.OrderInfo;
import util.VersionUtils;

import com.vivo.unionsdk.open.OrderResultInfo;

import java.util.HashMap;

public final class OrderTask implements Runnable {
	public final PayManager manager;
	public final OrderInfo orderParams;
	public final OrderCallback callback;
	public final Activity activity;

	public OrderTask(PayManager manager, OrderInfo orderParams, OrderCallback callback, Activity activity2) {
		this.manager = manager;
		this.orderParams = orderParams;
		this.callback = callback;
		this.activity = activity2;
	}

	@Override
	public final void run() {
		PayManager manager2 = this.manager;
		if (manager2.isConnected(true)) {
			manager2.lastResultCode = -1;
			OrderInfo orderParams2 = this.orderParams;
			// Post-increment: with the counter at 5, this order gets transNo "5" and the next
			// order gets "6".
			int i = PayManager.transNoCounter;
			PayManager.transNoCounter = i + 1;
			orderParams2.transNo = String.valueOf(i);
			HashMap hashMap = new HashMap();
			hashMap.put("uid", orderParams2.uid);
			hashMap.put("sk", orderParams2.sk);
			hashMap.put("token", orderParams2.token);
			hashMap.put("appId", "YOUR_APP_ID");
			hashMap.put("transNo", orderParams2.transNo);
			// Registered before the version check so the failure path below can look the callback
			// up by transNo.
			manager2.callbacks.put(orderParams2.transNo, this.callback);
			hashMap.put("isRecharge", String.valueOf(true));
			// Older host versions cannot handle the request: report a failed result right away
			if (VersionUtils.getVersionCode(this.activity) < 622) {
				String str = orderParams2.transNo;
				OrderResultInfo resultInfo = new OrderResultInfo();
				resultInfo.a = null;
				resultInfo.b = str;
				resultInfo.c = null;
				resultInfo.e = null;
				resultInfo.d = null;
				resultInfo.f = 0;
				// The result info carries only the transNo. The entry is removed afterwards so no
				// callback stays registered under this number.
				manager2.notifyResult(-1, resultInfo, manager2.callbacks.get(str));
				manager2.callbacks.remove(str);
				return;
			}
			PayDispatcher.getInstance().dispatch(this.activity.getPackageName(), new JumpRequest(this.activity, 13, hashMap));
			return;
		}
		// Each pending field overwrites whatever an earlier unconnected order left there.
		manager2.pendingActivity = this.activity;
		manager2.pendingOrder = this.orderParams;
		manager2.pendingCallback = this.callback;
		manager2.connect(this.activity);
	}
}
