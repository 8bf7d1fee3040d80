/*
 * Web bridge callback that reads currentIndex from the JSON params and replaces the current page
 * with the main account screen or a new user-center screen.
 */
package webcallback;

import android.content.Intent;
import android.text.TextUtils;

import app.factory.AccountVerifyDialogFactory;

import com.evmerel.account.feature.home.ui.AccountMainActivity;
import com.evmerel.account.feature.home.web.AccountUserCenterImmActivity;
import com.vivo.ic.VLog;
import com.vivo.ic.webview.CallBack;

import org.json.JSONObject;

public final class PageSwitchCallback implements CallBack {
    public final AccountUserCenterImmActivity activity;

    public PageSwitchCallback(AccountUserCenterImmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCallBack(String params, String callback) {
        // Empty params are ignored, and malformed JSON is logged by the catch below.
        if (TextUtils.isEmpty(params)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            int index = AccountVerifyDialogFactory.getJsonInt("currentIndex", jsonObject);
            AccountUserCenterImmActivity activity = this.activity;
            // Index 0 opens AccountMainActivity with jumpOrigin set to userCenterActivity, and
            // index 1 opens a new AccountUserCenterImmActivity. Both finish the current activity;
            // any other index does nothing.
            if (index == 0) {
                Intent intent = new Intent(activity, AccountMainActivity.class);
                intent.putExtra("jumpOrigin", "userCenterActivity");
                activity.startActivity(intent);
                activity.finish();
            } else if (index == 1) {
                activity.startActivity(new Intent(activity, AccountUserCenterImmActivity.class));
                activity.finish();
            }
        } catch (Exception e) {
            VLog.e("AccountUserCenterImmActivity",  "", e);
        }
    }
}
