/*
 * Replies to a remote caller with the current account's child profile. doWork queries the
 * child-account DAO by the cached account id. Inside the query callback it sends either a failure
 * bundle or the child's avatar, nickname and account through callBackResultSingle.
 */
package com.evmerel.account.aidl;

import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.bean.ChildAccountBean;
import com.evmerel.account.base.data.db.childaccount.ChildAccountDao;
import com.evmerel.account.base.manager.AccountCacheManager;
import com.vivo.ic.VLog;

public class ChildAccountInfoPresenter extends AbsCommandPresenter {

    @Override
    void doWork() {
        VLog.d(mTag, "doWork");
        // The cached account id is turned into text for the DAO query.
        String accountId = String.valueOf(AccountCacheManager.getInstance().getAccountId());
        final ChildAccountDao dao = new ChildAccountDao();
        dao.queryChildAccount(accountId, new ChildAccountDao.ChildAccountQueryCallback() {
            @Override
            public void onQueryResult(ChildAccountBean childAccount) {
                Bundle resultBundle = new Bundle();
                // 判断信息是否为空
                if (childAccount == null || TextUtils.isEmpty(childAccount.getChildAvatar()) ||
                        TextUtils.isEmpty(childAccount.getChildNickName()) ||
                        TextUtils.isEmpty(childAccount.getChildVivoid())) {
                    // A null bean, or an empty avatar, nickname or child id, gives stat -7
                    // (CODE_CHILD_INFO_FAILED) and stops before any data is copied.
                    resultBundle.putInt("stat", AidlRspCode.CODE_CHILD_INFO_FAILED);
                    resultBundle.putString("msg", "child account data is null!!!");
                    callBackResultSingle(resultBundle);
                    VLog.d(mTag, "failure");
                    return;
                }
                // 获取数据
                String avatarUrl = childAccount.getChildAvatar();
                String nickName = childAccount.getChildNickName();
                // The third reply value comes from getAccount(); the id getter tested above only
                // decides whether a reply with data is sent.
                String account = childAccount.getAccount();
                resultBundle.putInt("stat", AidlRspCode.CODE_SUCCESS);
                resultBundle.putString("msg", "get child account info success");
                resultBundle.putString("childAvatar", avatarUrl);
                resultBundle.putString("childNickName", nickName);
                resultBundle.putString("childVivoid", account);
                VLog.d(mTag, "success");
                // 回调
                callBackResultSingle(resultBundle);
            }
        });
    }

}
