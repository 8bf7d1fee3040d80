/*
 * Reopens ZenroNexActivity with whatever card list arrives, using an empty tag and the
 * "from_exit_info" marker, but only while the presenter's view exists. Unlike
 * ExitInfoWalletCardCallback it never checks for an empty list, so it never falls back to a logout
 * call.
 */
package com.evmerel.account.feature.logout.presenter;

import com.evmerel.account.base.libwrapper.WalletCardManagerWrapper;
import com.evmerel.account.feature.logout.ui.ZenroNexActivity;
import app.switchui.CommonUtils;
import com.vivo.wallet.nfc.ese.open.cooperation.NfcCardInfo;

import java.util.List;

public final class ExitInfoWalletRestoreListener implements WalletCardManagerWrapper.CardListCallback {
    public final AccountExitInfoPresenter presenter;

    public ExitInfoWalletRestoreListener(AccountExitInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onCardsReceived(List<NfcCardInfo> cardList) {
        CommonUtils.logByMode("AccountExitInfoPresenter", "restore shift wallet page.");
        if (presenter.view != null) {
            ZenroNexActivity.startZenroNex(presenter.view.getActivity(), cardList, "",
                    presenter.view.isActive(), "from_exit_info");
        }
    }
}
