/*
 * Keeps a dialog container inside the current window and clips it to rounded corners. The corner
 * radius is read once in the constructor, and the outline provider uses it each time it sizes the
 * outline. When the view is attached it recenters FrameLayout margins so that width plus margins
 * fit the usable width. On each measure it caps an exact width at that same limit. In portrait,
 * outside multi-window and freeform modes, it also caps the height at two thirds of the display
 * height.
 */
package com.vivo.common.widget.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.vivo.common.core.log.Logger;

public class VCustomRoundRectLayout extends LinearLayout {
    /**
     * Corner radius in pixels, taken from a dimension resource and read by the outline provider
     * whenever the outline is computed.
     */
    private int cornerRadius;
    /**
     * Usable width in pixels, recomputed by both applyMaxWidthLayout and onMeasure so it follows
     * rotation and window resizing.
     */
    private int maxWidth;
    /**
     * Height cap in pixels, set on every measure to two thirds of the display height.
     */
    private int maxHeight;
    /**
     * Reads the "in_multi_window" system setting, where 1 means split-screen; any exception is
     * swallowed and treated as false, which keeps the portrait height cap active.
     */
    private boolean isInMultiWindow() {
        // 分屏分窗模式
        boolean ret = false;
        try {
            final int result = Settings.System.getInt(getContext().getContentResolver(), "in_multi_window", 0);
            ret = (result == 1);
        } catch (Exception ex) {
        }
        return ret;
    }

    /**
     * Acts only under FrameLayout params with a fixed, non-negative width whose width plus margins
     * exceed maxWidth; match_parent and wrap_content widths are negative and are left alone.
     */
    private void applyMaxWidthLayout(){
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Configuration config = getResources().getConfiguration();
        maxWidth = (int)computeMaxWidth();
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if (layoutParams != null){
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.getLayoutParams();
                Logger.log("onMeasure mMaxWidth:" + maxWidth +
                        "lp.width:" + lp.width +
                        " leftMargin: " + lp.leftMargin +
                        " rightMargin:" + lp.rightMargin);
                // Example: maxWidth 1080, width 900, margins 120 each gives 1140 > 1080, so each
                // margin becomes (1080 - 900) / 2 = 90; a width of 1200 drops both margins to 0.
                if (lp.width >= 0 && lp.leftMargin + lp.width + lp.rightMargin > maxWidth) {
                    if (lp.width > maxWidth) {
                        lp.leftMargin = 0;
                        lp.rightMargin = 0;
                    } else if (lp.width <= maxWidth) {
                        int margin = (maxWidth - lp.width) / 2;
                        lp.leftMargin = margin;
                        lp.rightMargin = margin;
                    }
                    // With no left margin left, elevation is removed; setElevation exists only
                    // from API 21.
                    if(lp.leftMargin==0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            setElevation(0);
                        }
                    }
                    // Gravity is cleared so the recomputed margins alone set the position, and
                    // setLayoutParams requests a new layout with them.
                    lp.gravity = Gravity.NO_GRAVITY;
                    setLayoutParams(lp);
                }
            }
        }
    }
    /**
     * Converts the configuration's screenWidthDp to pixels and returns the smaller of that and the
     * display width; e.g. 360dp at density 3 is 1080px, while a narrower split-screen window
     * yields a smaller limit.
     */
    private float computeMaxWidth() {
        final Resources res = getResources();
        final Configuration config = res.getConfiguration();
        final DisplayMetrics dm = res.getDisplayMetrics();
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                config.screenWidthDp, dm);
        return Math.min(dm.widthPixels, dp);
    }

    /**
     * On API 21+ the view is clipped to a rounded outline that is recomputed from its current
     * size; older versions fall back to a background drawable. cornerRadius must already be set.
     */
    public void applyRoundCorners() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(final View view, final Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
                }
            });
            setClipToOutline(true);
        }
        else {
            setBackgroundResource(R.drawable.vigour_dialog_full_light);
        }
    }

    /**
     * Reads the "smartmultiwindow_freeform" system setting; 1 means freeform mode, which disables
     * the height cap.
     */
    public boolean isSmartFreeform(){
        return Settings.System.getInt(getContext().getContentResolver(), "smartmultiwindow_freeform",0) == 1;
    }

    @Override
    public void dispatchDraw(final Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Layout params from the parent exist once the view is attached, so the margins can be
        // adjusted here.
        applyMaxWidthLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Configuration config = getResources().getConfiguration();
        maxWidth = (int)computeMaxWidth();
        maxHeight = (int)(dm.heightPixels * 2/3f);
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        Logger.log("onMeasure mMaxWidth:" + maxWidth +
                " mMaxHeight:" + maxHeight + " dm:" + dm.toString() +
                " configuration:" + config.toString());
        if (layoutParams != null && layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.getLayoutParams();
            int widthmode = MeasureSpec.getMode(widthMeasureSpec);
            int widthsize = MeasureSpec.getSize(widthMeasureSpec);
            Logger.log("onMeasure widthmode:" + widthmode  +
                    "widthsize:" + widthsize +
                    " leftMargin: " + lp.leftMargin +
                    " rightMargin:" + lp.rightMargin);

            // Only EXACTLY widths are clamped; AT_MOST and UNSPECIFIED specs pass through
            // unchanged.
            if (widthmode == MeasureSpec.EXACTLY && widthsize > maxWidth) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A first measure uses the caller's height spec; only if the result is taller than
        // maxHeight under the portrait, non-split conditions is it measured again.
        if (this.getMeasuredHeight() > maxHeight
                && getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT
                && !isInMultiWindow() && !isSmartFreeform()) {//非分屏竖屏时限制最大高度
            // The second pass forces exactly maxHeight, e.g. 1600px on a 2400px display, so
            // children are laid out within the cap.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
        }
        Logger.log("onMeasure getMeasuredWidth():" + this.getMeasuredWidth() +
                " getMeasuredHeight():" + this.getMeasuredHeight());
    }


    public VCustomRoundRectLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public VCustomRoundRectLayout(final Context context, final AttributeSet attrs,
                                  final int defStyle) {
        super(context, attrs, defStyle);
        new Paint(Paint.ANTI_ALIAS_FLAG);
        new Path();
        // The radius is read before applyRoundCorners so that the outline it installs has a value.
        cornerRadius = getResources().getDimensionPixelSize(R.dimen.vigour_dialog_corner_radius);
        applyRoundCorners();
    }

}
