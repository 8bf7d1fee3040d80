/*
 * Opens the identity verification screen for a result in two flows: adding an emergency contact
 * from a login screen, and login itself. Both set the same extra keys, give from_type a per-flow
 * constant, and return early on a null activity.
 */
package app.navigation;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.utils.FunctionUtils;
import app.account.ui.BaseLoginActivity;

public interface IdentifyVerifyNavigator {
    static void openIdentifyVerifyForEmergency(final BaseLoginActivity baseActivity, final String encryptAccount) {
        if (baseActivity == null) {
            return;
        }

        // account is sent as null and randomNum as empty, so only encryptAccount carries a value
        // for the user.
        final Postcard withString = ARouterWrapper.buildPostcard(baseActivity, "/feature_verify/IdentifyVerifyActivity").withString("account", null).withString("encryptAccount", encryptAccount).withString("randomNum", "").withString("codeType", "111").withBoolean("isPhoneLogin", true).withString("from_type", "add_emer");

        // When isRom14OrAbove is false, an explicit null resultReceiver extra is added. Otherwise
        // the key is left out entirely. Both paths use request code 1.
        if (!FunctionUtils.isRom14OrAbove()) {
            withString.withParcelable("resultReceiver", null).navigation(baseActivity, 1);
        }
        else {
            withString.navigation(baseActivity, 1);
        }
    }

    static void openIdentifyVerifyForLogin(final FragmentActivity activity, final String account, final String encryptAccount, final String randomNum, final String codeType, final boolean isPhoneLogin, final int requestCode) {
        if (activity == null) {
            return;
        }

        final Postcard buildPostcard = ARouterWrapper.buildPostcard(activity, "/feature_verify/IdentifyVerifyActivity");

        buildPostcard.withString("account", account).withString("encryptAccount", encryptAccount).withString("randomNum", randomNum).withString("codeType", codeType).withBoolean("isPhoneLogin", isPhoneLogin).withString("from_type", "login").withParcelable("resultReceiver", null);
        // Transition ids are looked up by name among the framework's anim resources. getIdentifier
        // returns 0 when a name is missing, which means no animation.
        buildPostcard.withTransition(activity.getResources().getIdentifier("activity_open_enter", "anim", "android"), activity.getResources().getIdentifier("activity_open_exit", "anim", "android")).navigation(activity, requestCode);
    }
}
