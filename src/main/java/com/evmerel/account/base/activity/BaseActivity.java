package com.evmerel.account.base.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evmerel.account.base.R;
import com.evmerel.account.base.abs.IFingerprintDialogInterface;
import com.evmerel.account.base.utils.ToolbarUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.ic.VLog;

/**
 * Base for screens with a toolbar, on the home chain's app.account.ui.BaseActivity (whose onCreate
 * is final): subclasses hook in through initContent (run from onBeforeToolbarSetup),
 * shouldShowNavigationIcon, onNavigateBack and onRightButtonClick2 (run from applyStatusBarStyle and
 * onNavigationClick).
 */
public abstract class BaseActivity extends app.account.ui.BaseActivity {
    protected static final int toolbarId = R.id.toolbar;
    private static final String TAG = "BaseActivity";
    /**
     * -1 can never be a real inset, so the first measured insets, even 0, always differ and get
     * applied.
     */
    private int lastSafeInsetLeft=-1;
    private int lastSafeInsetRight=-1;

    private void showRightButton(String rightBtnText) {
        // Null or empty text adds no button and no listener.
        if (toolbar == null || TextUtils.isEmpty(rightBtnText)) {
            return;
        }
        toolbar.setRightButtonText(rightBtnText);
        toolbar.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRightButtonClick2();
            }
        });
    }

    protected void setTitleText(String title, int textColorRes) {
        if (toolbar != null) {
            // When toolbar.x() returns true, the text goes to the right button instead and
            // textColorRes is ignored.
            if (toolbar.x()) {
                showRightButton(title);
                return;
            }
            toolbar.l(title, 0);
            if (toolbar.u(0) != null && toolbar.u(0) instanceof TextView) {
                TextView tv = (TextView) toolbar.u(0);
                // 0 means no colour was given, so the primary text colour is used.
                if (textColorRes != 0) {
                    tv.setTextColor(ContextCompat.getColor(this, textColorRes));
                } else {
                    tv.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));
                }
                // Tapping the title text runs the same handler as the right button.
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onRightButtonClick2();
                    }
                });
            }
        }
    }

    protected void setTitleTextWithColor(String title, String colorString) {
        if (toolbar != null) {
            toolbar.l(title, 0);
            if (toolbar.u(0) != null && toolbar.u(0) instanceof TextView) {
                TextView tv = (TextView) toolbar.u(0);
                if (!TextUtils.isEmpty(colorString)) {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse.
                    tv.setTextColor(Color.parseColor(colorString));
                } else {
                    tv.setTextColor(ContextCompat.getColor(this, R.color.colorBackgroundDark));
                }
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onRightButtonClick2();
                    }
                });
            }
        }
    }

    protected void adjustForDisplayCutout(View view) {
        if (view == null) {
            return;
        }
        // DisplayCutout and the cutout mode exist only from API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            getWindow().setAttributes(lp);

            // Pad the decor view by the cutout's safe insets once they are known
            view.post(new Runnable() {
                @Override
                public void run() {
                    // Root insets are null until the decor view is attached, which is why this
                    // runs in a posted task.
                    WindowInsets rootWindowInsets = getWindow().getDecorView().getRootWindowInsets();
                    if (rootWindowInsets != null) {
                        DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
                        if (displayCutout != null) {
                            int safeInsetLeft = displayCutout.getSafeInsetLeft();
                            int safeInsetRight = displayCutout.getSafeInsetRight();
                            // The orientation listener calls this often, so padding is reset only
                            // when the insets actually change.
                            if (lastSafeInsetLeft != safeInsetLeft || lastSafeInsetRight != safeInsetRight) {
                                lastSafeInsetLeft = safeInsetLeft;
                                lastSafeInsetRight = safeInsetRight;
                                // The view argument only schedules the task. The padding always
                                // goes on the decor view.
                                getWindow().getDecorView().setPadding(safeInsetLeft, 0, safeInsetRight, 0);
                                VLog.d(TAG, "updateWindowPadding");
                            }
                        }
                    }
                }
            });
        }
    }

    protected VToolbar findToolbar() {
        return (VToolbar) findViewById(toolbarId);
    }

    protected void applyNavigationIcon() {
        if (shouldShowNavigationIcon()) {
            setDefaultNavigationIcon();
        }
    }

    protected void setEditMode(boolean value) {
        if (toolbar != null) {
            toolbar.setEditMode(value);
        }
    }

    protected void setToolbarMode(int mode) {
        if (toolbar != null) {
            toolbar.H(mode, true);
        }
    }

    /** Sets the page's title and shows it on the toolbar; the blank " " title for screen readers stays off the bar. */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        VToolbar bar = findToolbar();
        if (bar != null && !TextUtils.equals(title, " ")) {
            bar.setTitle(title);
        }
    }

    protected void setToolbarTitle(String title) {
        if (!FunctionUtils.shouldShowToolbarTitle()) {
            return;
        }
        setTitle(title);
        ToolbarUtils.getInstance().updateToolbar(toolbar);
    }

    protected void setNavigationClickListener() {
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNavigateBack();
                }
            });
        }
    }

    protected final void setDefaultNavigationIcon() {
        if (toolbar != null) {
            toolbar.setNavigationIcon(3859);
        }
    }

    protected void setVideoBackground(View videoBackView, ImageView imageView) {
        if (videoBackView != null) {
            videoBackView.setBackgroundColor(getResources().getColor(R.color.video_back_color));
        }

        if (imageView != null) {
            imageView.setImageResource(R.drawable.video_fingerprint_icon);
        }
    }

    protected void initContent(Bundle savedInstanceState) {
    }

    /**
     * Calls the named function of the page's script with the JSON text. A screen without a web
     * view has no script, so nothing happens here.
     */
    public void invokeJsCallback(String function, String json) {
    }

    /**
     * Registers a JS handler under the name. A screen without a web view has no page to call it,
     * so nothing is registered here.
     */
    public void addHandler(String name, com.vivo.ic.webview.CallBack handler) {
    }

    /**
     * Answers the page's JS callback with the data. A screen without a web view has no page to
     * answer, so nothing happens here.
     */
    public void deliverWebResult(String callbackId, String data) {
    }

    protected boolean shouldShowNavigationIcon() {
        return true;
    }

    /** Fingerprint dialog the page's doAuthFinger call shows; null when the page has none. */
    public IFingerprintDialogInterface fingerAuthHelper;

    /** Whether the page asked for the title divider (the showTitleDivider JS call). */
    public boolean hasLoadedOnce;

    protected void showTitleDivider() {
        if (toolbar != null) {
            toolbar.setTitleDividerVisibility(true);
        }
    }

    protected void onNavigateBack() {
        if (leftButtonListener != null) {
            leftButtonListener.onClick(toolbar);
            return;
        }
        this.onBackPressed();
    }

    /** Listener of the toolbar's back button set by the older screens; null goes back. */
    private View.OnClickListener leftButtonListener;

    /** Sets the listener run when the toolbar's back button is tapped. */
    protected void setLeftButtonListener(View.OnClickListener listener) {
        this.leftButtonListener = listener;
    }

    /** Labels the toolbar's back button; it shows an icon, so the text is its description. */
    protected void setLeftButtonText(CharSequence text) {
        VToolbar bar = findToolbar();
        if (bar != null) {
            bar.setNavigationContentDescription(text);
        }
    }

    /** Shows the toolbar's right (action) button with the text. */
    protected void setRightButtonText(String text) {
        VToolbar bar = findToolbar();
        if (bar != null) {
            bar.setRightButtonText(text);
        }
    }

    /** Enables or disables the toolbar's right button. */
    protected void setRightButtonEnabled(boolean enabled) {
        VToolbar bar = findToolbar();
        if (bar != null) {
            bar.L(0, enabled);
        }
    }

    /** Sets the listener of the toolbar's right button. */
    protected void setRightButtonListener(View.OnClickListener listener) {
        VToolbar bar = findToolbar();
        if (bar != null) {
            bar.setRightButtonClickListener(listener);
        }
    }

    protected void onRightButtonClick2() {
    }

    @Override
    public void onBeforeToolbarSetup(Bundle savedInstanceState) {
        super.onBeforeToolbarSetup(savedInstanceState);
        VLog.d(TAG, this.getClass().getSimpleName() + " onCreate");
        initContent(savedInstanceState);
    }

    @Override
    public boolean hasNavigationIcon() {
        return shouldShowNavigationIcon();
    }

    @Override
    public void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        if (toolbar != null) {
            toolbar.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);
            setToolbarMode(View.TEXT_ALIGNMENT_TEXT_START);
        }
        setNavigationClickListener();
        setToolbarTitle(" ");
        applyNavigationIcon();
    }

    @Override
    public void onNavigationClick() {
        onNavigateBack();
    }
}
