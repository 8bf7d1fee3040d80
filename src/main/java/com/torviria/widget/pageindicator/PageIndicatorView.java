/*
 * Draws a row or column of dots for a ViewPager or ViewPager2 and keeps one dot highlighted in
 * step with the pager. When the view is attached, it walks up the view hierarchy to find the pager
 * whose id came from the layout attributes and registers listener objects on it. Each call to
 * onPageSelect with a new position records the old and new dot and starts the select effect chosen
 * by mAnimationType: plain redraw, fade, scale or worm. onDraw reads the shared position, color,
 * radius and worm fields that those effects update. Touch and accessibility input work the other
 * way: they map to a dot index and move the pager, and a held press fades in a rounded background.
 */
package com.torviria.widget.pageindicator;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.SeekBar;

import androidx.core.graphics.ColorUtils;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.evmerel.account.R;
import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VSystemPropertiesUtils;
import com.torviria.core.utils.VThemeIconUtils;

import app.pageindicator.listener.AdapterChangeListener;
import app.pageindicator.listener.BackgroundColorListener;
import app.pageindicator.listener.FadeColorListener;
import indicator.IndicatorStyleable;
import app.pageindicator.listener.ScaleAnimatorListener;
import app.pageindicator.listener.PageChangeCallback;
import app.pageindicator.listener.ScrollStateListener;
import app.pageindicator.listener.WormAnimatorListener;

import java.lang.reflect.Method;
import java.util.Arrays;

public final class PageIndicatorView extends View {
    private static final String TAG = "vpageindicator_6.0.2.1";
    public static final boolean isDebug = VLogUtils.sIsDebugOn;
    /**
     * Shared by all instances: updateThemeColors writes its resolved colors here and then copies
     * them into the instance color fields, so these hold whatever the most recent update in any
     * instance resolved.
     */
    public static int sThemeSelectedColor = -1728053248;
    public static int sThemeUnselectedColor = 1275068416;
    /**
     * Also shared by all instances; setFlingDistance only accepts values greater than zero and
     * less than the calling view's screenWidth.
     */
    public static float sFlingDistance = 50.0f;
    /**
     * Timing curve for the 150 ms long-press background fade, used both for the fade-in in
     * LongPressRunnable and for the fade-out on release.
     */
    public static final PathInterpolator sAnimInterpolator = new PathInterpolator(0.33f, 0.0f, 0.36f, 1.0f);

    static {
        new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
    }

    /**
     * Drawn instead of circles while isApplyGlobalTheme is set. updateThemeColors fills both from
     * the theme icon ids or from the built-in black or white drawables, and onDraw draws no dots
     * at all while either one is null.
     */
    public Bitmap mDefaultSelectedBitmap;
    public Bitmap mDefaultUnselectedBitmap;
    /**
     * Counts the onPageSelect calls that arrived after the view had a measured size;
     * announcePosition only speaks while this is at most 1.
     */
    public int selectCount;
    public boolean isLongPressed;
    public ValueAnimator mLongPressAlphaAnimator;
    public ValueAnimator mLongPressAlphaFinishAniamtor;
    /**
     * Fill color of the rounded long-press background in onDraw; on release its alpha is the start
     * value of the fade to zero.
     */
    public int mCurrentLongClickBgColor;
    /**
     * 0 places the dots along x with a fixed y; any other value swaps the axes in getCenterX and
     * getCenterY. setOrientation only accepts 0 or 1.
     */
    public int mOrientation = 0;
    /**
     * -1 means no pager id is configured, and findViewPager then returns null at once; attachPager
     * replaces these with the id of the pager it binds.
     */
    public int mViewPagerId = -1;
    public int mViewPagerId2 = -1;
    public final int mCustomSelectedColor = -1728053248;
    public final int mCustomUnselectedColor = 1275068416;
    /**
     * Color resource ids, where -1 means unset; updateThemeColors uses the custom selected and
     * unselected colors only when both ids are set.
     */
    public int mCustomSelectedColorId = -1;
    public int mCustomUnselectedColorId = -1;
    public int mCustomLongClickBgColorId = -1;
    /**
     * Drawable ids for the global-theme dots; used only when both are set, and otherwise the
     * built-in drawables for the color type are used.
     */
    public int mThemeSelectedIconResId = -1;
    public int mThemeUnselectedIconResId = -1;
    public ViewPager mViewPager = null;
    public ViewPager2 mViewPager2 = null;
    /**
     * onDraw gives special treatment only to these two dots (and to mIntentPosition while moving);
     * every other dot goes through drawNone.
     */
    public int mSelectedPosition = 0;
    public int mLastSelectedPosition = 0;
    public int mCount = 0;
    /**
     * Dot radius in pixels. It is also the cross-axis center before padding (see getVerticalPos)
     * and the corner radius of the worm shape.
     */
    public float defaultRadius = 0.0f;
    public int mStrokeWidth = 1;
    /**
     * Radius multiplier for the dots that the scale effect shrinks; setScaleFactor keeps it within
     * 0.3 to 1.
     */
    public float mScaleFactor = 0.7f;
    public int mSelectedColor = -1728053248;
    public int mUnselectedColor = 1275068416;
    public int mAnimationDuration = 350;
    /**
     * 0 redraws without animation, 1 fades colors, 2 scales and fades through
     * fadeFingerOffsetAnimator, and 3 runs the worm AnimatorSet; setAnimationType ignores values
     * outside 0 to 3.
     */
    public int mAnimationType = 1;
    public final Paint mPaint = new Paint();
    /**
     * Colors that the fade and scale branches of onDraw use for the newly selected dot and for the
     * previously selected dot; resetColors and updateThemeColors set them back to the resting
     * selected and unselected colors.
     */
    public int mFadeColor = -1728053248;
    public int mFadeReverseColor = 1275068416;
    /**
     * Created on the first scale-type selection and reused afterwards, so its start and end values
     * stay the ones computed at creation.
     */
    public ValueAnimator fadeFingerOffsetAnimator = null;
    /**
     * Radii that the scale branch of onDraw uses for the new and the previous selected dot;
     * resetColors sets both back to defaultRadius.
     */
    public float mSelectedRadius = 0.0f;
    public float mLastSelectedRadius = 0.0f;
    public AnimatorSet mWormAnimatorSet = null;
    /**
     * Along-axis edges of the worm rounded rectangle. They come from getCenterX or getCenterY, so
     * they are view coordinates that already include padding.
     */
    public float mWormStart = 0.0f;
    public float mWormEnd = 0.0f;
    public boolean mWormForward = false;
    public final RectF mWormRectF = new RectF();
    public int screenWidth = 0;
    public int screenHeight = 0;
    /**
     * Updated from every event in handleTouch, not only from ACTION_DOWN, so during a drag it
     * holds the latest finger x.
     */
    public float mDownX = 0.0f;
    /**
     * Alpha of the selected color minus the alpha of the unselected color, computed in
     * resetColors.
     */
    public float mFadeAlphaDelta = 0.0f;
    /**
     * Field initializers run before the constructor body, so this takes the value
     * mSelectedPosition has at that moment, 0, and not the position read from attributes;
     * followFingerMove later sets it to the dot under the finger.
     */
    public int mIntentPosition = this.mSelectedPosition;
    /**
     * Colors of the intended and the current dot while isMoving holds without a long press; they
     * are also the start values in createFadeHolder.
     */
    public int mIntentFadeReverseAlphaColor = 1275068416;
    public int mIntentFadeAlphaColor = -1728053248;
    public boolean isMoving = false;
    /**
     * mIsPageChanging chooses the end colors in createFadeHolder. mShouldResetAnim is set when a
     * selection report repeats the current position, and onDraw then paints the selected and
     * intended dots in their final colors.
     */
    public boolean mIsPageChanging = false;
    public boolean mShouldResetAnim = false;
    /**
     * Dynamic system colors are applied only when this flag and VReflectionUtils.isOverSeas() are
     * both true.
     */
    public boolean followSystemColor = VReflectionUtils.isOverSeas();
    /**
     * Dot order is mirrored only when mIsRtl (the current layout direction) and mFollowRtl (the
     * attribute) are both true.
     */
    public boolean mFollowRtl = false;
    public boolean mIsRtl = false;
    /**
     * Recomputed on each confirmed long press in LongPressRunnable; vibrateOnLongPress does
     * nothing while it is false.
     */
    public boolean mHapticFlag = false;
    /**
     * 0 picks the white color resources and 1 the black ones; setColorType accepts only these two
     * values.
     */
    public int mPageColorType = 0;
    /**
     * When true, onDraw draws the theme bitmaps and startSelectAnimation only invalidates, so no
     * animation plays.
     */
    public boolean isApplyGlobalTheme = false;
    /**
     * Set in the constructor before the reflective night-mode call, so it stays true even if that
     * call throws; it gates setCanvasNightMode.
     */
    public boolean nightModeEnabled = false;
    /**
     * Each runnable is a single reused instance, so removeCallbacks can cancel whatever was posted
     * before.
     */
    public final LongPressRunnable mCheckLongClickRunnable = new LongPressRunnable();
    public final CheckLongClickExitRunnable mCheckLongClickExitRunnable = new CheckLongClickExitRunnable();
    public ScrollStateListener mViewListener = null;
    public AdapterChangeListener mAdapterListener = null;
    public PageChangeCallback mViewPager2PageChangeCallback = null;
    /**
     * Gap in pixels between the edges of neighboring dots, used in both getIndicatorOffset and
     * onMeasure.
     */
    public int mIndicatorSpacing;
    /**
     * These two are applied as the view padding in the constructor; the hot paddings below are
     * only reported through their getters.
     */
    public final int paddingIndicatorStartEnd;
    public final int paddingIndicatorTopBottom;
    public final int defaultPaddingStartEnd;
    public final int defaultPaddingTopBottom;
    /**
     * Corner radius of the rounded long-press background, which covers the whole view.
     */
    public final int mIndicatorLongClickCorner;
    /**
     * Its alpha is the end value of the long-press fade-in; the constructor, updateThemeColors and
     * the dynamic-color callbacks all write it.
     */
    public int mBackgroundColor;
    public final Vibrator mVibrator;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each attribute is read by its index in IndicatorStyleable.ATTRS, so these indexes must
        // match the order of that array; each default comes from a dimension resource.
        TypedArray a = context.obtainStyledAttributes(attrs, IndicatorStyleable.ATTRS);
        this.mOrientation = a.getInt(10, 0);
        this.mViewPagerId = a.getResourceId(19, -1);
        this.mViewPagerId2 = a.getResourceId(20, -1);
        this.mSelectedPosition = a.getInt(15, 0);
        this.mCount = a.getInt(6, 0);
        // The (int) cast drops the fraction before storing into a float, so a 6.5 px dimension
        // becomes a radius of 6.0.
        this.defaultRadius = (int) a.getDimension(13, (float) context.getResources().getDimensionPixelSize(R.dimen.torviria_indicator_radius_rom13_0));
        this.mIndicatorSpacing = (int) a.getDimension(17, (float) context.getResources().getDimensionPixelSize(R.dimen.torviria_indicator_spacing_rom13_0));
        this.mFollowRtl = a.getBoolean(3, false);
        this.mStrokeWidth = (int) a.getDimension(18, (float) context.getResources().getDimensionPixelSize(R.dimen.torviria_indicator_stroke_width_rom13_0));
        this.mScaleFactor = a.getFloat(14, 0.7f);
        this.paddingIndicatorStartEnd = (int) a.getDimension(11, (float) context.getResources().getDimensionPixelSize(R.dimen.torviria_indicator_padding_start_end_rom14_0));
        this.paddingIndicatorTopBottom = (int) a.getDimension(12, (float) context.getResources().getDimensionPixelSize(R.dimen.torviria_indicator_padding_top_bottom_rom14_0));
        // The hot paddings default to 0 unless VReflectionUtils.isOverSeas() returns true.
        this.defaultPaddingStartEnd = (int) a.getDimension(7, VReflectionUtils.isOverSeas() ? (float) context.getResources().getDimensionPixelSize(R.dimen.torviria_indicator_hot_padding_start_end) : 0.0f);
        this.defaultPaddingTopBottom = (int) a.getDimension(8, VReflectionUtils.isOverSeas() ? (float) context.getResources().getDimensionPixelSize(R.dimen.torviria_indicator_hot_padding_top_bottom) : 0.0f);
        // The same padding goes on both sides of each axis, which getPoxByX and onMeasure rely on
        // through getPaddingLeft, getPaddingRight, getPaddingTop and getPaddingBottom.
        setPadding(this.paddingIndicatorStartEnd, this.paddingIndicatorTopBottom, this.paddingIndicatorStartEnd, this.paddingIndicatorTopBottom);
        // The global theme is honored only when it is applied and the merged ROM version is at
        // least 14.
        this.isApplyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context) && VRomVersionUtils.getMergedRomVersion(context) >= 14.0f;
        this.mIndicatorLongClickCorner = (int) a.getDimension(9, (float) context.getResources().getDimensionPixelSize(R.dimen.torviria_indicator_corner_rom14_0));
        this.mSelectedRadius = this.defaultRadius;
        this.mLastSelectedRadius = this.mSelectedRadius;
        this.mPageColorType = a.getInt(16, 0);
        this.mCustomSelectedColorId = a.getResourceId(1, -1);
        this.mCustomUnselectedColorId = a.getResourceId(2, -1);
        this.mCustomLongClickBgColorId = a.getResourceId(0, -1);
        this.mThemeSelectedIconResId = a.getResourceId(21, -1);
        this.mThemeUnselectedIconResId = a.getResourceId(22, -1);
        // updateThemeColors reads mPageColorType, the custom color ids, the theme icon ids and
        // isApplyGlobalTheme, so all of them must be assigned before this call.
        updateThemeColors();
        VReflectionUtils.setNightMode(this, 0);
        // This assignment comes after updateThemeColors, so a background color chosen in that call
        // (custom id or dynamic color) is replaced by the resource color until updateThemeColors
        // runs again.
        this.mBackgroundColor = getResources().getColor(R.color.torviria_vpageindicator_BackgroundColor_rom14_0);
        this.mAnimationDuration = a.getInt(4, 350);
        this.mAnimationType = a.getInt(5, 1);
        // After recycle the TypedArray cannot be read, so every attribute read has to stay above
        // this line.
        a.recycle();
        // Copies the resolved selected and unselected colors into the fade fields and sets both
        // animated radii to defaultRadius.
        resetColors();
        // screenWidth is the upper bound that setFlingDistance accepts.
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Turn off the system night mode for this view through the hidden View#setNightMode(int).
        try {
            this.nightModeEnabled = true;
            View.class.getMethod("setNightMode", new Class[]{Integer.TYPE}).invoke(this, new Object[]{0});
            invalidate();
        } catch (Exception e) {
            VLogUtils.d(TAG, "VPageIndicator supportVendorNightMode Exception: msg = " + e.getMessage());
        }
        // A clickable view returns true from View.onTouchEvent, so handleTouch keeps receiving the
        // MOVE and UP events of a gesture.
        setClickable(true);
        this.mIsRtl = VDisplayUtils.isRtl();
        VLogUtils.d(TAG, "initAttributeSet, mOrientation = " + this.mOrientation + ", mViewPagerId = " + this.mViewPagerId + ", mViewPagerId2 = " + this.mViewPagerId2 + ", mSelectedPosition = " + this.mSelectedPosition + ", mCount = " + this.mCount + ", isFollowRtl = " + (this.mIsRtl && this.mFollowRtl) + ", mRadius = " + this.defaultRadius + ", mIndicatorSpacing = " + this.mIndicatorSpacing + ", mStrokeWidth = " + this.mStrokeWidth + ", mScaleFactor = " + this.mScaleFactor + ", mSelectedColor = " + Integer.toHexString(this.mSelectedColor) + ", mUnselectedColor = " + Integer.toHexString(this.mUnselectedColor) + ", mAnimationDuration = " + this.mAnimationDuration + ", mAnimationType = " + this.mAnimationType + ", mScreenWidth = " + this.screenWidth + ", mScreenHeight = " + this.screenHeight + ", mIndicatorLongClickCorner = " + this.mIndicatorLongClickCorner + ", indicatorPaddingStartEnd = " + this.paddingIndicatorStartEnd + ", indicatorPaddingTopBottom = " + this.paddingIndicatorTopBottom + ", isApplyGlobalTheme = " + this.isApplyGlobalTheme + ", defaultSelectedBitmap = " + this.mDefaultSelectedBitmap + ", defaultUnselectedBitmap = " + this.mDefaultUnselectedBitmap + ", mThemeSelectedIcon = " + this.mThemeSelectedIconResId + ", mThemeUnselectedIcon = " + this.mThemeUnselectedIconResId);
        // getSystemService may return null here, and LongPressRunnable checks for null before it
        // enables haptics.
        this.mVibrator = getContext().getSystemService(Vibrator.class);
    }

    /**
     * Ignores the call while both measured width and height are 0, which is the case before the
     * first measure; otherwise counts the call and applies the position.
     */
    public static void onPageSelect(PageIndicatorView view, int position) {
        if (view.getMeasuredHeight() != 0 || view.getMeasuredWidth() != 0) {
            view.selectCount++;
            VLogUtils.d(TAG, "onPageSelect, position = " + position + " , selectedTime : " + view.selectCount);
            view.setPositionForViewPager(position);
        }
    }

    /**
     * The cross-axis center before padding is the radius, so every dot touches the top edge, or
     * the left edge when the orientation is vertical.
     */
    private float getVerticalPos() {
        return this.defaultRadius;
    }

    /**
     * ViewGroup.findViewById searches the group and its descendants. The method returns null for
     * id -1, for a group with no children, or when the view found is not the pager type that isV2
     * asks for.
     */
    public static View findViewPager(ViewGroup viewGroup, int viewPagerId, boolean isV2) {
        if (-1 == viewPagerId) {
            return null;
        }
        if (viewGroup.getChildCount() > 0) {
            View child = viewGroup.findViewById(viewPagerId);
            if (child != null) {
                if (isV2 && (child instanceof ViewPager2)) {
                    return child;
                }
                if (!isV2 && (child instanceof ViewPager)) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * Clamps alpha into 0 to 255 before setting it, so 300 becomes 255 and -4 becomes 0, with each
     * clamp logged.
     */
    public static int setAlphaComponent(int color, int alpha) {
        if (alpha < 0) {
            VLogUtils.d("setAlphaComponent alpha < 0 , : " + alpha);
            alpha = 0;
        }
        if (alpha > 255) {
            VLogUtils.d("setAlphaComponent alpha > 255 , : " + alpha);
            alpha = 255;
        }
        return ColorUtils.setAlphaComponent(color, alpha);
    }

    private void setCanvasNightMode(Canvas canvas) {
        if (this.nightModeEnabled) {
            VReflectionUtils.setCanvasNightMode(canvas, 0);
        }
    }

    /**
     * A new position shifts the current one into mLastSelectedPosition and starts the select
     * effect. The same position starts nothing and only sets mShouldResetAnim, so onDraw paints
     * the resting colors.
     */
    private void setPositionForViewPager(int position) {
        if (this.mSelectedPosition != position) {
            this.mLastSelectedPosition = this.mSelectedPosition;
            this.mSelectedPosition = position;
            this.mIsPageChanging = true;
            this.mShouldResetAnim = false;
            startSelectAnimation();
            return;
        }
        this.mShouldResetAnim = true;
        this.mIsPageChanging = false;
    }

    /**
     * Speaks only for the first reported selection (selectCount at most 1). It cuts off current
     * speech and then announces the 1-based target and the count through a formatted string
     * resource; any exception is only logged.
     */
    public final void announcePosition(int targetPosition) {
        if (this.selectCount <= 1) {
            try {
                ((AccessibilityManager) getContext().getSystemService("accessibility")).interrupt();
                announceForAccessibility(VResUtils.getString(getContext(), R.string.torviria_page_indicator_accessibility_click, Integer.valueOf(targetPosition + 1), Integer.valueOf(getCount())));
            } catch (Exception e) {
                VLogUtils.d(TAG, "accessibilityAction exception = " + e.getMessage());
            }
        }
    }

    /**
     * Builds an ARGB-interpolated int holder. "FADE" starts from the intent-reverse color and
     * "FADE_REVERSE" from the intent color, and the end color depends on mIsPageChanging: when a
     * page is changing, "FADE" ends at the selected color and "FADE_REVERSE" at the unselected
     * color, and otherwise they end the other way round.
     */
    public final PropertyValuesHolder createFadeHolder(boolean fromHightToSmall) {
        int start;
        int end;
        String propertyName;
        if (fromHightToSmall) {
            propertyName = "FADE_REVERSE";
            if (!this.mIsPageChanging) {
                start = this.mIntentFadeAlphaColor;
                end = this.mSelectedColor;
            } else {
                start = this.mIntentFadeAlphaColor;
                end = this.mUnselectedColor;
            }
        } else {
            propertyName = "FADE";
            if (!this.mIsPageChanging) {
                start = this.mIntentFadeReverseAlphaColor;
                end = this.mUnselectedColor;
            } else {
                start = this.mIntentFadeReverseAlphaColor;
                end = this.mSelectedColor;
            }
        }
        PropertyValuesHolder valuesFade = PropertyValuesHolder.ofInt(propertyName, new int[]{start, end});
        valuesFade.setEvaluator(new ArgbEvaluator());
        return valuesFade;
    }

    /**
     * With radius 6 and factor 0.7, the scaled radius is (int) 4.2 = 4, so "SCALE" grows from 4 to
     * 6 and "SCALE_REVERSE" shrinks from 6 to 4; the int cast always rounds the small radius down.
     */
    public final PropertyValuesHolder createScaleHolder(boolean fromHightToSmall) {
        float startRadius;
        float endRadius;
        String propertyName;
        if (fromHightToSmall) {
            startRadius = this.defaultRadius;
            endRadius = (int) (this.mScaleFactor * startRadius);
            propertyName = "SCALE_REVERSE";
        } else {
            endRadius = this.defaultRadius;
            startRadius = (int) (this.mScaleFactor * endRadius);
            propertyName = "SCALE";
        }
        PropertyValuesHolder valuesRadius = PropertyValuesHolder.ofFloat(propertyName, new float[]{startRadius, endRadius});
        valuesRadius.setEvaluator(new FloatEvaluator());
        return valuesRadius;
    }

    /**
     * Acts only when the target differs from mSelectedPosition. It records the target as
     * mIntentPosition and jumps the bound pagers there without smooth scrolling, but leaves
     * mSelectedPosition unchanged. animToFinish controls only whether vibrateOnLongPress is
     * called.
     */
    public final void followFingerMove(int newPos, boolean animToFinish) {
        if (newPos != this.mSelectedPosition) {
            VLogUtils.d(TAG, "doFollowFingerMove mDiffX:0.0  mIndicatorSpacing:" + this.mIndicatorSpacing + "   mSelectedPosition:" + this.mSelectedPosition + " mCount:" + this.mCount + " newPosition:" + newPos);
            if (animToFinish) {
                vibrateOnLongPress();
            }
            this.mIntentPosition = newPos;
            ViewPager pager = this.mViewPager;
            if (pager != null) {
                pager.setCurrentItem(newPos, false);
            }
            ViewPager2 pager2 = this.mViewPager2;
            if (pager2 != null) {
                pager2.setCurrentItem(newPos, false);
            }
            invalidate();
        }
    }

    /**
     * When the long-press feature is disabled for this ROM version, touches go straight to
     * View.onTouchEvent and never select dots.
     */
    public final boolean handleTouch(MotionEvent ev) {
        if (!this.mCheckLongClickRunnable.isLongPressEnabled) {
            return super.onTouchEvent(ev);
        }
        int eventAction = ev.getAction();
        // Taken from every action, so both DOWN and MOVE map the finger's current x to a dot.
        this.mDownX = ev.getX();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(this.mCheckLongClickRunnable);
                this.mCheckLongClickRunnable.downPoint = new PointF(ev.getX(), ev.getY());
                // Any earlier pending check is removed first, and the new check fires after half
                // the system long-press timeout if no UP or CANCEL removes it.
                postDelayed(this.mCheckLongClickRunnable, ViewConfiguration.getLongPressTimeout() / 2);
                // A tap jumps straight to the dot under the finger; only DOWN passes false, so it
                // never vibrates.
                followFingerMove(getPoxByX(this.mDownX), false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                VLogUtils.d(TAG, " ACTION_UP or ACTION_CANCEL :  , event : " + ev + " , mCurrentLongClickBgColor : " + Integer.toHexString(this.mCurrentLongClickBgColor));
                removeCallbacks(this.mCheckLongClickRunnable);
                // Only a confirmed long press needs the fade-out: the fade-in is cancelled and the
                // background alpha animates from its current value to 0 over 150 ms.
                if (this.isLongPressed) {
                    ValueAnimator alphaAnimator = this.mLongPressAlphaAnimator;
                    if (alphaAnimator != null) {
                        alphaAnimator.cancel();
                    }
                    if (this.mLongPressAlphaFinishAniamtor == null) {
                        this.mLongPressAlphaFinishAniamtor = new ValueAnimator();
                        this.mLongPressAlphaFinishAniamtor.setDuration(150L);
                        this.mLongPressAlphaFinishAniamtor.setInterpolator(sAnimInterpolator);
                        this.mLongPressAlphaFinishAniamtor.addUpdateListener(new FadeColorListener(this));
                    }
                    // The start value is the current background alpha, so a release during the
                    // fade-in continues from wherever it had reached.
                    this.mLongPressAlphaFinishAniamtor.setIntValues(new int[]{Color.alpha(this.mCurrentLongClickBgColor), 0});
                    ValueAnimator finishAnimator = this.mLongPressAlphaFinishAniamtor;
                    if (finishAnimator != null) {
                        // Cancelling before start restarts the fade from its new start value
                        // instead of continuing an earlier run.
                        finishAnimator.cancel();
                        this.mLongPressAlphaFinishAniamtor.start();
                    }
                    // Clears isLongPressed after the same 150 ms that the fade-out lasts, so the
                    // rounded background stops being drawn at about the moment it becomes
                    // invisible.
                    postDelayed(this.mCheckLongClickExitRunnable, 150L);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // During a drag each move re-maps the finger to a dot and may vibrate when the dot
                // changes.
                followFingerMove(getPoxByX(this.mDownX), true);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Always draws at the full radius; only the color differs between callers.
     */
    public final void drawFadeFinish(Canvas canvas, int position, int color) {
        this.mPaint.setColor(color);
        canvas.drawCircle(getCenterX(position), getCenterY(position), this.defaultRadius, this.mPaint);
        if (isDebug) {
            VLogUtils.d(TAG, "drawTypeFadeFinish, pos = " + position + ", x = " + getCenterX(position) + ", y = " + getCenterY(position) + ", mRadius = " + this.defaultRadius + ", color = " + Integer.toHexString(this.mPaint.getColor()) + ", mSelectedPosition = " + this.mSelectedPosition + ", mLastSelectedPosition = " + this.mLastSelectedPosition + new RuntimeException(" test : ").getStackTrace().toString());
        }
    }

    public long getAnimationDuration() {
        return (long) this.mAnimationDuration;
    }

    public int getAnimationType() {
        return this.mAnimationType;
    }

    public int getColorType() {
        return this.mPageColorType;
    }

    public int getCount() {
        return this.mCount;
    }

    /**
     * Reads the static value, so every instance returns the same distance.
     */
    public float getFlingDistance() {
        return sFlingDistance;
    }

    public int getIndicatorHotPaddingStartEnd() {
        return this.defaultPaddingStartEnd;
    }

    public int getIndicatorHotPaddingTopBottom() {
        return this.defaultPaddingTopBottom;
    }

    public int getIndicatorSpacing() {
        return this.mIndicatorSpacing;
    }

    @Deprecated
    public int getRadius() {
        return (int) this.defaultRadius;
    }

    public float getRadiusOfFloat() {
        return this.defaultRadius;
    }

    public float getScaleFactor() {
        return this.mScaleFactor;
    }

    public int getSelectedColor() {
        return this.mSelectedColor;
    }

    public int getSelectedPosition() {
        return this.mSelectedPosition;
    }

    public int getStrokeWidth() {
        return this.mStrokeWidth;
    }

    public int getUnselectedColor() {
        return this.mUnselectedColor;
    }

    /**
     * For the scale type, dots other than the current and previous selection shrink: with radius 6
     * and factor 0.7 they are drawn at 4.2. Only the selected dot gets the selected color.
     */
    public final void drawNone(Canvas canvas, int position) {
        float radius = this.defaultRadius;
        if (!(this.mAnimationType != 2 || position == this.mSelectedPosition || position == this.mLastSelectedPosition)) {
            radius *= this.mScaleFactor;
        }
        this.mPaint.setColor(position == this.mSelectedPosition ? this.mSelectedColor : this.mUnselectedColor);
        canvas.drawCircle(getCenterX(position), getCenterY(position), radius, this.mPaint);
        if (isDebug) {
            StringBuilder sb = new StringBuilder();
            sb.append("drawTypeNone, pos = ");
            sb.append(position);
            sb.append(", x = ");
            sb.append(getCenterX(position));
            sb.append(", y = ");
            sb.append(getCenterY(position));
            sb.append(", radius = ");
            sb.append(radius);
            sb.append(", color = ");
            sb.append(Integer.toHexString(this.mPaint.getColor()));
            sb.append(", mStrokeWidth = ");
            sb.append(this.mStrokeWidth);
            sb.append(", mSelectedPosition = ");
            sb.append(this.mSelectedPosition);
            VLogUtils.d(TAG, sb.toString());
        }
    }

    /**
     * Returns null for a null drawable. Drawables reporting PixelFormat.OPAQUE (-1) get an RGB_565
     * bitmap without alpha, and all others get ARGB_8888; the drawable is drawn at its intrinsic
     * size.
     */
    public final Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        setCanvasNightMode(canvas);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Mirrors in-range positions under RTL and then walks the dots, adding one step per dot. With
     * radius 6, stroke 2 and spacing 10, dot 0 is at 6 + 1 + 0 = 7 and the next step is 6 + 10 + 1
     * + 7 = 24, so dot 1 is at 31. Integer division makes a stroke of 1 add nothing. A position at
     * or past mCount returns the offset one step beyond the last dot.
     */
    public final int getIndicatorOffset(int pos) {
        if (this.mIsRtl && this.mFollowRtl && pos <= this.mCount - 1) {
            pos = (this.mCount - 1) - pos;
        }
        int diff = 0;
        for (int i = 0; i < this.mCount; i++) {
            int currentIndicatorPosition = (int) (this.defaultRadius + ((float) (this.mStrokeWidth / 2)) + diff);
            if (pos == i) {
                return currentIndicatorPosition;
            }
            diff = (int) (this.defaultRadius + this.mIndicatorSpacing + ((float) (this.mStrokeWidth / 2)) + currentIndicatorPosition);
        }
        return diff;
    }

    /**
     * Splits the content width evenly among the dots. With width 100, padding 10 on each side and
     * 4 dots, x = 50 gives (40 × 4) / 80 = 2. The result is clamped into 0 to mCount - 1 and then
     * mirrored under followed RTL, which turns 2 into 1.
     */
    public final int getPoxByX(float currentX) {
        int wm = getMeasuredWidth();
        int lPadding = getPaddingLeft();
        int rPadding = getPaddingRight();
        int pos = (int) ((currentX - lPadding) * this.mCount / (wm - lPadding - rPadding));
        if (pos > this.mCount - 1) {
            pos = this.mCount - 1;
        } else if (pos < 0) {
            pos = 0;
        }
        if (this.mIsRtl && this.mFollowRtl) {
            pos = (this.mCount - pos) - 1;
        }
        VLogUtils.i(TAG, "getPoxByX pos = " + pos + " currentX=" + currentX + " wm:" + wm + " mStrokeWidth=" + this.mStrokeWidth + " mRadius=" + this.defaultRadius + " lPadding=" + lPadding + " rPadding=" + rPadding + " mIndicatorSpacing=" + this.mIndicatorSpacing);
        return pos;
    }

    /**
     * Searches each ancestor in turn for the configured pagers and binds every one it finds. It
     * climbs another level while a configured id is still unmatched, and stops at a parent that is
     * not a ViewGroup or has no children. attachPager first removes earlier listeners, so finding
     * the same pager again does not register them twice.
     */
    public final void findAndBindPager(ViewParent parent) {
        if (parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            if (viewGroup.getChildCount() > 0) {
                View v1PageView = findViewPager(viewGroup, this.mViewPagerId, false);
                View v2PageView = findViewPager(viewGroup, this.mViewPagerId2, true);
                if (v1PageView != null) {
                    attachPager((ViewGroup) v1PageView, false);
                }
                if (v2PageView != null) {
                    attachPager((ViewGroup) v2PageView, true);
                }
                // Keep searching up the hierarchy while a configured pager was not found.
                if ((-1 != this.mViewPagerId && v1PageView == null) || (-1 != this.mViewPagerId2 && v2PageView == null)) {
                    findAndBindPager(parent.getParent());
                }
            }
        }
    }

    public final float getCenterX(int position) {
        // Padding is added last, so all dot centers are in view coordinates; getPaddingLeft is
        // used even under RTL.
        return (this.mOrientation == 0 ? getIndicatorOffset(position) : getVerticalPos()) + getPaddingLeft();
    }

    public final float getCenterY(int position) {
        return (this.mOrientation == 0 ? getVerticalPos() : getIndicatorOffset(position)) + getPaddingTop();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pager binding waits until attachment because the parent chain does not exist earlier.
        findAndBindPager(getParent());
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Posted, so the colors and the layout direction are read after the new configuration has
        // been applied; each change alone triggers a redraw.
        post(new Runnable() {
            @Override
            public final void run() {
                PageIndicatorView view = PageIndicatorView.this;
                if (view.updateThemeColors()) {
                    VLogUtils.d("onConfigurationChanged : " + Integer.toHexString(PageIndicatorView.sThemeSelectedColor) + " , " + Integer.toHexString(PageIndicatorView.sThemeUnselectedColor));
                    view.invalidate();
                }
                boolean isRtl = VDisplayUtils.isRtl();
                if (view.mIsRtl != isRtl) {
                    VLogUtils.d("onConfigurationChanged isRtl : " + view.mIsRtl + " to " + isRtl);
                    view.mIsRtl = isRtl;
                    view.invalidate();
                }
            }
        });
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the listeners are removed; mViewPager and mViewPager2 keep their references, so
        // attaching again rebinds through findAndBindPager.
        removePagerListeners(true);
        removePagerListeners(false);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (isDebug) {
            StringBuilder sb = new StringBuilder();
            sb.append("onDraw, mCount = ");
            sb.append(this.mCount);
            sb.append(" mSelectedColor: ");
            sb.append(Integer.toHexString(this.mSelectedColor));
            sb.append(" mUnselectedColor: ");
            sb.append(Integer.toHexString(this.mUnselectedColor));
            sb.append(" mSelectedPosition: ");
            sb.append(this.mSelectedPosition);
            sb.append(" mLastSelectedPosition: ");
            sb.append(this.mLastSelectedPosition);
            sb.append(" mIntentPosition: ");
            sb.append(this.mIntentPosition);
            sb.append(" isMoving: ");
            sb.append(this.isMoving);
            sb.append(" mIsLongPressed:");
            sb.append(this.isLongPressed);
            sb.append(" renderAnim: ");
            sb.append(this.mShouldResetAnim);
            sb.append(" mFadeColor: ");
            sb.append(Integer.toHexString(this.mFadeColor));
            sb.append(" mFadeReverseColor: ");
            sb.append(Integer.toHexString(this.mFadeReverseColor));
            sb.append(" mIntentFadeReverseAlphaColor: ");
            sb.append(Integer.toHexString(this.mIntentFadeAlphaColor));
            sb.append(" mIntentFadeAlphaColor: ");
            sb.append(Integer.toHexString(this.mIntentFadeReverseAlphaColor));
            VLogUtils.d(TAG, sb.toString());
        }
        // The canvas night mode is switched off first so that the colors below are drawn as given.
        setCanvasNightMode(canvas);
        this.mPaint.setStyle(Paint.Style.FILL);
        this.mPaint.setAntiAlias(true);
        this.mPaint.setStrokeWidth((float) this.mStrokeWidth);
        // The long-press background is drawn only for the fade type and covers the whole view,
        // padding included, under the dots.
        if (this.isLongPressed && this.mAnimationType == 1) {
            this.mPaint.setColor(this.mCurrentLongClickBgColor);
            int corner = this.mIndicatorLongClickCorner;
            canvas.drawRoundRect(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), (float) corner, (float) corner, this.mPaint);
        }
        // Under the global theme each dot is a bitmap scaled into a square of side twice the
        // radius around its center, and the method returns before any animated drawing.
        if (this.isApplyGlobalTheme) {
            for (int position = 0; position < this.mCount; position++) {
                if (!(this.mDefaultSelectedBitmap == null || this.mDefaultUnselectedBitmap == null)) {
                    float centerX = getCenterX(position);
                    float centerY = getCenterY(position);
                    float radius = this.defaultRadius;
                    Rect rect = new Rect((int) (centerX - radius), (int) (centerY - radius), (int) (centerX + radius), (int) (centerY + radius));
                    if (position == this.mSelectedPosition) {
                        canvas.drawBitmap(this.mDefaultSelectedBitmap, (Rect) null, rect, (Paint) null);
                    } else {
                        canvas.drawBitmap(this.mDefaultUnselectedBitmap, (Rect) null, rect, (Paint) null);
                    }
                }
            }
            return;
        }
        for (int position = 0; position < this.mCount; position++) {
            // While a finger is moving, only the selected and intended dots are special. With the
            // fade type they take the intent colors, or the plain selected color during a long
            // press; with any other type they are drawn plain.
            if (this.isMoving) {
                if (position == this.mSelectedPosition || position == this.mIntentPosition) {
                    if (this.mAnimationType != 1) {
                        drawNone(canvas, position);
                    } else {
                        int color = this.mSelectedColor;
                        if (!this.isLongPressed) {
                            if (position == this.mSelectedPosition) {
                                color = this.mIntentFadeAlphaColor;
                            } else if (position == this.mIntentPosition) {
                                color = this.mIntentFadeReverseAlphaColor;
                            }
                        }
                        drawFadeFinish(canvas, position, color);
                    }
                } else {
                    drawNone(canvas, position);
                }
            } else if ((position == this.mSelectedPosition || position == this.mLastSelectedPosition) && !this.mShouldResetAnim) {
                int animationType = this.mAnimationType;
                if (animationType == 0) {
                    drawNone(canvas, position);
                } else if (animationType == 1) {
                    // The fade type draws the new dot in mFadeColor and the old one in
                    // mFadeReverseColor; the mSelectedColor start value is only a fallback.
                    int qFadeColor = this.mSelectedColor;
                    if (position == this.mSelectedPosition) {
                        qFadeColor = this.mFadeColor;
                    } else if (position == this.mLastSelectedPosition) {
                        qFadeColor = this.mFadeReverseColor;
                    }
                    drawFadeFinish(canvas, position, qFadeColor);
                } else if (animationType == 2) {
                    float qRadius = this.defaultRadius;
                    int qColor = this.mSelectedColor;
                    if (position == this.mSelectedPosition) {
                        qRadius = this.mSelectedRadius;
                        qColor = this.mFadeColor;
                    } else if (position == this.mLastSelectedPosition) {
                        qRadius = this.mLastSelectedRadius;
                        qColor = this.mFadeReverseColor;
                    }
                    this.mPaint.setColor(qColor);
                    canvas.drawCircle(getCenterX(position), getCenterY(position), qRadius, this.mPaint);
                    if (isDebug) {
                        VLogUtils.d(TAG, "drawTypeScale, pos = " + position + ", x = " + getCenterX(position) + ", y = " + getCenterY(position) + ", radius = " + qRadius + ", color = " + Integer.toHexString(this.mPaint.getColor()) + ", mSelectedPosition = " + this.mSelectedPosition + ", mLastSelectedPosition = " + this.mLastSelectedPosition);
                    }
                } else if (animationType == 3) {
                    // The worm type draws an unselected circle at the dot and then the
                    // selected-color rounded rectangle between mWormStart and mWormEnd along the
                    // main axis, one diameter thick across it.
                    float selectedCx = getCenterX(position);
                    float selectedCy = getCenterY(position);
                    if (this.mOrientation == 0) {
                        this.mWormRectF.left = this.mWormStart;
                        this.mWormRectF.right = this.mWormEnd;
                        this.mWormRectF.top = selectedCy - this.defaultRadius;
                        this.mWormRectF.bottom = this.defaultRadius + selectedCy;
                    } else {
                        this.mWormRectF.left = selectedCx - this.defaultRadius;
                        this.mWormRectF.right = this.defaultRadius + selectedCx;
                        this.mWormRectF.top = this.mWormStart;
                        this.mWormRectF.bottom = this.mWormEnd;
                    }
                    this.mPaint.setColor(this.mUnselectedColor);
                    canvas.drawCircle(selectedCx, selectedCy, this.defaultRadius, this.mPaint);
                    this.mPaint.setColor(this.mSelectedColor);
                    float radius = this.defaultRadius;
                    canvas.drawRoundRect(this.mWormRectF, radius, radius, this.mPaint);
                    if (isDebug) {
                        VLogUtils.d(TAG, "drawTypeWorm, pos = " + position + ", xPos = " + selectedCx + ", yPos = " + selectedCy + ", mRadius = " + this.defaultRadius + ", mWormRect = " + this.mWormRectF);
                    }
                }
            } else if ((position == this.mSelectedPosition || position == this.mIntentPosition) && this.mShouldResetAnim) {
                if (this.mAnimationType != 1) {
                    drawNone(canvas, position);
                } else {
                    int color = this.mSelectedColor;
                    if (position != this.mSelectedPosition && position == this.mIntentPosition) {
                        color = this.mUnselectedColor;
                    }
                    drawFadeFinish(canvas, position, color);
                }
            } else {
                drawNone(canvas, position);
            }
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Describes the 1-based selected position and the count, and announces the view as a
        // SeekBar with a custom role, offering long click and both scroll actions.
        info.setContentDescription(VResUtils.getString(getContext(), R.string.torviria_page_indicator_accessibility_click, Integer.valueOf(getSelectedPosition() + 1), Integer.valueOf(getCount())));
        info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", getResources().getString(R.string.torviria_page_indicator_accessibility_name));
        info.setClassName(SeekBar.class.getName());
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_LONG_CLICK);
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The natural size is computed first and the measure spec then overrides it.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // With 3 dots, radius 6, stroke 2 and spacing 10: strokes give 2 × 2 × 3 = 12, dots give 3
        // × 12 = 36, and gaps give 2 × 10 = 20, for 68 along the main axis and 12 across it,
        // before padding. With no dots both sizes are 0, so only padding remains.
        int td = (int) (this.defaultRadius * 2.0f);
        int diameterAll = this.mCount;
        int width = 0;
        int height = 0;
        if (diameterAll > 0) {
            int distance = this.mStrokeWidth * 2 * diameterAll;
            int dotsLength = distance + (diameterAll * td);
            int spaceAll = diameterAll - 1;
            int all = dotsLength + (spaceAll * this.mIndicatorSpacing);
            if (this.mOrientation == 0) {
                width = all;
                height = td;
            } else {
                width = td;
                height = all;
            }
        }
        int widthWithPadding = width + getPaddingLeft() + getPaddingRight();
        int heightWithPadding = height + getPaddingTop() + getPaddingBottom();
        // 1073741824 is MeasureSpec.EXACTLY, which takes the given size; Integer.MIN_VALUE is
        // MeasureSpec.AT_MOST, which caps the natural size; UNSPECIFIED keeps the natural size.
        if (widthMode == 1073741824) {
            widthWithPadding = widthSize;
        } else if (widthMode == Integer.MIN_VALUE) {
            widthWithPadding = Math.min(widthWithPadding, widthSize);
        }
        if (heightMode == 1073741824) {
            heightWithPadding = heightSize;
        } else if (heightMode == Integer.MIN_VALUE) {
            heightWithPadding = Math.min(heightWithPadding, heightSize);
        }
        setMeasuredDimension(Math.max(widthWithPadding, 0), Math.max(heightWithPadding, 0));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        return handleTouch(ev);
    }

    /**
     * Sets every fade color back to the resting colors and both animated radii to the full radius.
     * Fields changed since the last updateThemeColors, such as a new selected color, therefore
     * take effect here.
     */
    public final void resetColors() {
        this.mFadeColor = this.mSelectedColor;
        int unselectedColor = this.mUnselectedColor;
        this.mFadeReverseColor = unselectedColor;
        this.mIntentFadeReverseAlphaColor = unselectedColor;
        this.mIntentFadeAlphaColor = this.mSelectedColor;
        this.mFadeAlphaDelta = ((float) Color.alpha(this.mFadeColor)) - ((float) Color.alpha(this.mUnselectedColor));
        this.mSelectedRadius = this.defaultRadius;
        this.mLastSelectedRadius = this.mSelectedRadius;
    }

    @Override
    public final boolean performAccessibilityAction(int action, Bundle arguments) {
        // Moves by one dot in the given direction, only when the result stays within 0 to mCount -
        // 1. The action counts as handled even when the move is refused at an end.
        if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
            int newPostion = this.mSelectedPosition - 1;
            VLogUtils.d(TAG, "ACTION_SCROLL_BACKWARD mCount : " + this.mCount + " , new position : " + newPostion);
            if (newPostion <= this.mCount - 1 && newPostion >= 0) {
                announcePosition(newPostion);
                followFingerMove(newPostion, true);
            }
            return true;
        } else if (action != AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
            return super.performAccessibilityAction(action, arguments);
        } else {
            int newPosition = this.mSelectedPosition + 1;
            VLogUtils.d(TAG, "ACTION_SCROLL_FORWARD mCount : " + this.mCount + " , new position : " + newPosition);
            if (newPosition <= this.mCount - 1 && newPosition >= 0) {
                announcePosition(newPosition);
                followFingerMove(newPosition, true);
            }
            return true;
        }
    }

    /**
     * Removes this view's listeners from the currently bound pager of the same kind before binding
     * the new one. The listener objects are created once and reused, and the view then reads the
     * pager's state through updateState.
     */
    public final void attachPager(ViewGroup pagerNew, boolean isV2) {
        removePagerListeners(isV2);
        if (isV2) {
            this.mViewPager2 = (ViewPager2) pagerNew;
            if (this.mViewPager2PageChangeCallback == null) {
                this.mViewPager2PageChangeCallback = new PageChangeCallback(this);
            }
            this.mViewPager2.registerOnPageChangeCallback(this.mViewPager2PageChangeCallback);
            this.mViewPagerId2 = this.mViewPager2.getId();
        } else {
            this.mViewPager = (ViewPager) pagerNew;
            if (this.mViewListener == null) {
                this.mViewListener = new ScrollStateListener(this);
            }
            this.mViewPager.addOnPageChangeListener(this.mViewListener);
            if (this.mAdapterListener == null) {
                this.mAdapterListener = new AdapterChangeListener(this);
            }
            this.mViewPager.addOnAdapterChangeListener(this.mAdapterListener);
            this.mViewPagerId = this.mViewPager.getId();
        }
        // Long click follows the same ROM-version gate as the long-press handling in handleTouch.
        setLongClickable(this.mCheckLongClickRunnable.isLongPressEnabled);
        updateState(isV2);
    }

    /** Takes this view's listeners off the bound pager of the given kind; the pager stays stored. */
    private void removePagerListeners(boolean isV2) {
        // Only one pager kind is touched per call; a null pager or a listener that was never
        // created is skipped.
        if (isV2) {
            ViewPager2 viewPager2 = this.mViewPager2;
            if (viewPager2 != null) {
                PageChangeCallback callback = this.mViewPager2PageChangeCallback;
                if (callback != null) {
                    viewPager2.unregisterOnPageChangeCallback(callback);
                }
            }
        } else if (this.mViewPager != null) {
            if (this.mViewListener != null) {
                this.mViewPager.removeOnPageChangeListener(this.mViewListener);
            }
            if (this.mAdapterListener != null) {
                this.mViewPager.removeOnAdapterChangeListener(this.mAdapterListener);
            }
        }
    }

    /**
     * The fade and no-animation types only redraw, because onDraw paints their end state directly.
     * Scale runs one reusable animator, and worm builds a new two-stage AnimatorSet on every call.
     */
    public final void startSelectAnimation() {
        if (this.isApplyGlobalTheme) {
            invalidate();
            return;
        }
        int animationType = this.mAnimationType;
        if (animationType == 0) {
            invalidate();
        } else if (animationType == 1) {
            invalidate();
        } else if (animationType == 2) {
            // The holders are built only on the first call, so their colors and radii come from
            // mIsPageChanging, the colors and the radius at that moment, and later changes do not
            // reach this animator.
            if (this.fadeFingerOffsetAnimator == null) {
                this.fadeFingerOffsetAnimator = new ValueAnimator();
                this.fadeFingerOffsetAnimator.setDuration(350L);
                this.fadeFingerOffsetAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                this.fadeFingerOffsetAnimator.setValues(new PropertyValuesHolder[]{createFadeHolder(false), createFadeHolder(true), createScaleHolder(false), createScaleHolder(true)});
                this.fadeFingerOffsetAnimator.addUpdateListener(new ScaleAnimatorListener(this));
            }
            ValueAnimator valueAnimator = this.fadeFingerOffsetAnimator;
            if (valueAnimator != null) {
                valueAnimator.start();
            }
        } else if (animationType == 3) {
            float radius = this.defaultRadius;
            // Each of the two stages gets half the duration, so the default 350 ms gives two
            // sequential 175 ms stages.
            long wormAnimDuration = (long) (this.mAnimationDuration >> 1);
            float lastPoint;
            if (this.mOrientation == 0) {
                lastPoint = getCenterX(this.mLastSelectedPosition);
            } else {
                lastPoint = getCenterY(this.mLastSelectedPosition);
            }
            float selectedPoint;
            if (this.mOrientation == 0) {
                selectedPoint = getCenterX(this.mSelectedPosition);
            } else {
                selectedPoint = getCenterY(this.mSelectedPosition);
            }
            this.mWormForward = selectedPoint > lastPoint;
            float start = lastPoint - radius;
            this.mWormStart = start;
            float end = lastPoint + radius;
            this.mWormEnd = end;
            float startTarget;
            float endTarget;
            // Example: last center 31, new center 55 and radius 6 give start 25 and end 37. Going
            // forward, the first stage moves the front edge from 37 to 61, and the second moves
            // the back edge from 25 to 49, so the shape stretches and then contracts onto the new
            // dot.
            if (this.mWormForward) {
                // Moving forward: the leading (end) edge travels first.
                startTarget = selectedPoint + radius;
                endTarget = selectedPoint - radius;
                float swap = start;
                start = end;
                end = swap;
            } else {
                startTarget = selectedPoint - radius;
                endTarget = selectedPoint + radius;
            }
            ValueAnimator fowardAnimator = ValueAnimator.ofFloat(new float[]{start, startTarget});
            fowardAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            fowardAnimator.setDuration(wormAnimDuration);
            fowardAnimator.addUpdateListener(new WormAnimatorListener(this, false));
            ValueAnimator reserveAnimator = ValueAnimator.ofFloat(new float[]{end, endTarget});
            reserveAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            reserveAnimator.setDuration(wormAnimDuration);
            reserveAnimator.addUpdateListener(new WormAnimatorListener(this, true));
            this.mWormAnimatorSet = new AnimatorSet();
            this.mWormAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            AnimatorSet animatorSet2 = this.mWormAnimatorSet;
            if (animatorSet2 != null) {
                animatorSet2.playSequentially(fowardAnimator, reserveAnimator);
            }
            AnimatorSet animatorSet3 = this.mWormAnimatorSet;
            if (animatorSet3 != null) {
                animatorSet3.start();
            }
        }
    }

    /**
     * Within this class the value only times the worm stages; the scale animator uses its own
     * fixed 350 ms.
     */
    public void setAnimationDuration(int duration) {
        this.mAnimationDuration = duration;
    }

    public void setAnimationType(int animationType) {
        // Values outside 0 to 3 are ignored, but the view is still redrawn.
        if (animationType >= 0 && animationType <= 3) {
            this.mAnimationType = animationType;
        }
        invalidate();
    }

    public void setColorType(int pageColorType) {
        // Only 0 and 1 are accepted, and only a real change reloads the theme colors and resets
        // the fade state.
        if ((pageColorType == 0 || pageColorType == 1) && this.mPageColorType != pageColorType) {
            this.mPageColorType = pageColorType;
            updateThemeColors();
            resetColors();
            invalidate();
        }
    }

    public void setCount(int count) {
        // After a change the selection is clamped into the new range: with count 5 a selection of
        // 7 becomes 4. With count 0 the selection becomes -1, because 0 is greater than count - 1.
        // Layout is requested because the measured size depends on the count.
        if (count >= 0 && this.mCount != count) {
            this.mCount = count;
            int position = this.mSelectedPosition;
            if (position < 0) {
                position = 0;
            } else if (position > count - 1) {
                position = count - 1;
            }
            this.mSelectedPosition = position;
            requestLayout();
        }
    }

    /**
     * Resolves the new background color at once; passing -1 lets the theme color stand again.
     */
    public void setCustomLongClickBgColorId(int mCustomLongClickBgColorId) {
        this.mCustomLongClickBgColorId = mCustomLongClickBgColorId;
        updateThemeColors();
        resetColors();
        invalidate();
    }

    public void setFlingDistance(float flingDistance) {
        // The bound is this instance's screenWidth, but the accepted value goes into the static
        // field that all instances read.
        if (flingDistance > 0.0f && flingDistance < ((float) this.screenWidth)) {
            sFlingDistance = flingDistance;
        }
    }

    public void setFollowSystemColor(boolean isOSPageIndicator) {
        // Reloads the colors only when the flag actually changes; the fade state is not reset
        // here.
        if (this.followSystemColor != isOSPageIndicator) {
            VLogUtils.d("setFollowSystemColor followSystemColor: " + this.followSystemColor + " , to : " + isOSPageIndicator);
            this.followSystemColor = isOSPageIndicator;
            updateThemeColors();
            invalidate();
        }
    }

    public void setIndicatorSpacing(int spacing) {
        if (spacing > 0) {
            this.mIndicatorSpacing = spacing;
            requestLayout();
            invalidate();
        }
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        super.setOnTouchListener(listener);
    }

    public void setOrientation(int orientation) {
        // Other values are ignored. Only a new layout is requested, and the redraw follows from
        // the layout pass.
        if (orientation == 0 || orientation == 1) {
            this.mOrientation = orientation;
            requestLayout();
        }
    }

    @Deprecated
    public void setRadius(int radius) {
        if (radius > 0) {
            this.defaultRadius = (float) radius;
            requestLayout();
            invalidate();
        }
    }

    public void setRadiusOfFloat(float radius) {
        // Non-positive radii are ignored. The scale animator, once created, keeps the radii it was
        // built with.
        if (radius > 0.0f) {
            this.defaultRadius = radius;
            requestLayout();
            invalidate();
        }
    }

    public void setScaleFactor(float factor) {
        // Clamped into 0.3 to 1, so 1.5 becomes 1 and 0.1 becomes 0.3. drawNone reads the new
        // value at once, but an existing scale animator does not.
        if (factor > 1.0f) {
            this.mScaleFactor = 1.0f;
        } else if (factor < 0.3f) {
            this.mScaleFactor = 0.3f;
        } else {
            this.mScaleFactor = factor;
        }
    }

    @Deprecated
    public void setSelectedColor(int selectedColor) {
        // The next updateThemeColors replaces this with the theme color.
        this.mSelectedColor = selectedColor;
        resetColors();
        invalidate();
    }

    public void setSelection(int position) {
        // The position is clamped first, so -3 selects 0 and 9 with five dots selects 4; the same
        // position starts no effect.
        if (position < 0) {
            position = 0;
        } else if (position > this.mCount - 1) {
            position = this.mCount - 1;
        }
        if (position != this.mSelectedPosition) {
            this.mLastSelectedPosition = this.mSelectedPosition;
            this.mSelectedPosition = position;
            this.mIsPageChanging = true;
            this.mShouldResetAnim = false;
            startSelectAnimation();
        }
    }

    public void setStrokeWidth(int strokeWidth) {
        if (strokeWidth > 0) {
            this.mStrokeWidth = strokeWidth;
            requestLayout();
            invalidate();
        }
    }

    @Deprecated
    public void setUnselectedColor(int unselectedColor) {
        this.mUnselectedColor = unselectedColor;
        resetColors();
        invalidate();
    }

    /**
     * For ViewPager2, the current item and the adapter count are read when an adapter is set; in
     * every other case the selection becomes 0. A running scale or worm animator is ended so that
     * it jumps to its final values instead of running against the new positions.
     */
    public final void updateState(boolean isV2) {
        int pos;
        if (isV2) {
            ViewPager2 viewPager2 = this.mViewPager2;
            if (viewPager2 != null && viewPager2.getAdapter() != null) {
                pos = this.mViewPager2.getCurrentItem();
                this.mCount = this.mViewPager2.getAdapter().getItemCount();
            } else {
                pos = 0;
            }
        } else {
            ViewPager viewPager = this.mViewPager;
            if (viewPager != null) {
                viewPager.getAdapter();
            }
            pos = 0;
        }
        this.mSelectedPosition = pos;
        this.mLastSelectedPosition = pos;
        if (this.mAnimationType == 2) {
            ValueAnimator animator = this.fadeFingerOffsetAnimator;
            if (animator != null) {
                animator.end();
            }
        } else if (this.mAnimationType == 3) {
            AnimatorSet animatorSet = this.mWormAnimatorSet;
            if (animatorSet != null) {
                animatorSet.end();
            }
        }
        VLogUtils.d(TAG, "updateState, selectedPos = " + pos + ", mCount = " + this.mCount);
        // The count may have changed, and onMeasure derives the size from it.
        requestLayout();
    }

    public final boolean updateThemeColors() {
        boolean hasColorChanged = false;
        int colorType = this.mPageColorType;
        // Type 1 loads the black colors and type 0 the white ones; for any other type the static
        // colors keep their last values. The background resource is the same for both types.
        if (colorType == 1) {
            sThemeSelectedColor = getResources().getColor(R.color.torviria_indicatorSelectedColor_black_rom13_0);
            sThemeUnselectedColor = getResources().getColor(R.color.torviria_indicatorUnselectedColor_black_rom13_0);
            if (this.isApplyGlobalTheme) {
                int selectedIconResId = this.mThemeSelectedIconResId;
                if (selectedIconResId == -1 || this.mThemeUnselectedIconResId == -1) {
                    this.mDefaultSelectedBitmap = drawableToBitmap(getResources().getDrawable(R.drawable.torviria_vpageindicator_black_indicator_selected));
                    this.mDefaultUnselectedBitmap = drawableToBitmap(getResources().getDrawable(R.drawable.torviria_vpageindicator_black_indicator_unselected));
                } else {
                    this.mDefaultSelectedBitmap = drawableToBitmap(getResources().getDrawable(selectedIconResId));
                    this.mDefaultUnselectedBitmap = drawableToBitmap(getResources().getDrawable(this.mThemeUnselectedIconResId));
                }
            }
            this.mBackgroundColor = getResources().getColor(R.color.torviria_vpageindicator_BackgroundColor_rom14_0);
        } else if (colorType == 0) {
            sThemeSelectedColor = getResources().getColor(R.color.torviria_indicatorSelectedColor_white_rom13_0);
            sThemeUnselectedColor = getResources().getColor(R.color.torviria_indicatorUnselectedColor_white_rom13_0);
            if (this.isApplyGlobalTheme) {
                if (this.mThemeSelectedIconResId == -1 || this.mThemeUnselectedIconResId == -1) {
                    this.mDefaultSelectedBitmap = drawableToBitmap(getResources().getDrawable(R.drawable.torviria_vpageindicator_white_indicator_selected));
                    this.mDefaultUnselectedBitmap = drawableToBitmap(getResources().getDrawable(R.drawable.torviria_vpageindicator_white_indicator_unselected));
                } else {
                    this.mDefaultSelectedBitmap = drawableToBitmap(getResources().getDrawable(this.mThemeSelectedIconResId));
                    this.mDefaultUnselectedBitmap = drawableToBitmap(getResources().getDrawable(this.mThemeUnselectedIconResId));
                }
            }
            this.mBackgroundColor = getResources().getColor(R.color.torviria_vpageindicator_BackgroundColor_rom14_0);
        }
        // A custom color pair applies only when both ids are set.
        if (this.mCustomSelectedColorId == -1 || this.mCustomUnselectedColorId == -1) {
            int themeSelectedColor = this.mCustomSelectedColor;
            if (themeSelectedColor != -1728053248 && this.mCustomUnselectedColor != 1275068416) {
                VLogUtils.e(TAG, "updateTyleColor mCustomSelectedColor update ");
                sThemeSelectedColor = themeSelectedColor;
                sThemeUnselectedColor = this.mCustomUnselectedColor;
            }
        } else {
            VLogUtils.e(TAG, "updateTyleColor mCustomSelectedColorId update ");
            sThemeSelectedColor = getResources().getColor(this.mCustomSelectedColorId);
            sThemeUnselectedColor = getResources().getColor(this.mCustomUnselectedColorId);
        }
        // A custom background id overrides both the theme and the resource color.
        if (this.mCustomLongClickBgColorId != -1) {
            this.mBackgroundColor = getResources().getColor(this.mCustomLongClickBgColorId);
        }
        // The dynamic-color callbacks write the static colors and this view's background; the
        // colors they write are then copied into the instance below.
        if (VReflectionUtils.isOverSeas() && this.followSystemColor) {
            VThemeIconUtils.setSystemColorOS4(getContext(), true, new VThemeIconUtils.ISystemColorRom14() {
                @Override
                public final void setMyDynamicColor() {
                    VLogUtils.e(PageIndicatorView.TAG, "updateTyleColor setMyDynamicColor ");
                    PageIndicatorView view = PageIndicatorView.this;
                    int accentColor = VThemeIconUtils.getMyDynamicColorByType(view.getContext(), VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10);
                    int rgb = accentColor & 0xffffff;
                    // The accent's RGB keeps its value and its alpha is scaled: with an accent
                    // alpha of 255, the selected color gets 153, the unselected color 76 and the
                    // background 12.
                    PageIndicatorView.sThemeSelectedColor = ((int) (Color.alpha(accentColor) * 0.6f)) << 24 | rgb;
                    PageIndicatorView.sThemeUnselectedColor = ((int) (Color.alpha(accentColor) * 0.3f)) << 24 | rgb;
                    view.mBackgroundColor = ((int) (Color.alpha(accentColor) * 0.05f)) << 24 | rgb;
                }

                @Override
                public final void setMyDynamicColorNightMode() {
                    VLogUtils.e(PageIndicatorView.TAG, "updateTyleColor setMyDynamicColorNightMode ");
                    PageIndicatorView view = PageIndicatorView.this;
                    int accentColor = VThemeIconUtils.getMyDynamicColorByType(view.getContext(), VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90);
                    PageIndicatorView.sThemeSelectedColor = accentColor;
                    int rgb = accentColor & 0xffffff;
                    // In night mode the selected color is the accent unchanged; with an accent
                    // alpha of 255, the unselected color gets 114 and the background 51.
                    PageIndicatorView.sThemeUnselectedColor = ((int) (Color.alpha(accentColor) * 0.45f)) << 24 | rgb;
                    view.mBackgroundColor = ((int) (Color.alpha(accentColor) * 0.2f)) << 24 | rgb;
                }

                @Override
                public final void setViewDefaultColor() {
                }
            });
        }
        // Reports a change when any instance color differs from the resolved ones, and always when
        // a custom background id is set, even if no color differs.
        if (!(this.mSelectedColor == sThemeSelectedColor && this.mUnselectedColor == sThemeUnselectedColor && this.mFadeColor == sThemeSelectedColor && this.mFadeReverseColor == sThemeUnselectedColor && this.mIntentFadeReverseAlphaColor == sThemeUnselectedColor && this.mIntentFadeAlphaColor == sThemeSelectedColor && this.mCustomLongClickBgColorId == -1)) {
            hasColorChanged = true;
        }
        this.mSelectedColor = sThemeSelectedColor;
        this.mUnselectedColor = sThemeUnselectedColor;
        this.mFadeColor = sThemeSelectedColor;
        this.mFadeReverseColor = sThemeUnselectedColor;
        this.mIntentFadeReverseAlphaColor = sThemeUnselectedColor;
        this.mIntentFadeAlphaColor = sThemeSelectedColor;
        return hasColorChanged;
    }

    /**
     * Does nothing unless the last long press enabled haptics. The vibration goes through a
     * reflected vendor method on the vibrator's class, and if that method is absent the exception
     * is only logged.
     */
    public final void vibrateOnLongPress() {
        if (!this.mHapticFlag) {
            return;
        }
        Class<?> vibrateClass = this.mVibrator.getClass();
        try {
            Method method = vibrateClass.getDeclaredMethod("vibratorPro", new Class[]{Integer.TYPE, Long.TYPE, Integer.TYPE});
            if (method != null) {
                method.invoke(this.mVibrator, new Object[]{108, -1, -1});
            }
        } catch (Exception e) {
            VLogUtils.e(e.getMessage());
        }
    }

    public void setInterpolator(Interpolator interpolator) {
    }

    public void setOnPageLongPressListener(VPageIndicator.OnPageLongPressListener listener) {
    }

    /**
     * Runs 150 ms after a release that followed a long press; it clears the flag so that onDraw
     * stops painting the background, and a new long press removes it before it can run.
     */
    public final class CheckLongClickExitRunnable implements Runnable {
        @Override
        public final void run() {
            PageIndicatorView view = PageIndicatorView.this;
            VLogUtils.i(TAG, "CheckLongClickExit : " + view.isLongPressed);
            if (view.isLongPressed) {
                view.isLongPressed = false;
                view.invalidate();
            }
        }
    }

    /**
     * Posted on ACTION_DOWN. When it runs while the touch point still lies in the indicator's
     * visible area, it marks a long press, fades the background in and may vibrate.
     */
    public final class LongPressRunnable implements Runnable {
        public PointF downPoint;
        public boolean isLongPressEnabled;

        /**
         * Enabled from merged ROM version 5 when VReflectionUtils.isOverSeas() returns true, and
         * from version 14 otherwise; the flag is fixed when the view is created.
         */
        public LongPressRunnable() {
            if (VReflectionUtils.isOverSeas()) {
                this.isLongPressEnabled = VRomVersionUtils.getMergedRomVersion(PageIndicatorView.this.getContext()) >= 5.0f;
            } else {
                this.isLongPressEnabled = VRomVersionUtils.getMergedRomVersion(PageIndicatorView.this.getContext()) >= 14.0f;
            }
        }

        @Override
        public final void run() {
            PointF pt = this.downPoint;
            PageIndicatorView view = PageIndicatorView.this;
            View indicatorView;
            // When the parent is a VPageIndicator, the hit test uses the parent's area instead of
            // this view's.
            if (view.getParent() instanceof VPageIndicator) {
                indicatorView = (VPageIndicator) view.getParent();
            } else {
                indicatorView = view;
            }
            int[] location = new int[2];
            indicatorView.getLocationInWindow(location);
            Rect rect = new Rect();
            indicatorView.getGlobalVisibleRect(rect);
            VLogUtils.i(TAG, "touchInView loc:" + Arrays.toString(location) + " rect:" + rect + "  contain:" + rect.contains((int) pt.x, (int) pt.y) + " clickX:" + ((int) pt.x) + " clickY:" + pt.y);
            // The down point is local to this view, so the window location is added before it is
            // tested against the visible rectangle.
            if (rect.contains(((int) pt.x) + location[0], ((int) pt.y) + location[1])) {
                ValueAnimator finishAnimator = view.mLongPressAlphaFinishAniamtor;
                if (finishAnimator != null) {
                    finishAnimator.cancel();
                }
                view.removeCallbacks(view.mCheckLongClickExitRunnable);
                view.isLongPressed = true;
                if (view.mLongPressAlphaAnimator == null) {
                    view.mLongPressAlphaAnimator = new ValueAnimator();
                    view.mLongPressAlphaAnimator.setDuration(150L);
                    view.mLongPressAlphaAnimator.setInterpolator(PageIndicatorView.sAnimInterpolator);
                    view.mLongPressAlphaAnimator.addUpdateListener(new BackgroundColorListener(view));
                }
                // Fades the background alpha from 0 up to the alpha of mBackgroundColor over 150
                // ms, restarting if it is already running.
                view.mLongPressAlphaAnimator.setIntValues(new int[]{0, Color.alpha(view.mBackgroundColor)});
                ValueAnimator alphaAnimator = view.mLongPressAlphaAnimator;
                if (alphaAnimator != null) {
                    if (alphaAnimator.isRunning()) {
                        view.mLongPressAlphaAnimator.cancel();
                    }
                    view.mLongPressAlphaAnimator.start();
                }
                // Haptics need a vibrator, the system property set to "1", and the haptic feedback
                // setting turned on, which defaults to on.
                boolean supportLra = "1".equals(VSystemPropertiesUtils.get("persist.vivo.support.lra", "0"));
                if (view.mVibrator != null && supportLra) {
                    view.mHapticFlag = Settings.System.getInt(view.getContext().getContentResolver(), "haptic_feedback_enabled", 1) != 0;
                } else {
                    view.mHapticFlag = false;
                }
                view.vibrateOnLongPress();
            }
        }
    }
}
