/*
 * Opens the double-check verify dialog for a result, passing the phone details and a
 * ResultReceiver as extras.
 */
package app.navigation;

import android.app.Activity;
import android.os.ResultReceiver;

import com.evmerel.account.base.libwrapper.ARouterWrapper;

public interface DoubleCheckVerifyNavigator {
    static void openDoubleCheckVerifyDialog(final Activity activity, final String randomNum, final int verifyFrom, final String encryptPhoneNum, final String phoneNum, final String areaCode, final int requestCode, final ResultReceiver resultReceiver) {
        if (activity == null) {
            return;
        }

        // iccid is always sent empty. The receiver goes as a Parcelable so the dialog can report
        // back through it, and 0,0 disables the transition.
        ARouterWrapper.buildPostcard(activity, "/feature_verify/DoubleCheckVerifyDialogActivity").withString("randomNum", randomNum).withInt("verifyFrom", verifyFrom).withString("encryptPhoneNum", encryptPhoneNum).withString("phoneNum", phoneNum).withString("areaCode", areaCode).withString("iccid", "").withParcelable("resultReceiver", resultReceiver).withTransition(0, 0).navigation(activity, requestCode);
    }
}
