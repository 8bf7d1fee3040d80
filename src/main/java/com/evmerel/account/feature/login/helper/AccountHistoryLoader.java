/*
 * Builds the list of remembered login accounts and hands it to the login screen. Accounts are read
 * first from the login-history database and then from the history kept by LoginHistoryManager. A
 * shared set makes sure each account name appears once, and the database copy wins when both
 * sources hold the same name. The merged list is cut to at most five entries, wrapped in a
 * HistoryUpdateTask and posted to the main handler, which applies it to the view.
 */
package com.evmerel.account.feature.login.helper;

import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.data.config.LoginHistoryManager;
import com.evmerel.account.base.data.db.loginHistory.LoginHistory;
import com.evmerel.account.base.data.db.loginHistory.LoginHistoryDBImpl;
import com.evmerel.account.base.data.db.loginHistory.LoginHistoryDatabase;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.SafeRunnable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import history.HistoryCallback;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import app.switchui.CommonUtils;

/**
 * AccountHistoryLoader: Loads history accounts from the database and LoginHistoryManager,
 * then posts them to the main thread.
 */
public final class AccountHistoryLoader extends SafeRunnable {

    /**
     * Passed through unchanged to HistoryUpdateTask; this class never calls it itself.
     */
    public final HistoryCallback presenter;

    public AccountHistoryLoader(HistoryCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void safeRun() {
        List<AccountHistoryBean> dataList = new ArrayList<>();
        // Tracks the names already added across both sources, so a name seen in the database is
        // skipped when it comes back from the manager.
        Set<String> accountSet = new LinkedHashSet<>();

        // 1. Load from Database
        LoginHistoryDBImpl loginHistoryDB = LoginHistoryDBImpl.INSTANCE;

        LoginHistoryDatabase database = LoginHistoryDatabase.Companion.getDatabase();
        List<LoginHistory> arrayList = database.loginHistoryDao().queryAll();
        // An empty query result is treated the same as no result, so the loop below is skipped.
        if (arrayList.isEmpty()) {
            arrayList = null;
        }
        if (arrayList != null) {
            for (LoginHistory loginHistory : arrayList) {
                // Rows whose account value the helper turns into null are dropped before
                // deduplication.
                String accountName = FunctionUtils.getStringOrNull(loginHistory.getAccount());
                if (accountName == null) continue;

                if (!accountSet.contains(accountName)) {
                    accountSet.add(accountName);
                    String account = loginHistory.getAreaCode();
                    String phoneCode = "";
                    // The stored area code is kept only for account names made of digits (spaces
                    // ignored), and only if it is not the text "null". For example, account "138
                    // 0013 8000" with area code "86" keeps "86", while an email-style account gets
                    // "" whatever was stored.
                    if (account != null && apk.zip.CommonUtils.isDigitsIgnoringSpaces(accountName)
                            && !"null".equals(account)) {
                        phoneCode = account;
                    }
                    AccountHistoryBean accountHistoryBean = new AccountHistoryBean(accountName,
                            phoneCode);
                    dataList.add(accountHistoryBean);
                }
            }
        }

        // 2. Load from LoginHistoryManager
        List<AccountHistoryBean> allAccountSp =
                LoginHistoryManager.getInstance().getHistoryByType(2);
        // Entries whose account already came from the database are skipped, so their area code is
        // never replaced by the manager's copy.
        if (allAccountSp != null && !allAccountSp.isEmpty()) {
            for (AccountHistoryBean accountHistory : allAccountSp) {
                String account = accountHistory.getAccountHistory();
                if (account != null && !accountSet.contains(account)) {
                    // Add to set to deduplicate
                    accountSet.add(account);

                    String areaCode = accountHistory.getPhoneAreaCode();
                    // Unlike the database branch, the area code here is kept for any form of
                    // account; only null and the text "null" become empty.
                    if (areaCode == null || "null".equals(areaCode)) {
                        areaCode = "";
                    }
                    AccountHistoryBean accountHistoryBean = new AccountHistoryBean(account,
                            areaCode);
                    dataList.add(accountHistoryBean);
                }
            }
        }


        List<AccountHistoryBean> limitedList = null;
        // Lists of five or fewer are posted as built. Longer ones are replaced by their first five
        // entries.
        if (dataList.size() > 5) {
            limitedList = dataList;
        }
        if (limitedList != null) {
            // For example, seven merged accounts keep the first five, and database entries always
            // come before manager entries.
            List<AccountHistoryBean> accountList3 = CollectionsKt.take(limitedList, 5);
            dataList = accountList3 != null ? accountList3 : dataList;
        }

        // Post result back to MainThread
        HistoryUpdateTask historyUpdateTask = new HistoryUpdateTask(presenter, dataList);
        // Even an empty list is posted, so HistoryUpdateTask can hide the history section.
        MainHandlerHolder.getMainHandler().post(historyUpdateTask);
    }
}
