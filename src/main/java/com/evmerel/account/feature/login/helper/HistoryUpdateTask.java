/*
 * Runs on the main handler and applies the account list built by AccountHistoryLoader to the login
 * screen. It shows the accounts, or hides the history section when the list is empty.
 */
package com.evmerel.account.feature.login.helper;

import com.evmerel.account.feature.login.mvp.AccountSwitchView;
import android.text.TextUtils;

import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.feature.login.presenter.LoginMsgVerifyPresenter;

import java.util.Iterator;
import java.util.List;

import history.HistoryCallback;

/**
 * HistoryUpdateTask: Runs on Main Thread to update View.
 */
public final class HistoryUpdateTask extends SafeRunnable {

    /**
     * Its owner is cast to LoginMsgVerifyPresenter, and that presenter's view to
     * AccountSwitchView, without any type checks.
     */
    public final HistoryCallback presenter;
    public final List<AccountHistoryBean> histories;

    public HistoryUpdateTask(HistoryCallback presenter, List<AccountHistoryBean> histories) {
        this.presenter = presenter;
        this.histories = histories;
    }

    @Override
    public final void safeRun() {
        LoginMsgVerifyPresenter loginMsgVerifyPresenter =
                (LoginMsgVerifyPresenter) this.presenter.owner;
        // A null view means there is no screen to update, so the list is dropped.
        if (loginMsgVerifyPresenter.view != null) {
            if (histories.size() > 0) {
                Iterator<AccountHistoryBean> it = histories.iterator();
                while (it.hasNext()) {
                    AccountHistoryBean next = it.next();
                    // Entries whose area code is null or empty are reset through the bean before
                    // display; non-empty area codes are left as they are.
                    if (TextUtils.isEmpty(next.getPhoneAreaCode())) {
                        next.resetPhoneAreaCode();
                    }
                }
                ((AccountSwitchView) loginMsgVerifyPresenter.view).onAccountsLoaded(histories);
            }
            else {
                ((AccountSwitchView) loginMsgVerifyPresenter.view).hideAccountHistory();
            }
        }
    }
}
