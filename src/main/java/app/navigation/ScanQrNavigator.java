/*
 * Opens the QR scan screen for inviting a member and hands it a ResultReceiver to report the scan
 * back, instead of using an activity result. Foldable devices take a separate launch path.
 */
package app.navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.ResultReceiver;

import com.alibaba.android.arouter.facade.Postcard;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.utils.ActivityUtils;
import com.evmerel.account.base.utils.FunctionUtils;

public interface ScanQrNavigator {
    static void openScanQrCode(final Activity activity, final ResultReceiver scanResultReceiver) {
        if (activity == null) {
            return;
        }

        if (FunctionUtils.isFoldable()) {
            final Postcard buildPostcard = ARouterWrapper.buildPostcard(activity, "/feature_home/ScanQRCodeActivity");

            // On foldables the scanner starts in a new task with any existing task cleared. The
            // opening transition is then overridden on the caller.
            buildPostcard.withString("from", "from_invite_member").withParcelable("scan_result_receiver", scanResultReceiver).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation(activity);
            ActivityUtils.overrideOpenTransition(activity);
        }
        else {
            final Postcard buildPostcard = ARouterWrapper.buildPostcard(activity, "/feature_home/ScanQRCodeActivity");
            buildPostcard.withString("from", "from_invite_member").withParcelable("scan_result_receiver", scanResultReceiver).navigation(activity);
        }
    }
}
