/*
 * Resizes the fingerprint dialog's background view on each global layout pass, so that its height
 * follows the real screen height and the current top offset of the content view. Each callback
 * reads the display's real metrics and the shared DeviceInfo.safeInsetRect, then rewrites the
 * background's layout height. Any exception is caught and logged, so a layout pass never throws
 * out of this listener.
 */
package app.login.fingerprint;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import app.switchui.CommonUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.function.fingerprint.FingerprintDialogActivity;

public final class BackgroundLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final FingerprintDialogActivity activity;
    public final View contentView;

    public BackgroundLayoutListener(FingerprintDialogActivity activity, View contentView) {
        this.activity = activity;
        this.contentView = contentView;
    }

    @Override
    public void onGlobalLayout() {
        try {
            final int keyboardHeight = contentView.getTop();
            View backgroundView = (RelativeLayout) activity.findViewById(R.id.fingerprint_dialog_background);
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int screenHeight = metrics.heightPixels;
            Rect safeInsetRect = DeviceInfo.safeInsetRect;
            // Returns before touching the background when no safe-inset rectangle has been
            // recorded, which leaves its height unchanged.
            if (safeInsetRect == null) {
                return;
            }
            // Example: a real height of 2400, an inset top of 80, a content top of 600 and
            // dp2px(35) returning 105 give 2400 - 80 + 600 + 105 = 3025 pixels.
            int backgroundHeight = screenHeight - safeInsetRect.top + keyboardHeight + FunctionUtils.dp2px(35.0F);
            try {
                if (backgroundView != null) {
                    ViewGroup.LayoutParams params = backgroundView.getLayoutParams();
                    params.height = backgroundHeight;
                    backgroundView.setLayoutParams(params);
                }
            } catch (Exception e) {
                CommonUtils.logByModeWithThrowable("BaseDialogActivity", "", e);
            }
        } catch (Exception e) {
            CommonUtils.logByModeWithThrowable(FingerprintDialogActivity.class.getSimpleName(), "", e);
        }
    }
}
