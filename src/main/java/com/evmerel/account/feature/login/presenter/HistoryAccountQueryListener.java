/*
 * Handles the stored fingerprint record loaded for the history account and picks which saved
 * history entry the presenter should show. A found record is kept on the presenter along with its
 * openid. Then the type-1 history list from the one-key fingerprint history manager is scanned for
 * an entry with the same openid. A missing record, an empty or null list, or no match all end in
 * setHistoryBean(null).
 */
package com.evmerel.account.feature.login.presenter;

import android.text.TextUtils;

import account.history.OnekeyFingerHistoryManager;
import app.switchui.CommonUtils;

import com.evmerel.account.base.bean.AccountHistoryData;
import com.evmerel.account.base.bean.FingerprintInfoBean;
import com.evmerel.account.base.data.db.fingerprintlogin.FingerprintLoginOperator;
import com.vivo.ic.VLog;

import java.util.List;

public final class HistoryAccountQueryListener implements FingerprintLoginOperator.OnQueryFingerDataListener {
    public final FingerprintLoginPresenter presenter;

    public HistoryAccountQueryListener(FingerprintLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFingerprintInfoLoaded(FingerprintInfoBean bean) {
        CommonUtils.logByMode("FingerprintLoginPresenter", "getHisAccountAvatarNickName()," + "FingerprintInfoBean=");
        FingerprintLoginPresenter presenter2 = presenter;
        if (bean == null) {
            presenter2.setHistoryBean(null);
            return;
        }

        // This has to be set before the scan, because the loop compares each entry against
        // presenter2.fingerprintInfo.
        presenter2.fingerprintInfo = bean;
        presenter2.openid = bean.getOpenid();

        try {
            OnekeyFingerHistoryManager onekeyFingerHistoryManager = OnekeyFingerHistoryManager.getInstance();
            List<AccountHistoryData> historyDataList = onekeyFingerHistoryManager.getHistoryByType(1);

            if (historyDataList != null && historyDataList.size() > 0) {
                boolean isExist = false;

                // Null entries and entries with an empty openid are skipped. The first match wins
                // and ends the loop, so later duplicates are ignored.
                for (AccountHistoryData historyData : historyDataList) {
                    if (historyData == null) {
                        continue;
                    }

                    String openId = historyData.getOpenId();
                    if (!TextUtils.isEmpty(openId)) {
                        if (openId.equals(presenter2.fingerprintInfo.getOpenid())) {
                            isExist = true;
                            presenter2.setHistoryBean(historyData);
                            break;
                        }
                    }
                }

                CommonUtils.logByMode("FingerprintLoginPresenter", "hasHisDataInSp=" + isExist);

                if (!isExist) {
                    presenter2.setHistoryBean(null);
                }
                CommonUtils.logByMode("FingerprintLoginPresenter", "mHistoryBean=");
            } else {
                presenter2.setHistoryBean(null);
            }
        } catch (Exception e) {
            VLog.e("FingerprintLoginPresenter", "", e);
        }
    }
}
