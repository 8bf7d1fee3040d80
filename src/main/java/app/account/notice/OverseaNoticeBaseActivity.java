/*
 * Base login activity with one check: for a logged-in account whose stored region code is anything
 * other than CN, it opens the overseas notice screen with the caller's fromType and finishes
 * itself. Other users stay on the current screen.
 */
package app.account.notice;

import android.content.Intent;

import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.feature.family.ui.OverseaAccountNoticeActivity;

import app.account.ui.BaseLoginActivity;

public abstract class OverseaNoticeBaseActivity extends BaseLoginActivity {
    public final void openOverseaNoticeIfNeeded(String fromType) {
        String userData = BBKAccountManager.getInstance().getUserData("regionCode");
        if (BBKAccountManager.getInstance().isLogin()) {
            if (!"CN".equals(userData)) {
                Intent intent = new Intent(this, OverseaAccountNoticeActivity.class);
                intent.putExtra("fromType", fromType);
                startActivity(intent);
                finish();
            }
        }
    }
}
