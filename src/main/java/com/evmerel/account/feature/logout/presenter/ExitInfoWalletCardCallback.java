/*
 * Picks the next exit step once the wallet NFC card list arrives. A non-empty list opens
 * ZenroNexActivity with the cards, the stored tag, the view's active state and the
 * "from_exit_info" marker. An empty or null list goes straight to logoutWithRandomNum with the
 * same tag. With no view left on the presenter, only a warning is logged.
 */
package com.evmerel.account.feature.logout.presenter;

import com.evmerel.account.base.libwrapper.WalletCardManagerWrapper;
import com.evmerel.account.feature.logout.ui.ZenroNexActivity;
import com.vivo.ic.VLog;
import com.vivo.wallet.nfc.ese.open.cooperation.NfcCardInfo;
import collection.CollectionUtils;
import app.switchui.CommonUtils;

import java.util.List;

public final class ExitInfoWalletCardCallback implements WalletCardManagerWrapper.CardListCallback {
    public final AccountExitInfoPresenter presenter;
    public final String tag;

    public ExitInfoWalletCardCallback(AccountExitInfoPresenter presenter, String tag) {
        this.presenter = presenter;
        this.tag = tag;
    }

    @Override
    public final void onCardsReceived(List<NfcCardInfo> cardList) {
        if (presenter.view != null) {
            if (CollectionUtils.isNotEmpty(cardList)) {
                CommonUtils.logByMode("AccountExitInfoPresenter", "has nfc card");
                // LogoutCallback compares the activity's fromType with this same "from_exit_info"
                // string when it builds the issuc value of its success report.
                ZenroNexActivity.startZenroNex(
                        presenter.view.getActivity(),
                        cardList,
                        tag,
                        presenter.view.isActive(),
                        "from_exit_info");
            } else {
                CommonUtils.logByMode("AccountExitInfoPresenter", "has no nfc card");
                presenter.logoutWithRandomNum(tag, true);
            }
        } else {
            VLog.w("AccountExitInfoPresenter", "get wallet cards. check mIView null. skip.");
        }
    }
}
