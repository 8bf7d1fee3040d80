/*
 * Gives toolbar-based screens a shared setup that subclasses cannot replace, because onCreate is
 * final: the subclass builds its layout in onSetupContent, then the toolbar is looked up, its
 * navigation click is wired to the back action, a title is applied and the navigation icon is
 * added. Toolbar helpers add, recolour and remove a single text action and toggle the title
 * divider. From API 28, the decor view is padded by the display cutout's left and right safe
 * insets. The padding is recomputed on every resume and, between onStart and onStop, whenever the
 * device orientation sensor reports a change.
 */
package com.evmerel.account.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evmerel.account.R;
import com.evmerel.account.utils.AppUtils;
import com.evmerel.account.utils.ContactSyncHelper;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

public abstract class BaseActivity extends PermissionCheckActivity {
    protected VToolbar toolbar;
    /**
     * Maps an action key to the view id of the toolbar item added for it; both add methods record
     * under key 0, so a second add overwrites the stored id and only the latest item can be
     * removed through removeToolbarAction(0).
     */
    protected SparseArray<Integer> toolbarActionIds = new SparseArray<>();
    private OrientationEventListener mOrientationEventListener;

    protected void goBack() {
        onBackPressed();
    }

    /**
     * Does nothing until onCreate has found a toolbar; the TextView returned by the toolbar's d
     * call gets the colour and a click listener that forwards to onToolbarActionClick.
     */
    protected void addToolbarTextAction(String title, int colorResId) {
        if (toolbar != null) {
            TextView tv = this.toolbar.d(title);
            toolbarActionIds.put(0, tv.getId());
            // A colorResId of 0 means no colour was given, so the fixed default colour resource is
            // used instead.
            if (colorResId != 0) {
                tv.setTextColor(ContextCompat.getColor(this, colorResId));
            } else {
                tv.setTextColor(ContextCompat.getColor(this, 2131099775));
            }

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onToolbarActionClick();
                }
            });
        }
    }

    /**
     * Same as addToolbarTextAction but takes a colour string such as "#FF0000", which
     * Color.parseColor turns into the text colour; a non-empty string it cannot parse makes it
     * throw, while null or empty falls back to the default colour resource.
     */
    protected void addToolbarColorAction(String title, String colorStr) {
        if (this.toolbar != null) {
            TextView tv = this.toolbar.d(title);
            toolbarActionIds.put(0, tv.getId());
            if (!TextUtils.isEmpty(colorStr)) {
                tv.setTextColor(Color.parseColor(colorStr));
            } else {
                tv.setTextColor(ContextCompat.getColor(this, 2131099775));
            }

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onToolbarActionClick();
                }
            });
        }
    }

    protected VToolbar findToolbar() {
        return ((VToolbar) this.findViewById(R.id.toolbar));
    }

    protected void hideTitleDivider() {
        if (toolbar != null) {
            toolbar.setTitleDividerVisibility(false);
        }
    }

    public boolean isLandscape() {
        return getBaseContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Read once by setupNavigationIfEnabled at the end of onCreate; overriding it to return false
     * leaves the toolbar without a navigation icon, though the navigation click listener is still
     * set.
     */
    protected boolean shouldShowNavigation() {
        return true;
    }

    /**
     * Runs inside onCreate before findToolbar, so a subclass must set its content view here for
     * R.id.toolbar to be found.
     */
    protected void onSetupContent(Bundle savedInstanceState) {

    }

    protected void onToolbarActionClick() {

    }

    protected void setupNavigationIfEnabled() {
        if (shouldShowNavigation()) {
            setupNavigationIcon();
        }
    }

    /**
     * Looks up the view id recorded for the key and removes the item through the toolbar's k call,
     * then drops the key so a repeated call does nothing; an unknown key or missing toolbar is
     * ignored.
     */
    protected void removeToolbarAction(int action) {
        if (toolbar == null) {
            return;
        }
        Integer id = toolbarActionIds.get(action);
        if (id != null) {
            this.toolbar.k(id);
            toolbarActionIds.remove(action);
        }
    }

    /**
     * The title is only set when AppUtils.needSetTitle allows it, and the toolbar is handed to
     * ContactSyncHelper right after so it sees the new title.
     */
    protected void applyTitle(String title) {
        if (AppUtils.needSetTitle()) {
            setTitle(title);
            ContactSyncHelper.getInstance().updateToolbar(toolbar);
        }
    }

    /**
     * Titles that look like a URL (http, https, ftp) or equal "about:blank" are skipped, so the
     * toolbar keeps its previous title instead of showing an address; a null title throws at
     * startsWith.
     */
    protected void setToolbarTitle(String title) {
        if (title.startsWith("http://") || title.startsWith("https://") || title.startsWith("ftp://") || "about:blank".equals(title)) {
            return;
        }
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    protected void setupNavigationClick() {
        if (this.toolbar != null) {
            this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
        }
    }

    /**
     * Final so subclasses cannot change the icon or its content description; it only takes effect
     * when shouldShowNavigation returns true.
     */
    protected final void setupNavigationIcon() {
        if (this.toolbar != null) {
            this.toolbar.setNavigationIcon(19);
            this.toolbar.setNavigationContentDescription(BaseLib.getContext().getString(2131822102));
        }
    }

    protected void setEmptyViewStyle(View contentLayout, ImageView ivEmptyImg) {
        if (contentLayout != null) {
            contentLayout.setBackgroundColor(this.getResources().getColor(2131100574));
        }

        if (ivEmptyImg != null) {
            ivEmptyImg.setImageResource(2131232251);
        }
    }

    protected void showTitleDivider() {
        if (toolbar != null) {
            toolbar.setTitleDividerVisibility(true);
        }
    }

    /**
     * Last applied cutout insets; starting at -1, a value no real inset takes, guarantees the
     * first measured insets are applied even when both are 0.
     */
    private int lastSafeInsetLeft = -1;
    private int lastSafeInsetRight = -1;
    /**
     * 根据异型屏遮挡区域，重置布局宽度。
     *
     * @param contentView 内容根节点
     */
    protected void updateWindowPadding(final View contentView) {
        // Only the null check uses contentView besides the post below; the padding itself always
        // goes on the window's decor view.
        if (contentView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // The default cutout mode is set before the insets are read, so the safe insets below
            // match the mode the window is laid out in.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            getWindow().setAttributes(lp);


            // Posting defers the read until the view is attached and laid out, when
            // getRootWindowInsets can return non-null insets; read synchronously during resume
            // they may still be missing.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
                    if (windowInsets != null) {
                        if (windowInsets.getDisplayCutout() != null) {
                            //获取安全区域距离左边边界距离
                            int safeInsetLeft = windowInsets.getDisplayCutout().getSafeInsetLeft();
                            //获取安全区域距离右边边界距离
                            int safeInsetRight = windowInsets.getDisplayCutout().getSafeInsetRight();

                            // Padding is only reset when an inset changed, since the orientation
                            // listener fires many times per rotation; for example a cutout that
                            // moves to the right edge giving left 0 and right 80 pads the decor
                            // view as (0, 0, 80, 0), and later callbacks with the same pair do
                            // nothing.
                            if (lastSafeInsetLeft != safeInsetLeft || lastSafeInsetRight != safeInsetRight) {
                                lastSafeInsetLeft = safeInsetLeft;
                                lastSafeInsetRight = safeInsetRight;
                                getWindow().getDecorView().setPadding(safeInsetLeft, 0, safeInsetRight, 0);
                                VLog.d("BaseActivity", "updateWindowPadding");
                            }

                        }
                    }
                }
            });

        }
    }

    /**
     * Order matters: the layout must exist before findToolbar, and the toolbar must be stored
     * before the navigation click, title and icon helpers run, since each of them does nothing
     * while toolbar is null.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VLog.d("BaseActivity", this.getClass().getSimpleName() + " onCreate");
        onSetupContent(savedInstanceState);
        this.toolbar = findToolbar();
        if (toolbar != null) {
            toolbar.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);
        }
        setupNavigationClick();
        applyTitle(" ");
        setupNavigationIfEnabled();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes cutout padding each time the screen returns, covering rotations that happened
        // while it was stopped and the listener was disabled.
        updateWindowPadding(getWindow().getDecorView());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is created once and reused across start/stop cycles; each callback posts a
        // new insets check through updateWindowPadding.
        if (mOrientationEventListener == null) {
            mOrientationEventListener = new OrientationEventListener(this) {
                @Override
                public void onOrientationChanged(int orientation) {
                    updateWindowPadding(getWindow().getDecorView());
                }
            };
        }
        mOrientationEventListener.enable();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disabling in onStop stops sensor callbacks while the screen is not visible; onStart
        // enables the same listener again.
        if (null != mOrientationEventListener) {
            mOrientationEventListener.disable();
            VLog.i("BaseActivity", "onStop mOrientationEventListener.disable()");
        }
    }

}
