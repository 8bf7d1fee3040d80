/*
 * Runnable whose mode picks one of two follow-up actions. Mode 0 opens the region picker from
 * LoginMsgSetupActivity. Any other mode moves focus back to the PersonalInfoActivity item that was
 * tapped last. The activity is cast to the type the mode expects, so pairing a mode with another
 * activity throws ClassCastException when the task runs.
 */
package app.account.glue;

import android.text.TextUtils;

import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.feature.info.ui.PersonalInfoActivity;
import com.evmerel.account.feature.login.setup.LoginMsgSetupActivity;
import com.evmerel.account.function.web.ChoseRegionActivity;

import accessibility.FocusHelper;
import app.account.ui.BaseActivity;

public final class ActionTask extends SafeRunnable {

    public final BaseActivity activity;
    /**
     * 0 selects the region picker; every other value selects the focus restore.
     */
    public final int mode;

    public ActionTask(BaseActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void safeRun() {
        BaseActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                LoginMsgSetupActivity loginMsgSetupActivity = (LoginMsgSetupActivity) activity;
                ChoseRegionActivity.startForResult(loginMsgSetupActivity, 1, 6);
                break;
            default:
                PersonalInfoActivity personalInfoActivity = (PersonalInfoActivity) activity;
                // Nothing happens once the activity is finishing or destroyed, so focus is never
                // requested on the views of a closing screen.
                if (!personalInfoActivity.isFinishing() && !personalInfoActivity.isDestroyed()) {
                    // restore focus to the item that was clicked before
                    if (!TextUtils.isEmpty(personalInfoActivity.getClickedItem())) {
                        // Only these six keys are mapped, and any other clicked-item value leaves
                        // focus where it is; for example, "email" focuses getEmailItem().
                        if ("nick_name".equals(personalInfoActivity.getClickedItem())) {
                            FocusHelper.requestFocus(personalInfoActivity.getNicknameItem());
                        } else if ("phone_num".equals(personalInfoActivity.getClickedItem()) ) {
                            FocusHelper.requestFocus(personalInfoActivity.getPhoneItem());
                        } else if ("email".equals(personalInfoActivity.getClickedItem())) {
                            FocusHelper.requestFocus(personalInfoActivity.getEmailItem());
                        } else if ("vivo_num".equals(personalInfoActivity.getClickedItem())) {
                            FocusHelper.requestFocus(personalInfoActivity.getVivoIdItem());
                        } else if ("info_real_name".equals(personalInfoActivity.getClickedItem())) {
                            FocusHelper.requestFocus(personalInfoActivity.getRealNameItem());
                        } else if ("info_we_chat".equals(personalInfoActivity.getClickedItem())) {
                            FocusHelper.requestFocus(personalInfoActivity.getSecurityWechatItem());
                        }
                    }
                }
                break;
        }
    }
}
