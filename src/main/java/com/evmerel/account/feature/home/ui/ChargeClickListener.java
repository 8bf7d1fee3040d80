/*
 * Handles the balance page's recharge tap in one of two ways, chosen by the installed payment
 * plugin's version code. The install path shows a dialog and returns at once. The pay path copies
 * three stored account values into an OrderInfo and waits for the outcome on an anonymous
 * PayResultListener.
 */
package com.evmerel.account.feature.home.ui;

import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.cloud.coresdk.util.SystemUtil;
import com.vivo.unionsdk.open.OrderResultInfo;

import app.order.OrderInfo;
import app.pay2.UnionConfigManager;

/**
 * Recharge button of the balance page. A payment plugin older than version 622 gets the install
 * dialog (tag "InstallUnionDialog"); otherwise a recharge order with the account's credentials is
 * handed to the payment handler, and a successful result (0) reloads the balance.
 */
public final class ChargeClickListener implements View.OnClickListener {
    public final VBalanceActivity activity;

    public ChargeClickListener(VBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // For example, version 621 takes the dialog branch, while 622 or higher goes on to pay.
        if (FunctionUtils.getVersionCode(activity, "com.vivo.sdkplugin") < 622) {
            // The title is formatted with the device's product name.
            String title = String.format(activity.getString(R.string.union_install_title), SystemUtil.getProductName());
            DialogHelper.showAlertDialog(activity, activity.getSupportFragmentManager(), "InstallUnionDialog",
                    title, activity.getString(R.string.union_install_msg),
                    activity.getString(R.string.vivose_install_btn), activity.getString(R.string.vivose_cancel_btn), false);
            return;
        }
        OrderInfo orderInfo = new OrderInfo();
        // These values are read again on every tap, so a token that changed after the page opened
        // is still the one sent.
        orderInfo.uid = BBKAccountManager.getInstance().getUserData("openid");
        orderInfo.sk = BBKAccountManager.getInstance().getUserData("sk");
        orderInfo.token = BBKAccountManager.getInstance().getUserData("vivotoken");
        UnionConfigManager.getInstance().getRequestHandler().payWithActivity(activity, orderInfo, new PayResultListener() {
            @Override
            public void onResult(int resultCode, OrderResultInfo orderResultInfo) {
                // Only result code 0 reloads the balance. Any other code, or a null presenter,
                // leaves the shown balance as it is.
                if (resultCode == 0 && activity.presenter != null) {
                    activity.presenter.loadVcoinBalance();
                }
            }
        });
    }
}
