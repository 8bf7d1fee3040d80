/*
 * Web callback for the family-messages screen. Whatever status and extra arrive, it opens the
 * family-group list with the fixed arguments -8, null and 0, then closes this screen.
 */
package com.evmerel.account.feature.family.ui;

import com.vivo.ic.webview.CallBack;

public final class FamilyMessagesProcessingCallback implements CallBack {

    public final FamilyMessagesProcessingActivity activity;

    public FamilyMessagesProcessingCallback(FamilyMessagesProcessingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallBack(String status, String extra) {
        FamilyGroupListActivity.start(this.activity, -8, null, 0);
        this.activity.finish();
    }
}
