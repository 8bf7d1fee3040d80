/*
 * Captures the List<AccountHistoryBean> type so Gson can parse the historyTypePhone list in
 * onRestore.
 */
package com.evmerel.account.shell.easytransfer;

import com.evmerel.account.base.bean.AccountHistoryBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class PhoneHistoryToken extends TypeToken<List<AccountHistoryBean>> {
    public PhoneHistoryToken() {
    }
}
