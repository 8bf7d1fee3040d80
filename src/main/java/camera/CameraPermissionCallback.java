package camera;

import android.app.Activity;
import android.os.ResultReceiver;

import app.navigation.ScanQrNavigator;

import com.evmerel.account.base.helper.PermissionsHelper;

/**
 * Result of the camera permission asked for by a family screen's scan entry: once granted, the
 * scanner opens and reports to the screen's result receiver.
 */
public final class CameraPermissionCallback implements PermissionsHelper.ResultCallback {
    public final Activity activity;
    public final ResultReceiver receiver;

    public CameraPermissionCallback(Activity activity, ResultReceiver receiver) {
        this.activity = activity;
        this.receiver = receiver;
    }

    @Override
    public void onResult3(boolean granted) {
        if (granted) {
            ScanQrNavigator.openScanQrCode(activity, receiver);
        }
    }
}
