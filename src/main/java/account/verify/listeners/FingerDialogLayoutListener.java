/*
 * Global layout listener that sizes the fingerprint dialog after each layout pass. It stretches
 * fingerprint_dialog_background to a height derived from the real screen height, the device safe
 * inset rect and the watched view's top. On devices where DeviceInfo.isUpScreenFingerprint2 is
 * true, it also sets a bottom padding on main_view from the same inset and the navigation bar
 * height. Any exception is logged and the layout is left as it stands.
 */
package account.verify.listeners;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.verify.ui.AccountVerifyFingerDialogActivity;
import com.vivo.ic.BaseLib;
import com.vivo.ic.SystemUtils;

import app.switchui.CommonUtils;

/**
 * 指纹对话框布局监听
 */
public final class FingerDialogLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{

    private final AccountVerifyFingerDialogActivity activity;
    private final View view;

    public FingerDialogLayoutListener(AccountVerifyFingerDialogActivity activity, View view){
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        AccountVerifyFingerDialogActivity activity = this.activity;
        try {
            // Top of the view given at construction, relative to its parent, which feeds the
            // background height.
            final int height = view.getTop();
            final RelativeLayout backgroundLayout = (RelativeLayout) activity.findViewById(R.id.fingerprint_dialog_background);
            final DisplayMetrics dm = new DisplayMetrics();
            // Real metrics do not subtract system decorations, so heightPixels is the full screen
            // height.
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            final int screenRealHeight = dm.heightPixels;
            final Rect safeInsetRect = DeviceInfo.safeInsetRect;
            if(safeInsetRect != null){
                // Example: real height 2400, inset top 300, view top 500 and 35dp as 105px give
                // 2400 - 300 + 500 + 105 = 2705.
                final int KEYBOARD_LAYOUT_HEIGHT_ON_ESSENCE_PROJECT_10_5 = screenRealHeight - safeInsetRect.top + height + FunctionUtils.dp2px(35f);
                int verifyType = AccountVerifyFingerDialogActivity.DEFAULT_VERIFY_TYPE;
                if (backgroundLayout != null){
                    try {
                        ViewGroup.LayoutParams params = backgroundLayout.getLayoutParams();
                        params.height = KEYBOARD_LAYOUT_HEIGHT_ON_ESSENCE_PROJECT_10_5;
                        backgroundLayout.setLayoutParams(params);
                    } catch (Exception e){
                        CommonUtils.logByModeWithThrowable("BaseDialogActivity", "", e);
                    }
                }
            }
            // 调整主视图底部间距
            if(DeviceInfo.isUpScreenFingerprint2()){
                RelativeLayout mainView = (RelativeLayout)activity.findViewById(R.id.main_view);
                Resources resource = BaseLib.getContext().getResources();
                // Looks up the platform navigation_bar_height dimension; an id of 0 means it was
                // not found, and the height stays 0.
                int navigationBarHeightId = resource.getIdentifier("navigation_bar_height", "dimen", "android");
                int navigationBarHeight = 0;
                if (navigationBarHeightId > 0) {
                    navigationBarHeight = resource.getDimensionPixelSize(navigationBarHeightId);
                }
                // Starting padding of 10, kept as is when there is no inset rect and mainkeys is
                // "0".
                int isUpScreenFingerprint = 10;
                //判断是否有虚拟按键
                float version = FunctionUtils.romVersion;
                // qemu.hw.mainkeys reads as "1" when unset; "0" is taken to mean on-screen
                // navigation keys are present.
                String mainkey = SystemUtils.getSystemProperties("qemu.hw.mainkeys", "1");
                if(safeInsetRect != null){
                    // Example: screen 2400 and inset bottom 2200 give 200; with mainkeys "0" and a
                    // 100px bar the padding is (200 - 100) / 2 = 50, otherwise 200 / 2 = 100.
                    int safeInsetRectBottomAdd = screenRealHeight - safeInsetRect.bottom;
                    if("0".equals(mainkey)) {
                        isUpScreenFingerprint = (safeInsetRectBottomAdd - navigationBarHeight) / 2;
                    } else {
                        isUpScreenFingerprint = safeInsetRectBottomAdd / 2;
                    }
                } else {
                    // Without an inset rect, the bar height is added to 10 only when mainkeys is
                    // not "0".
                    if(!"0".equals(mainkey)) {
                        isUpScreenFingerprint += navigationBarHeight;
                    }
                }
                // Only the bottom padding is set; left, top and right become 0.
                mainView.setPadding(0, 0, 0, isUpScreenFingerprint);
            }
        } catch(Exception e){
            CommonUtils.logByModeWithThrowable("AccountVerifyFingerDialogActivity", "", e);
        }
    }
}
