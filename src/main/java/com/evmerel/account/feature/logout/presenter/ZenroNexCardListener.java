/*
 * Runs when LogoutPresenter receives the wallet card list and chooses between the card-move page
 * and a direct logout. A non-empty list opens ZenroNexActivity with the "from_find_phone" marker,
 * but only while the presenter still has a view. An empty or null list calls requestLogout with
 * the stored tag and extra info whether or not a view exists.
 */
package com.evmerel.account.feature.logout.presenter;

import com.evmerel.account.base.libwrapper.WalletCardManagerWrapper;
import com.evmerel.account.feature.logout.ui.ZenroNexActivity;
import collection.CollectionUtils;
import com.vivo.wallet.nfc.ese.open.cooperation.NfcCardInfo;

import java.util.List;

public final class ZenroNexCardListener implements WalletCardManagerWrapper.CardListCallback {
    public final LogoutPresenter presenter;
    public final String fromTag;
    public final String extraInfo;

    public ZenroNexCardListener(LogoutPresenter presenter, String fromTag, String extraInfo) {
        this.presenter = presenter;
        this.fromTag = fromTag;
        this.extraInfo = extraInfo;
    }

    @Override
    public final void onCardsReceived(List<NfcCardInfo> cards) {
        if (CollectionUtils.isNotEmpty(cards)) {
            if (null != presenter.getView()) {
                boolean isActive = presenter.getView().isAlive();
                ZenroNexActivity.startZenroNex(
                        presenter.getView() != null ? presenter.getView().getActivity() : null,
                        cards,
                        fromTag,
                        isActive,
                        "from_find_phone");
            }
        } else {
            presenter.requestLogout(fromTag, extraInfo);
        }
    }
}
