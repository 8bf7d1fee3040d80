/*
 * Config callback for the phone-number creation screen. It does nothing once the presenter's view
 * is gone.
 */
package com.evmerel.account.feature.family.presenter;

import android.view.View;
import com.evmerel.account.base.data.config.AccountConfig;

public final class CreateChildByPhoneConfigListener implements AccountConfig.OnConfigGetResultListener {

    public final CreateChildByPhonePresenter presenter;

    public CreateChildByPhoneConfigListener(CreateChildByPhonePresenter phonePresenter) {
        presenter = phonePresenter;
    }

    @Override
    public final void onConfigResult(String configInfo) {
        if (presenter.view == null) {
            return;
        }
        // Only the exact value "0" hides the account-ID tips; any other value, including null,
        // leaves the view as it is.
        if ("0".equals(configInfo)) {
            presenter.view.accountIdTipsView.setVisibility(View.GONE);
        }
    }
}
