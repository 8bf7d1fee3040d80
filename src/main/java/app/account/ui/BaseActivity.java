/*
 * Base activity that sets the theme before creation, finds the toolbar and sends its navigation
 * taps to onCancelClicked. It then either makes the status bar transparent or pads the content
 * view by the bottom system-bar inset, depending on the ROM check. On foldables below ROM 15, it
 * pads the decor view by the display cutout's safe insets on resume and on each orientation
 * change. The last applied insets are cached so that repeated events skip the work. Subclasses
 * customize the flow through the applyTheme, onBeforeToolbarSetup, hasNavigationIcon and
 * onNavigationClick hooks.
 */
package app.account.ui;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.core.view.Api28CutoutCalls;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper;
import com.evmerel.account.feature.home.ui.ScanQRCodeActivity;
import com.evmerel.account.feature.info.ui.CompleteUserInfoActivity;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.ic.VLog;


import logging.LogUtils;
import toolbar.ToolbarUtils;

public abstract class BaseActivity extends PermissionCheckActivity {
    private static final String TAG = "BaseActivity";
    public static final int DEFAULT_STATE = 0;

    public VToolbar toolbar;
    public OrientationEventListener orientationListener;

    /**
     * Last cutout insets applied as decor padding; -1 means none yet, so the first cutout read
     * never matches the cache.
     */
    public int displayCutoutLeft = -1;
    public int displayCutoutRight = -1;

    public static int getBottomPadding(Context context) {
        // Any nonzero value counts as gesture mode; a missing setting reads as 0, which selects
        // the padding for the on-screen navigation bar.
        boolean isGestureMode = Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", DEFAULT_STATE) != DEFAULT_STATE;
        return isGestureMode
                ? context.getResources().getDimensionPixelOffset(R.dimen.page_padding_bottom)
                : context.getResources().getDimensionPixelOffset(R.dimen.page_padding_bottom_with_navigation);
    }

    /**
     * Does nothing when no toolbar was found; resId 0 falls back to R.color.textColorPrimary.
     */
    public final void setTitleWithColor(final int resId, final String title) {
        if (toolbar != null) {
            toolbar.g(title);
            View backIcon = ToolbarUtils.findToolbarItem(toolbar, DEFAULT_STATE);
            if (resId != DEFAULT_STATE) {
                toolbar.B(DEFAULT_STATE, this.getResources().getColorStateList(resId, getTheme()));
            } else {
                toolbar.B(DEFAULT_STATE, this.getResources().getColorStateList(R.color.textColorPrimary, getTheme()));
            }
            if (backIcon != null) {
                // onNavigationClick is empty here, so a back-icon tap has no effect unless a
                // subclass overrides it.
                backIcon.setOnClickListener(new ActionClickListener(this));
            }
        }
    }

    public final void setTitleWithColorString(final String title, final String colorString) {
        if (toolbar != null) {
            toolbar.g(title);
            View backIcon = ToolbarUtils.findToolbarItem(toolbar, DEFAULT_STATE);
            // Color.parseColor throws on an unparseable string; the exception is logged and the
            // color is left unchanged.
            try {
                if (!TextUtils.isEmpty(colorString)) {
                    ColorStateList colors = ColorStateList.valueOf(Color.parseColor(colorString));
                    toolbar.B(DEFAULT_STATE, colors);
                } else {
                    // A null or empty colorString takes this branch.
                    toolbar.B(DEFAULT_STATE, this.getResources().getColorStateList(R.color.colorBackgroundDark, getTheme()));
                }
            } catch (Exception e) {
                VLog.e(TAG, "", e);
            }
            // This runs after the try, so the back icon gets its listener even when the color
            // failed to parse.
            if (backIcon != null) {
                backIcon.setOnClickListener(v -> onNavigationClick());
            }
        }
    }

    public final void hideTitleDivider() {
        if (toolbar != null) {
            toolbar.setTitleDividerVisibility(false);
        }
    }

    public void onBeforeToolbarSetup(Bundle bundle) {
    }

    public boolean hasNavigationIcon() {
        // False only for CompleteUserInfoActivity, which therefore gets no navigation icon in
        // applyStatusBarStyle.
        return !(this instanceof CompleteUserInfoActivity);
    }

    public void applyStatusBarStyle() {
        if (hasNavigationIcon() && toolbar != null) {
            toolbar.setNavigationIcon(3859);
        }
        // The QR scan screen keeps the navigation icon but skips all status bar and inset
        // handling.
        if (this instanceof ScanQRCodeActivity) {
            return;
        }
        if (!FunctionUtils.isRom15OrAbove()) {
            StatusBarCompatibilityHelper.makeStatusBarTransparent(this);
            return;
        }
        try {
            View content = findViewById(Window.ID_ANDROID_CONTENT);
            // Only the bottom system-bar inset becomes padding; the insets are passed on unconsumed.
            ViewCompat.setOnApplyWindowInsetsListener(content, (v, insets) -> {
                // Left, top and right padding are reset to 0 on every insets dispatch.
                v.setPadding(0, 0, 0, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
                return insets;
            });
        } catch (Exception e) {
            VLog.e(TAG, "applyWindowInsetsMargin error", e);
        }
    }

    public void onNavigationClick() {
    }

    /**
     * Toolbar navigation (back arrow) tap; goes back.
     */
    public void onCancelClicked() {
        onBackPressed();
    }

    public void applyTheme() {
        setTheme(R.style.Theme_Account_Current);
    }

    public final boolean isLandscape() {
        return getBaseContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Null is ignored, and below API 28 nothing happens because DisplayCutout does not exist
     * there.
     */
    public final void updateWindowPadding(View decorView) {
        if (decorView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Pad the decor view by the display cutout's safe insets
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            Api28CutoutCalls.extendIntoShortEdgeCutout(layoutParams);
            getWindow().setAttributes(layoutParams);
            // Posted so that it runs after the window attributes take effect and the decor view
            // can report root insets.
            decorView.post(this::updateContentPadding);
        }
    }

    private void updateContentPadding() {
        // Null while the decor view is not attached, in which case no padding is applied.
        WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
        if (windowInsets == null) {
            return;
        }
        final DisplayCutout cutout = windowInsets.getDisplayCutout();
        if (cutout == null) {
            return;
        }
        final int paddingLeft = cutout.getSafeInsetLeft();
        final int paddingRight = cutout.getSafeInsetRight();
        // Example: the first call with safe insets left 80 and right 0 differs from the cached
        // (-1, -1), so the decor gets padding (80, 0, 0, 0). Later orientation events with the
        // same insets return here.
        if (displayCutoutLeft == paddingLeft && displayCutoutRight == paddingRight) {
            return;
        }
        displayCutoutLeft = paddingLeft;
        displayCutoutRight = paddingRight;
        getWindow().getDecorView().setPadding(paddingLeft, DEFAULT_STATE, paddingRight, DEFAULT_STATE);
        LogUtils.logByMode(TAG, "updateWindowPadding");
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Called before super.onCreate so that the theme is in place when the window is created.
        applyTheme();
        super.onCreate(bundle);
        LogUtils.logByMode(TAG, this.getClass().getSimpleName() + " onCreate");
        // Runs before the toolbar lookup, so a layout containing R.id.toolbar must be set by then;
        // otherwise toolbar stays null and every toolbar method here does nothing.
        onBeforeToolbarSetup(bundle);
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new ToolbarNavigationListener(this));
        }

        // When TalkBack is on, the title is set to a single space and the toolbar becomes
        // focusable.
        if (FunctionUtils.sMIsTalkbackEnable) {
            setTitle(" ");
            if (toolbar != null) {
                if (!TextUtils.isEmpty(null)) {
                    toolbar.setContentDescription(null);
                }
                toolbar.setFocusable(true);
            }
        }
        applyStatusBarStyle();
        if (toolbar != null) {
            toolbar.setTextDirection(2);
            if (toolbar != null) {
                toolbar.y(2);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same condition as the orientation listener, so the padding is refreshed after returning
        // to the screen.
        if (FunctionUtils.isFoldable() && !FunctionUtils.isRom15OrAbove()) {
            updateWindowPadding(getWindow().getDecorView());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Created once per activity and reused across start/stop cycles.
        if (orientationListener == null) {
            orientationListener = new OrientationEventListener(this) {
                @Override
                public void onOrientationChanged(int i) {
                    // Fires for each sensor angle change; the cache in updateContentPadding keeps
                    // repeated calls cheap.
                    if (FunctionUtils.isFoldable() && !FunctionUtils.isRom15OrAbove()) {
                        updateWindowPadding(getWindow().getDecorView());
                    }
                }
            };
        }
        orientationListener.enable();
    }

    @Override
    public void onStop() {
        // Disabled here, paired with enable in onStart, so sensor callbacks stop while the
        // activity is not visible.
        super.onStop();
        if (orientationListener != null) {
            orientationListener.disable();
            VLog.i(TAG, "onStop mOrientationEventListener.disable()");
        }
    }
}
