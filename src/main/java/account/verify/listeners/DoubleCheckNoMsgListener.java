/*
 * Click handler for the no-SMS-received link. Only when the activity's verifyFrom is 4 or 5 does
 * it open the route /feature_login/MsgNotGetActivity; any other value leaves the click with no
 * effect.
 */
package account.verify.listeners;

import android.view.View;

import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.feature.verify.ui.DoubleCheckVerifyDialogActivity;

/**
 * 接收不到短信监听
 */
public final class DoubleCheckNoMsgListener implements View.OnClickListener{

    private final DoubleCheckVerifyDialogActivity activity;

    public DoubleCheckNoMsgListener(DoubleCheckVerifyDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        DoubleCheckVerifyDialogActivity activity = this.activity;
        final int verifyType = activity.verifyFrom;
        if(verifyType == 4 || verifyType == 5) {
            ARouterWrapper.buildPostcard(activity,"/feature_login/MsgNotGetActivity").navigation(activity);
        }
    }
}
