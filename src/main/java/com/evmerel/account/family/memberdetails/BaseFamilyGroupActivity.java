/*
 * Gives family-group screens a shared check that sends a logged-in user whose account region code
 * is not "CN" to the overseas notice screen.
 */
package com.evmerel.account.family.memberdetails;

import com.evmerel.account.feature.family.ui.OverseaAccountNoticeActivity;
import com.evmerel.account.base.account.AccountManager2;
import com.evmerel.account.base.activity.BaseWhiteActivity;

public abstract class BaseFamilyGroupActivity extends BaseWhiteActivity {

    /**
     * 海外用户转去海外用户可用提示页
     */
    protected void redirectToOverseaNotice(String fromPage) {
        String regionCode = AccountManager2.getInstance().getAccountInfo("regionCode");
        // A missing region code also fails the "CN" match, so a logged-in user with no region code
        // is redirected too.
        if (AccountManager2.getInstance().isLogin() && !"CN".equals(regionCode)) {
            // 海外用户去可用提示
            OverseaAccountNoticeActivity.launch(this, fromPage);
            // Closes this screen after launching the notice.
            this.finish();
        }
    }

}
