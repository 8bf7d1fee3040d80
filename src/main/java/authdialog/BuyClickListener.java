/*
 * Handles the Buy button: it reports event "291" with "0", hides the dialog and starts a purchase
 * request that carries the AuthenticManager parameters. An AuthToken that points back at this
 * listener is stored on PayManager, so PurchaseCheckCallback can later reach and cancel the
 * dialog.
 */
package authdialog;

import android.app.Dialog;
import android.view.View;

import app.activity.ActionConfigs;
import app.activity.GenericRequest;
import app.activity.PayDispatcher;
import app.pay2.AuthenticManager;
import app.pay2.PayManager;
import app.pay2.UnionConfigManager;

public final class BuyClickListener implements View.OnClickListener {
    public final AuthenticActivity.GameBuyDialog dialog;

    public BuyClickListener(final AuthenticActivity.GameBuyDialog aDialog) {
        dialog = aDialog;
    }

    @Override
    public final void onClick(final View v) {
        final Dialog dialog2 = dialog;
        AuthenticActivity.reportEvent(dialog2.getContext(), "291", "0");
        // dismiss rather than cancel keeps the activity open, because the cancel listener and
        // finishAuth run only when PurchaseCheckCallback later cancels the dialog.
        dialog2.dismiss();

        final ActionConfigs configs = new GenericRequest(50203, 0);
        final AuthenticManager authenticManager = AuthenticManager.Holder.INSTANCE;
        configs.setParams(authenticManager.params);

        PayManager payManager = PayManager.getInstance();
        final Object token = new AuthToken();
        final String packageName = dialog2.getContext().getPackageName();

        // The token is stored even when enableLocal skips the dispatch below.
        payManager.authCallback = token;
        if (!UnionConfigManager.getInstance().enableLocal) {
            PayDispatcher.getInstance().dispatch(packageName, configs);
        }
    }

    /**
     * 购买校验期间挂在 PayManager 上的标记，持有发起购买的监听器
     */
    public final class AuthToken {
        /**
         * Links the token to this listener so the callback can reach its dialog.
         */
        public final BuyClickListener outer = BuyClickListener.this;
    }
}
