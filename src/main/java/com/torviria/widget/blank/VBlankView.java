/*
 * Shows an empty-state page inside a nested scroll view: an icon, a main text, an assist text and
 * a row or column of center buttons, faded in and out by two value animators. Nothing is built
 * until the view is first attached. At that point loadDimensions reads sizes from the resource
 * bridge, updateContent fills the texts and buttons and binds the view to the responsive state
 * manager, and updateSystemColor applies colors. The responsive callbacks and onLayout then place
 * the center block by editing its RelativeLayout margins and vertical-centering rule, using screen
 * height, topSpace and centerBottom. startShowAnimation builds the icon drawable (guarded by a
 * static flag), hides the content and starts the show animator, whose listeners make the view
 * visible and restore alpha.
 */
package com.torviria.widget.blank;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchItemTextHelpers;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.TextBuildersStartListener;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieCompositionFactory;
import com.evmerel.account.R;
import com.evmerel.account.base.utils.NetSettingsClickListener;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VFeatureUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VNavigationBarUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VSvgColorUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.button.VButton;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import iconanim.LottieCompositionSetter;
import ui.grid.IndentController;
import ui.grid.ResponsiveHost;
import ui.grid.ResponsiveState;
import ui.grid.ResponsiveStateManager;

/**
 * Acts as the subject of configurationHelper: updateContent binds it at its end, and the two
 * responsive callbacks below take the ResponsiveState they are given and rerun picture-mode and
 * margin logic.
 */
public class VBlankView extends NestedScrollView implements ResponsiveHost {
    private static final String TAG = "VBaseBlankView";
    /**
     * Duration in milliseconds shared by the show and hide animators.
     */
    private static final long DURATION_LENGTH = 250;
    /**
     * Source of every resource, dimension and color read here. It is an isolated resource map when
     * a global theme applies to the context, otherwise the map chosen by ROM version.
     */
    public final ContextBridge contextBridge;
    public boolean isRomGreaterThanVos6 = false;
    /**
     * Last ResponsiveState received. updatePictureMode and onLayout read its designType to decide
     * whether the center block is offset from the screen middle.
     */
    public ResponsiveState windowInfo;
    public final Activity activity;
    /**
     * Icon helper built lazily in startShowAnimation. It stays null until the first show, and is
     * checked before every use.
     */
    public SvgColorHelper blankIcon;
    public final boolean isLargeButton = true;
    /**
     * Passed straight to LinearLayout.setOrientation, so 1 stacks the center buttons vertically
     * and 0 lays them out in a row. Read from attribute index 5 with default 1, and forced back to
     * 1 on a configuration change unless centerButtonMode is set.
     */
    public int buttonOrientation = 1;

    /**
     * When false, onConfigurationChanged resets buttonOrientation to vertical before rebuilding
     * the center buttons; when true the current orientation is kept.
     */
    public boolean centerButtonMode = false;

    public final ResponsiveStateManager configurationHelper = new ResponsiveStateManager();

    public void setActivity(Activity activity) {
    }

    /**
     * Static, so it is shared by every instance. It is set once an icon drawable is built and
     * cleared when any instance is detached; startShowAnimation still rebuilds when its own
     * blankIcon is null.
     */
    public static boolean sIconDrawableInitialized;
    public final View blankLayout;
    public final View blankRootView;
    public boolean forceLargeText;
    public final RelativeLayout blankCenter;
    /**
     * When set, onLayout computes the center block's top margin by hand instead of relying on
     * CENTER_VERTICAL, and setTopSpace stops applying topSpace as this view's own margin.
     */
    public boolean pageCenterVertical = false;
    /**
     * Current picture-mode state computed by updatePictureMode from the responsive design type; it
     * suppresses page-center logic in onLayout and updateContent.
     */
    public boolean isPictureMode = false;
    /**
     * Attribute index 8; only when true does picture mode with design type 256 use the
     * screen-center offset instead of plain vertical centering.
     */
    public boolean isPictureModeSupported = false;
    public final RelativeLayout blankIconTextLayout;
    public final ImageView iconView;
    public final TextView blankTextView;
    public final TextView blankAssistTextView;
    public CharSequence blankTextContent;
    public CharSequence blankAssistTextContent;
    public final LinearLayout centerButtonLayout;
    public final RelativeLayout bottomButtonLayout;
    public CharSequence firstButtonText;
    public CharSequence secondButtonText;
    public ButtonColorHelper firstCenterButton;
    public ButtonColorHelper secondCenterButton;
    public ButtonColorHelper bottomCenterButton;
    public View.OnClickListener firstButtonClickListener;
    public NetSettingsClickListener secondButtonClickListener;
    public View.OnClickListener bottomButtonClickListener;
    /**
     * Colors read from attribute indices 4 and 2 with default 0. The second center button is
     * colored with firstButtonColor as well.
     */
    public int firstButtonColor;
    public int bottomButtonColor;
    public boolean isSystemColorEnabled = true;
    /**
     * Lets startShowAnimation run again while a show animation is still in progress.
     */
    public boolean forceShow = false;
    /**
     * Icon resource id from attribute index 9; 0 means none, and only a positive id is loaded as a
     * drawable.
     */
    public int blankIconResource;
    public String iconLottieJson;
    public List<String> svgPaths;
    public HashMap<String, Integer> svgPathMap;
    public HashMap<String[], Integer> lottieKeyPathMap;
    public List<String[]> lottieKeyPaths;
    public List<ColorGroup> lottieParams;

    public final ValueAnimator showAnimator;
    public final ValueAnimator hideAnimator;

    /**
     * Set and cleared only by showListener; it gates startShowAnimation so a second call during a
     * show is ignored unless forceShow is set.
     */
    public boolean isAnimating = false;
    private static final float ANIM_START_VALUE = 0.0f;
    private static final float ANIM_END_VALUE = 1.0f;
    /**
     * Cleared at the end of the first updatePictureMode call, so the screen-center offset is never
     * applied on that first call, when the view may not be placed yet.
     */
    public boolean isFirstLayout = true;
    private static final String ACCESSIBILITY_BLANK_TEXT = "blank_text";
    private static final String ACCESSIBILITY_BLANK_ASSIST_TEXT = "blank_assist_text";
    /**
     * Pixel sizes below are filled by loadDimensions and the margin getters and consumed by
     * layoutCenterButtons, updateContent and the responsive callbacks.
     */
    public int centerButtonMinWidth;
    public int centerButtonMaxWidth;
    public int centerButtonMinHeight;
    public int bottomButtonMarginTop;
    public int operationButtonMarginTop;
    public int secondButtonMarginTop;
    public float blankTextMarginTop;
    public int bottomButtonMarginBottom;
    public float blankTextSize;
    public float blankAssistTextSize;
    /**
     * A value of -1 means no explicit color; updateContent then applies the resource text color
     * only for the domestic style and leaves the themed color otherwise.
     */
    public final int assistTextColor = -1;
    public final int blankTextColor = -1;
    public boolean initialized = false;

    /**
     * Chooses between a system-derived background color and transparent (0) in updateSystemColor.
     */
    public boolean backgroundFollowSystemColor = true;

    /**
     * Extra space above the center block, added to every top margin computed in onLayout.
     */
    public int topSpace = 0;
    /**
     * Gates the reflective spring effect at first attach and, together with needSpringByNSL,
     * whether onTouchEvent scrolls content that already fits.
     */
    public boolean needSpring = false;
    public boolean needDismissAnim = false;

    public boolean needSpringByNSL = false;
    public boolean useDefaultButtonColor = true;
    /**
     * A value of -1 means no font-size cap; any other value is passed to VFontSizeLimitUtils after
     * each text size is set.
     */
    public int maxFontLevel = -1;
    /**
     * Space kept below the center block; it is reset to 0 at the start of updateContent and used
     * as the bottom margin in every centering path.
     */
    public int centerBottom = 0;
    /**
     * Fixed at -1 in the constructor, so updateContent sizes both texts from blankTextSize and
     * blankAssistTextSize.
     */
    public final int blankTextSizeOverride;
    public final int assistTextSizeOverride;

    /**
     * Scratch buffer for the accessibility description of blankIconTextLayout; each writer clears
     * it with setLength(0) before rebuilding.
     */
    public final StringBuilder contentDescriptionBuilder = new StringBuilder();
    /**
     * Holds the last main and assist texts under the two accessibility keys, so setBlankText and
     * setBlankAssistText can rebuild a description that still includes the other text.
     */
    public final HashMap accessibilityTexts = new HashMap();
    /**
     * Read once in the constructor through VReflectionUtils; it selects the theme style,
     * dimensions, colors and text weights throughout.
     */
    public boolean isOverSeas = false;
    /**
     * Drives the visible phase of a show. The icon is set fully opaque here because the hide
     * updater fades it and the show updater does not touch it.
     */
    public final Animator.AnimatorListener showListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            isAnimating = true;
            if (iconView != null) {
                iconView.setAlpha(ANIM_END_VALUE);
            }
            // startShowAnimation makes the view GONE before starting, so this is the point at
            // which it actually reappears.
            setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            isAnimating = false;
            // Restores full alpha on end and on cancel alike, so a show cancelled by
            // onVisibilityChanged cannot leave texts or buttons partly transparent.
            resetContentAlpha(VBlankView.this);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            isAnimating = false;
            resetContentAlpha(VBlankView.this);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };
    /**
     * Fades texts and all existing buttons from 0 to 1 each frame; the icon stays at full alpha
     * and runs its own animation.
     */
    public final ValueAnimator.AnimatorUpdateListener showUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float alpha = (float) animation.getAnimatedValue();
            blankTextView.setAlpha(alpha);
            blankAssistTextView.setAlpha(alpha);
            if (firstCenterButton != null) {
                firstCenterButton.button.setAlpha(alpha);
            }
            if (secondCenterButton != null) {
                secondCenterButton.button.setAlpha(alpha);
            }
            if (bottomCenterButton != null) {
                bottomCenterButton.button.setAlpha(alpha);
            }
        }
    };
    /**
     * Fades texts, icon and the two center buttons from 1 to 0; the bottom button is not faded
     * here but hideContent zeroes it when the animation stops.
     */
    public final ValueAnimator.AnimatorUpdateListener hideUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float alpha = (float) animation.getAnimatedValue();
            blankTextView.setAlpha(alpha);
            blankAssistTextView.setAlpha(alpha);
            if (iconView != null) {
                iconView.setAlpha(alpha);
            }
            if (firstCenterButton != null) {
                firstCenterButton.button.setAlpha(alpha);
            }
            if (secondCenterButton != null) {
                secondCenterButton.button.setAlpha(alpha);
            }
        }
    };
    /**
     * End and cancel both zero the content alpha and make the view GONE, so a hide interrupted
     * midway still ends hidden.
     */
    public final Animator.AnimatorListener hideListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            hideContent();
            setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            hideContent();
            setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    public VBlankView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // The theme check uses the raw context, but everything after this line reads through
        // contextBridge.
        contextBridge = VGlobalThemeUtils.isApplyGlobalTheme(context) ? ResMapManager.byRomVer(context).loadIsolateResourceXml(R.xml.resmap_isolate_vblank) : ResMapManager.byRomVer(context);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.1.0.3");
        Activity tmpActivity = null;

        // Walk the wrapped contexts of the resource bridge to find the hosting activity.
        for (Context baseContext = contextBridge; tmpActivity == null; baseContext = ((ContextWrapper) baseContext).getBaseContext()) {
            // The walk stops at the first context that is not a wrapper. If no Activity is found,
            // activity stays null and getResponsiveSubject returns null.
            if (!(baseContext instanceof ContextWrapper)) {
                break;
            }
            if (baseContext instanceof Activity) {
                tmpActivity = (Activity) baseContext;
            }
        }

        this.activity = tmpActivity;
        VDeviceUtils.isVivoPhone();

        // Without attrs the fields keep their initializers: orientation 1, system color enabled,
        // no texts, no icon.
        if (attrs != null) {
            // Values are read by index from BlankAttrs.emptyAttrs; the TypedArray must be recycled
            // only after the last read.
            TypedArray ta = ResMapManager.obtainTypedArray(contextBridge, attrs, BlankAttrs.emptyAttrs, 0, 0);
            blankIconResource = ta.getResourceId(9, 0);
            iconLottieJson = ta.getString(10);
            blankTextContent = ta.getString(1);
            blankAssistTextContent = ta.getString(0);
            firstButtonText = ta.getString(6);
            secondButtonText = ta.getString(13);
            buttonOrientation = ta.getInteger(5, 1);
            pageCenterVertical = ta.getBoolean(12, false);
            firstButtonColor = ta.getColor(4, 0);
            bottomButtonColor = ta.getColor(2, 0);
            isPictureModeSupported = ta.getBoolean(8, false);
            forceLargeText = ta.getBoolean(11, false);
            isSystemColorEnabled = ta.getBoolean(7, true);
            needSpringByNSL = ta.getBoolean(22, false);
            ta.recycle();
        }

        // Makes the single inflated child at least as tall as the viewport, so the height-based
        // centering in onLayout has the full page to work with.
        this.setFillViewport(true);
        // Must be set before getBlankThemeContext is called on the next line, because the
        // inflation style is chosen from it.
        this.isOverSeas = VReflectionUtils.isOverSeas();
        // With attachToRoot true, LayoutInflater.inflate returns the root, so blankLayout is this
        // scroll view and its width is the page width used in the button-sizing math.
        blankLayout = LayoutInflater.from(this.getBlankThemeContext(context)).inflate(R.layout.vigour_default_blank_layout, this, true);
        blankRootView = blankLayout.findViewById(R.id.blank_root_view);
        blankCenter = blankLayout.findViewById(R.id.blank_center);
        blankIconTextLayout = blankLayout.findViewById(R.id.blank_icon_text_layout);
        iconView = blankLayout.findViewById(R.id.blank_icon);
        blankTextView = blankLayout.findViewById(R.id.blank_text);
        blankAssistTextView = blankLayout.findViewById(R.id.blank_assist_text);
        centerButtonLayout = blankLayout.findViewById(R.id.blank_operate);
        bottomButtonLayout = blankLayout.findViewById(R.id.blank_bottom_operate);
        // 0 to 1 over 250 ms with a cubic path from (0.33, 0) to (0.67, 1), an ease-in-out curve;
        // the hide animator uses the same curve in reverse.
        showAnimator = ValueAnimator.ofFloat(ANIM_START_VALUE, ANIM_END_VALUE);
        showAnimator.setDuration(DURATION_LENGTH);
        showAnimator.setInterpolator(new PathInterpolator(0.33f, 0, 0.67f, 1));
        showAnimator.addUpdateListener(showUpdateListener);
        showAnimator.addListener(showListener);
        hideAnimator = ValueAnimator.ofFloat(ANIM_END_VALUE, ANIM_START_VALUE);
        hideAnimator.setDuration(DURATION_LENGTH);
        hideAnimator.setInterpolator(new PathInterpolator(0.33f, 0, 0.67f, 1));
        hideAnimator.addUpdateListener(hideUpdateListener);
        hideAnimator.addListener(hideListener);
        // The view starts hidden; only the show animator's start listener makes it visible.
        this.setVisibility(View.GONE);
        VLogUtils.d(TAG, "vblank_6.1.0.3");

        blankTextSizeOverride = -1;
        assistTextSizeOverride = -1;
        // This ROM flag switches several dimensions to the newer values in loadDimensions,
        // getBlankTextMarginTop and getOperationButtonMargin.
        isRomGreaterThanVos6 = VRomVersionUtils.isGreaterThanVos6_0(contextBridge);
        VViewUtils.setTag(this, R.id.torviria_vcore_isblankview_rom16_0, Boolean.TRUE);
    }

    /**
     * Static helper used by the show listener; it sets texts and any built buttons to alpha 1 and
     * leaves the icon untouched.
     */
    public static void resetContentAlpha(VBlankView view) {
        view.blankTextView.setAlpha(ANIM_END_VALUE);
        view.blankAssistTextView.setAlpha(ANIM_END_VALUE);
        if (view.firstCenterButton != null) {
            view.firstCenterButton.button.setAlpha(ANIM_END_VALUE);
        }
        if (view.secondCenterButton != null) {
            view.secondCenterButton.button.setAlpha(ANIM_END_VALUE);
        }
        if (view.bottomCenterButton != null) {
            view.bottomCenterButton.button.setAlpha(ANIM_END_VALUE);
        }
    }

    @Override
    public Activity getResponsiveSubject() {
        return activity;
    }

    @Override
    public Context getResponsiveContext() {
        return null;
    }

    @Override
    public final void onResponsiveStateBound(ResponsiveState responsiveState) {
        this.windowInfo = responsiveState;
        updatePictureMode(responsiveState);
        if (!isOverSeas) {
            if (!TextUtils.isEmpty(null)) {
                getBottomButtonMargin();
                VViewUtils.setMarginBottom(bottomButtonLayout, bottomButtonMarginBottom);
            }
        }
    }

    @Override
    public final void onResponsiveConfigurationChanged(Configuration newConfig, ResponsiveState responsiveControl) {
        this.windowInfo = responsiveControl;
        updatePictureMode(responsiveControl);
        if (!isOverSeas) {
            getOperationButtonMargin();
            getBlankTextMarginTop();

            VViewUtils.setMarginTop(blankTextView, (int) blankTextMarginTop);
            VViewUtils.setMarginTop(centerButtonLayout, operationButtonMarginTop);
            if (!TextUtils.isEmpty(secondButtonText) && secondCenterButton != null) {
                // In a vertical stack the second button gets its own top gap; in a row both
                // buttons share a top edge, so the gap is cleared to 0.
                if (centerButtonLayout.getOrientation() == LinearLayout.VERTICAL) {
                    VViewUtils.setMarginTop(secondCenterButton.button, secondButtonMarginTop);
                } else {
                    VViewUtils.setMarginTop(secondCenterButton.button, 0);
                }
            }
            if (!TextUtils.isEmpty(null)) {
                getBottomButtonMargin();
                VViewUtils.setMarginBottom(bottomButtonLayout, bottomButtonMarginBottom);
            }
        }
    }

    /**
     * Creates and adds the center buttons from firstButtonText and secondButtonText. It only adds
     * views, so callers clear centerButtonLayout first; updateContent and onConfigurationChanged
     * both do, which keeps buttons from being duplicated.
     */
    public final void layoutCenterButtons() {
        centerButtonLayout.setVisibility(View.VISIBLE);
        ContextBridge contextConfig = this.contextBridge;
        if (!isOverSeas) {
            VViewUtils.setMarginTop(centerButtonLayout, operationButtonMarginTop);
        }

        centerButtonLayout.setOrientation(buttonOrientation);
        if (!TextUtils.isEmpty(firstButtonText)) {
            // The style code passed to ButtonHolder.createButton is 5 for domestic pads, 3 for
            // domestic phones and 0 for the overseas style.
            firstCenterButton = ButtonHolder.createButton(contextConfig, !isOverSeas ? VDeviceUtils.isPad() ? 5 : 3 : 0);
            firstCenterButton.styled = this.useDefaultButtonColor;
            contextConfig.getResources().getDimensionPixelSize(R.dimen.torviria_blank_button_corner_rom13_5);

            firstCenterButton.applyColor(firstButtonColor, isLargeButton);
            // Full width and wrap height by default for a vertical stack; the horizontal branch
            // below changes these.
            FrameLayout.LayoutParams firstButtonLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            if (!isOverSeas) {
                if (firstCenterButton.button2 != null) {
                    firstCenterButton.button2.setMinHeight(centerButtonMinHeight);
                }
                if (firstCenterButton.button2 != null) {
                    firstCenterButton.button2.setMinWidth(centerButtonMinWidth);
                }
            }

            if (firstCenterButton.button2 != null) {
                firstCenterButton.button2.setText(firstButtonText);
            }
            firstCenterButton.button.setOnClickListener(firstButtonClickListener);
            // A vertical stack caps each button at centerButtonMaxWidth. A row uses wrap width
            // (-2) and match height (-1) with a horizontal-specific cap, and gives the layout a
            // minimum height.
            if (buttonOrientation == LinearLayout.VERTICAL) {
                firstCenterButton.setButtonMaxWidth(centerButtonMaxWidth);
            } else {
                firstButtonLP.width = -2;
                firstButtonLP.height = -1;
                firstCenterButton.setButtonMaxWidth(contextConfig.getResources().getDimensionPixelSize(isOverSeas ? R.dimen.torviria_blank_center_button_horizontal_max_width_vos6_0 : R.dimen.torviria_blank_center_button_horizontal_max_width_rom13_5));
                centerButtonLayout.setMinimumHeight(centerButtonMinHeight);
            }
            firstCenterButton.button.setLayoutParams(firstButtonLP);
            centerButtonLayout.addView(firstCenterButton.button);
        }

        // The second button uses firstButtonColor and secondButtonClickListener, which stays null
        // unless assigned elsewhere.
        if (!TextUtils.isEmpty(secondButtonText)) {
            secondCenterButton = ButtonHolder.createButton(contextConfig, !isOverSeas ? VDeviceUtils.isPad() ? 5 : 3 : 0);
            secondCenterButton.styled = this.useDefaultButtonColor;
            contextConfig.getResources().getDimensionPixelSize(R.dimen.torviria_blank_button_corner_rom13_5);

            secondCenterButton.applyColor(firstButtonColor, isLargeButton);
            if (!isOverSeas) {
                if (secondCenterButton.button2 != null) {
                    secondCenterButton.button2.setMinHeight(centerButtonMinHeight);
                }
                if (secondCenterButton.button2 != null) {
                    secondCenterButton.button2.setMinWidth(centerButtonMinWidth);
                }
            }

            if (secondCenterButton.button2 != null) {
                secondCenterButton.button2.setText(secondButtonText);
            }
            secondCenterButton.button.setOnClickListener(secondButtonClickListener);
            // Two parameter objects get the same margins; which one is applied depends on the
            // target SDK check below.
            ViewGroup.MarginLayoutParams secondButtonLP = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams secondButtonLPA = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // horizontalSpacing is the gap between the two buttons in a row; verticalSpacing
            // serves as the page side margin in the equal-width calculation.
            final int horizontalSpacing = contextConfig.getResources().getDimensionPixelSize(isOverSeas ? R.dimen.torviria_blank_button_margin_left_vos6_0 : R.dimen.torviria_blank_button_margin_left_rom13_5);
            final int verticalSpacing = contextConfig.getResources().getDimensionPixelSize(isOverSeas ? R.dimen.torviria_blank_margin_vos6_0 : R.dimen.torviria_blank_margin_rom13_5);
            // In a vertical stack the second button is pushed down by secondButtonMarginTop, and
            // its width is capped only for the domestic style.
            if (buttonOrientation == LinearLayout.VERTICAL) {
                secondButtonLPA.topMargin = secondButtonLP.topMargin = secondButtonMarginTop;
                if (VRomVersionUtils.isDomesticStyle(contextConfig)) {
                    secondCenterButton.setButtonMaxWidth(centerButtonMaxWidth);
                }
            } else {
                secondButtonLPA.width = -2;
                secondButtonLPA.height = -1;
                secondButtonLP.width = -2;
                secondButtonLP.height = -1;
                centerButtonLayout.setMinimumHeight(centerButtonMinHeight);
                // The gap goes on the side facing the first button: the left in left-to-right
                // layouts, the right when either the locale or this view is right-to-left.
                if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) != View.LAYOUT_DIRECTION_RTL && this.getLayoutDirection() != View.LAYOUT_DIRECTION_RTL) {
                    secondButtonLPA.leftMargin = horizontalSpacing;
                    secondButtonLP.leftMargin = horizontalSpacing;
                } else {
                    secondButtonLPA.rightMargin = horizontalSpacing;
                    secondButtonLP.rightMargin = horizontalSpacing;
                }

                if (!isOverSeas) {
                    secondCenterButton.setButtonMaxWidth(contextConfig.getResources().getDimensionPixelSize(R.dimen.torviria_blank_center_button_horizontal_max_width_rom13_5));
                }

                // Equal sizing only applies when a first button exists to match against.
                if (firstCenterButton != null) {
                    // Once both buttons are measured, give them an equal width that fits the row.
                    secondCenterButton.button.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    VButton firstBtn;
                                    VButton secondBtn;
                                    if (firstCenterButton != null && secondCenterButton != null) {
                                        firstBtn = firstCenterButton.button;
                                        secondBtn = secondCenterButton.button;
                                        int firstWidth = firstBtn.getWidth();
                                        int secondWidth = secondBtn.getWidth();
                                        // If neither button has a width yet, the listener is
                                        // removed without resizing.
                                        if (firstWidth <= 0 && secondWidth <= 0) {
                                            secondBtn.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        } else {
                                            // Example: page width 1080, verticalSpacing 48,
                                            // horizontalSpacing 24 gives maxWidth (1080-96-24)/2 =
                                            // 480. Widths 300 and 400 differ, and both are under
                                            // 480, so both become 400. Widths 500 and 400 fail the
                                            // under-480 test, so both are capped at 480. If the
                                            // first width is 0, no resizing happens.
                                            if (firstWidth > 0 && (secondWidth != firstWidth || 2 * verticalSpacing + horizontalSpacing + firstWidth + secondWidth > blankLayout.getWidth())) {
                                                int maxWidth = (blankLayout.getWidth() - 2 * verticalSpacing - horizontalSpacing) / 2;
                                                if (maxWidth > firstWidth && maxWidth > secondWidth) {
                                                    int buttonWidth = Math.max(firstWidth, secondWidth);
                                                    ViewGroup.LayoutParams secondParams = secondBtn.getLayoutParams();
                                                    secondParams.width = buttonWidth;
                                                    secondBtn.setLayoutParams(secondParams);
                                                    ViewGroup.LayoutParams firstParams = firstBtn.getLayoutParams();
                                                    firstParams.width = buttonWidth;
                                                    firstBtn.setLayoutParams(firstParams);
                                                } else {
                                                    firstCenterButton.setButtonMaxWidth(maxWidth);
                                                    secondCenterButton.setButtonMaxWidth(maxWidth);
                                                    ViewGroup.LayoutParams firstParams = firstBtn.getLayoutParams();
                                                    firstParams.width = maxWidth;
                                                    firstBtn.setLayoutParams(firstParams);
                                                    ViewGroup.LayoutParams secondParams = secondBtn.getLayoutParams();
                                                    secondParams.width = maxWidth;
                                                    secondBtn.setLayoutParams(secondParams);
                                                }
                                            }

                                            // Removed after one pass, because the setLayoutParams
                                            // calls above trigger another layout that would
                                            // otherwise fire this listener again.
                                            secondBtn.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        }
                                    }
                                }
                            });
                }
            }

            // Apps targeting above API 23 get plain MarginLayoutParams; older targets get
            // LinearLayout.LayoutParams. Both carry the same size and margins.
            if (getContext().getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.M) {
                secondCenterButton.button.setLayoutParams(secondButtonLP);
            } else {
                secondCenterButton.button.setLayoutParams(secondButtonLPA);
            }
            centerButtonLayout.addView(secondCenterButton.button);
        }
    }

    public View getCenterButtonLayout() {
        return centerButtonLayout;
    }

    /**
     * Called once on first attach before updateContent. It fills button sizes, margins, text sizes
     * and text margin from resources and from the theme chosen by getBlankThemeContext.
     */
    public final void loadDimensions() {
        this.contextBridge.getResources().getDimensionPixelSize(VDeviceUtils.isPad() ? R.dimen.torviria_pad_blank_icon_min_rom13_5 : R.dimen.torviria_blank_icon_min_rom13_5);
        getOperationButtonMargin();
        centerButtonMinWidth = this.contextBridge.getResources().getDimensionPixelSize(VDeviceUtils.isPad() ? R.dimen.torviria_pad_blank_center_button_min_width_rom13_5 : R.dimen.torviria_blank_center_button_min_width_rom13_5);
        centerButtonMaxWidth = this.contextBridge.getResources().getDimensionPixelSize(VDeviceUtils.isPad() ? R.dimen.torviria_pad_blank_center_button_max_width_rom13_5 : isRomGreaterThanVos6 ? R.dimen.torviria_blank_center_button_max_width_vos_7_0 : R.dimen.torviria_blank_center_button_max_width_rom13_5);
        centerButtonMinHeight = this.contextBridge.getResources().getDimensionPixelSize(VDeviceUtils.isPad() ? R.dimen.torviria_pad_blank_center_button_min_height_rom13_5 : R.dimen.torviria_blank_center_button_min_height_rom13_5);
        bottomButtonMarginTop = this.contextBridge.getResources().getDimensionPixelSize(VDeviceUtils.isPad() ? R.dimen.torviria_pad_blank_bottom_button_margint_rom13_5 : R.dimen.torviria_blank_bottom_button_margint_rom13_5);
        getBottomButtonMargin();
        // A null attribute set makes obtainStyledAttributes read only the wrapped theme's values,
        // falling back to the resource defaults given in each get call.
        final TypedArray blankTextArr = getBlankThemeContext(this.contextBridge).obtainStyledAttributes(null, BlankAttrs.emptyAttrs);
        blankTextSize = blankTextArr.getDimension(26, this.contextBridge.getResources().getDimension(R.dimen.torviria_blank_text_size_rom13_5));
        // For the domestic style, pads and forceLargeText both switch to the pad text size; for
        // the overseas style only pads do.
        if (!this.isOverSeas && (VDeviceUtils.isPad() || this.forceLargeText)) {
            blankTextSize = this.contextBridge.getResources().getDimensionPixelSize(R.dimen.torviria_pad_blank_text_size_rom13_5);
        }

        if (this.isOverSeas && VDeviceUtils.isPad()) {
            blankTextSize = this.contextBridge.getResources().getDimensionPixelSize(R.dimen.torviria_pad_blank_text_size_rom13_5);
        }

        blankAssistTextSize = blankTextArr.getDimension(16, this.contextBridge.getResources().getDimension(R.dimen.torviria_blank_assist_text_size_rom13_5));
        if (!this.isOverSeas && VDeviceUtils.isPad()) {
            blankAssistTextSize = this.contextBridge.getResources().getDimensionPixelSize(R.dimen.torviria_pad_blank_assist_text_size_rom13_5);
        }

        if (this.isOverSeas && VDeviceUtils.isPad()) {
            blankAssistTextSize = this.contextBridge.getResources().getDimensionPixelSize(R.dimen.torviria_pad_blank_assist_text_size_rom13_5);
        }

        // Precedence for the text top margin is pad, then landscape, then the themed value at
        // index 25.
        boolean isLandMode = VViewUtils.isScreenOrientationLand(this.contextBridge);
        blankTextMarginTop = blankTextArr.getDimension(25, this.contextBridge.getResources().getDimension(R.dimen.torviria_blank_text_margin_top_rom13_5));
        if (VDeviceUtils.isPad()) {
            blankTextMarginTop = this.contextBridge.getResources().getDimensionPixelSize(R.dimen.torviria_pad_blank_text_margin_top_rom13_5);
        } else if (isLandMode) {
            blankTextMarginTop = this.contextBridge.getResources().getDimensionPixelSize(R.dimen.torviria_blank_text_horizontal_margin_top_rom13_5);
        }
        blankTextArr.recycle();
    }

    /**
     * Despite its name it returns nothing: it stores into blankTextMarginTop. Pad beats landscape
     * beats portrait, and the newer-ROM flag overrides all three.
     */
    public void getBlankTextMarginTop() {
        ContextBridge contextConfig = this.contextBridge;
        boolean isLandMode = VViewUtils.isScreenOrientationLand(contextConfig);
        blankTextMarginTop = this.contextBridge.getResources().getDimensionPixelSize(VDeviceUtils.isPad() ? R.dimen.torviria_pad_blank_text_margin_top_rom13_5 : (isLandMode ?
                R.dimen.torviria_blank_text_horizontal_margin_top_rom13_5 : R.dimen.torviria_blank_text_margin_top_rom13_5));
        if (isRomGreaterThanVos6) {
            blankTextMarginTop = contextConfig.getResources().getDimensionPixelSize(R.dimen.torviria_blank_text_margin_top_vos7_0);
        }

    }

    /**
     * Stores into bottomButtonMarginBottom. Only a pad whose own context is an Activity picks one
     * of four dimensions by orientation (2 is landscape) and navigation bar presence; every other
     * case uses the phone dimension.
     */
    public void getBottomButtonMargin() {
        int bottomBarHeight;
        if (VDeviceUtils.isPad() && this.getContext() instanceof Activity) {
            int orientation = this.getContext().getResources().getConfiguration().orientation;
            boolean hasNavigation = VNavigationBarUtils.isNavigationBarShow((Activity) this.getContext());
            if (orientation == 2) {
                bottomBarHeight = hasNavigation ? R.dimen.torviria_pad_blank_bottom_button_marginb_has_navigation_landscape_rom13_5 : R.dimen.torviria_pad_blank_bottom_button_marginb_no_navigation_landscape_rom13_5;
            } else {
                bottomBarHeight = hasNavigation ? R.dimen.torviria_pad_blank_bottom_button_marginb_has_navigation_portrait_rom13_5 : R.dimen.torviria_pad_blank_bottom_button_marginb_no_navigation_portrait_rom13_5;
            }
        } else {
            bottomBarHeight = R.dimen.torviria_blank_bottom_button_marginb_rom13_5;
        }
        bottomButtonMarginBottom = contextBridge.getResources().getDimensionPixelSize(bottomBarHeight);
    }

    /**
     * Sets operationButtonMarginTop by pad, landscape or portrait, and secondButtonMarginTop by
     * style: one dimension for domestic, and two for overseas split by the newer-ROM flag.
     */
    public void getOperationButtonMargin() {
        ContextBridge contextConfig = this.contextBridge;
        boolean isLandMode = VViewUtils.isScreenOrientationLand(contextConfig);
        operationButtonMarginTop = contextConfig.getResources().getDimensionPixelSize(VDeviceUtils.isPad() ? R.dimen.torviria_pad_blank_button_margin_top_rom13_5 : (isLandMode ?
                R.dimen.torviria_blank_button_horizontal_margin_top_rom13_5 : R.dimen.torviria_blank_button_margin_top_rom13_5));
        int secondMarginRes = !isOverSeas ? R.dimen.torviria_blank_second_button_margin_top_os_6_0
                : isRomGreaterThanVos6 ? R.dimen.torviria_blank_second_button_margin_top_vos7_0
                : R.dimen.torviria_blank_second_button_margin_top_vos6_0;
        secondButtonMarginTop = contextConfig.getResources().getDimensionPixelSize(secondMarginRes);
    }

    /**
     * Wraps the given context in the style that matches isOverSeas and the ROM version: three
     * overseas tiers, with a pad variant on the newest, and a single domestic style.
     */
    public final ContextThemeWrapper getBlankThemeContext(Context context) {
        int styleId;
        if (isOverSeas) {
            if (VRomVersionUtils.isGreaterThanVos6_0(context)) {
                styleId = VDeviceUtils.isPad() ? R.style.VBlank_Common_pad_Vos7_0 : R.style.VBlank_Common_Vos7_0;
            } else if (VRomVersionUtils.isGreaterThanVos5_0(context)) {
                styleId = R.style.VBlank_Common_Vos6_0;
            } else {
                styleId = R.style.VBlank_Common_Vos5_0;
            }
        } else {
            styleId = R.style.VBlank_Domestic;
        }

        return new ContextThemeWrapper(context, styleId);
    }

    public Bundle getFreeModeBundle() {
        Bundle bundle = null;
        // Reads the first freeform task info from the system window manager service via reflection.
        try {
            Class globalClass = Class.forName("android.view.WindowManagerGlobal");
            Method serviceMethod = globalClass.getDeclaredMethod("getWindowManagerService", (Class[]) null);
            serviceMethod.setAccessible(true);
            // getWindowManagerService is static, so Method.invoke ignores the receiver passed
            // here.
            Object service = serviceMethod.invoke(globalClass, (Object[]) null);
            Method tasksMethod = service.getClass().getDeclaredMethod("getVivoFreeformTasks", (Class[]) null);
            tasksMethod.setAccessible(true);
            List tasks = (List) tasksMethod.invoke(service, (Object[]) null);
            // Returns null when reflection fails or the task list is empty; otherwise it returns
            // the first element cast to Bundle.
            if (!VCollectionUtils.isEmpty(tasks)) {
                bundle = (Bundle) tasks.get(0);
            }
        } catch (Exception e) {
            VLogUtils.d(TAG, "getFreeModeBundle error");
        }
        return bundle;
    }

    /**
     * Uses the display's real size, which includes system bars, so the result is the whole screen
     * height in pixels; the Rect only restates point.y.
     */
    public int getFullScreenHeight() {
        Display display = ((WindowManager) this.contextBridge.getSystemService("window")).getDefaultDisplay();
        Rect rect = new Rect();
        Point point = new Point();
        display.getRealSize(point);
        rect.set(0, 0, point.x, point.y);
        return rect.height();
    }

    /**
     * Top margin that would put the center block's middle at half the display height. Example:
     * heightPixels 2400, view top 200 in the window, block height 600 gives 1200-200-300 = 700; it
     * goes negative when the view starts low on screen.
     */
    public final int getCenterTopOffset() {
        DisplayMetrics displayMetrics = contextBridge.getResources().getDisplayMetrics();
        int[] viewLocation = new int[2];
        getLocationInWindow(viewLocation);
        int centerTopOffset = displayMetrics.heightPixels / 2 - viewLocation[1] - blankCenter.getHeight() / 2;
        return centerTopOffset;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configurationHelper.onConfigurationChanged(newConfig);
        updateSystemColor();
        if (blankIcon != null) {
            VThemeIconUtils.setSystemColorOS4(blankIcon.bridge, isSystemColorEnabled, blankIcon);
        }

        if (VFeatureUtils.isFeatureOffice6_0()) {
            VViewUtils.setVisibility(iconView, View.VISIBLE);
            // Both branches clear the layout before rebuilding, because layoutCenterButtons only
            // adds views.
            if (centerButtonMode) {
                centerButtonLayout.removeAllViews();
                layoutCenterButtons();
            } else {
                buttonOrientation = 1;
                centerButtonLayout.removeAllViews();
                layoutCenterButtons();
            }
        }
    }

    /**
     * Picture mode holds for design types 256 and 2, or type 4 when designHeight is over half the
     * screen. Example: designHeight 1300 on a 2400 screen gives 0.54, so picture mode applies.
     * Nothing changes unless the mode flips and pageCenterVertical is set.
     */
    public final void updatePictureMode(final ResponsiveState responseState) {
        if (responseState == null) {
            return;
        }

        final int designType = responseState.designType;
        boolean isPictureMode = designType == 256
                || designType == 2
                || (designType == 4 && (float) responseState.designHeight / getFullScreenHeight() > 0.5f);
        if (this.isPictureMode != isPictureMode) {
            this.isPictureMode = isPictureMode;
            if (this.pageCenterVertical) {
                VLogUtils.i(TAG, " updatePictureMode :" + responseState.toString() + "_vblank_6.1.0.3");
                ViewGroup.LayoutParams params = blankCenter.getLayoutParams();
                if (params instanceof RelativeLayout.LayoutParams) {
                    final RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) params;
                    // Both margins start at centerBottom before a centering rule is chosen.
                    relativeLayoutParams.topMargin = relativeLayoutParams.bottomMargin = centerBottom;
                    if (this.isPictureMode) {
                        if (this.isPictureModeSupported) {
                            if (windowInfo != null) {
                                int windowType = windowInfo.designType;
                                if (windowType == 256) {
                                    if (!this.isFirstLayout) {
                                        // A negative offset falls back to CENTER_VERTICAL;
                                        // otherwise the offset becomes the top margin and the
                                        // centering rule is dropped.
                                        int offset = windowType == 256 ? getCenterTopOffset() : 0;
                                        if (offset < 0) {
                                            if (relativeLayoutParams.topMargin != offset) {
                                                relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                                            }
                                        } else {
                                            if (relativeLayoutParams.topMargin != offset) {
                                                relativeLayoutParams.bottomMargin = this.centerBottom;
                                                relativeLayoutParams.topMargin = offset;
                                                relativeLayoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                                                blankCenter.setLayoutParams(relativeLayoutParams);
                                            }
                                        }
                                    }
                                } else {
                                    relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                                }
                            } else {
                                relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                            }
                        } else {
                            relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        }
                    } else {
                        // Leaving picture mode clears the top margin and the centering rule, so
                        // onLayout's manual page centering takes over.
                        relativeLayoutParams.topMargin = 0;
                        relativeLayoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                    }
                    blankCenter.setLayoutParams(relativeLayoutParams);
                }
            }
        }
        this.isFirstLayout = false;
    }

    /**
     * Applies only to the overseas style. The callback picks day, night or default colors; the
     * background is a system-derived neutral or transparent, depending on
     * backgroundFollowSystemColor.
     */
    public final void updateSystemColor() {
        if (this.getContext() != null && isOverSeas) {
            VThemeIconUtils.setSystemColorOS4(getContext(), this.isSystemColorEnabled, new VThemeIconUtils.ISystemColorRom14() {
                @Override
                public void setMyDynamicColor() {
                    int mainTextColor = VThemeIconUtils.getMyDynamicColorByType(contextBridge, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_70);
                    if (blankAssistTextView != null) {
                        blankAssistTextView.setTextColor(mainTextColor);
                    }
                    if (backgroundFollowSystemColor) {
                        setBackgroundColor(VThemeIconUtils.getMyDynamicColorByType(contextBridge, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_99));
                    } else {
                        setBackgroundColor(0);
                    }
                }

                @Override
                public void setMyDynamicColorNightMode() {
                    int mainTextColor = VThemeIconUtils.getMyDynamicColorByType(contextBridge, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_50);
                    if (blankAssistTextView != null) {
                        blankAssistTextView.setTextColor(mainTextColor);
                    }
                    if (backgroundFollowSystemColor) {
                        setBackgroundColor(VResUtils.getColor(contextBridge, R.color.torviria_vblank_background_color_vos5_0));
                    } else {
                        setBackgroundColor(0);
                    }
                }

                @Override
                public void setViewDefaultColor() {
                    if (backgroundFollowSystemColor) {
                        setBackgroundColor(VResUtils.getColor(contextBridge, R.color.torviria_vblank_background_color_vos5_0));
                    } else {
                        setBackgroundColor(0);
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the visible content from the stored fields. It clears old buttons and holders, sets
     * texts, sizes, colors and the accessibility description, creates center buttons, then sets
     * the center block's margins. centerBottom is reset first because the margin step at the end
     * reads it.
     */
    public final void updateContent() {
        centerButtonLayout.removeAllViews();
        bottomButtonLayout.removeAllViews();
        centerButtonLayout.setVisibility(View.GONE);
        bottomButtonLayout.setVisibility(GONE);
        firstCenterButton = null;
        secondCenterButton = null;
        bottomCenterButton = null;
        centerBottom = 0;
        contentDescriptionBuilder.setLength(0);
        if (!TextUtils.isEmpty(blankTextContent)) {
            // Inside a grid-indenting parent the text's start and end margins are cleared so the
            // parent's indent alone sets the inset.
            if (this.getParent() instanceof IndentController) {
                IndentController iStatusInfo = (IndentController) this.getParent();
                if (iStatusInfo.isGridIndent()) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) blankTextView.getLayoutParams();
                    layoutParams.setMarginStart(0);
                    layoutParams.setMarginEnd(0);
                }
            }

            // Sizes are set in pixels; the font-level cap runs after this so it can shrink the
            // size that was just set.
            if (blankTextSizeOverride != -1) {
                blankTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, blankTextSizeOverride);
            } else {
                blankTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, blankTextSize);
            }
            if (maxFontLevel != -1) {
                VFontSizeLimitUtils.resetFontsizeIfneeded(contextBridge, blankTextView, maxFontLevel);
            }
            blankTextView.setText(blankTextContent);
            // Stored so setBlankAssistText can rebuild a description that includes this text.
            accessibilityTexts.put(ACCESSIBILITY_BLANK_TEXT, blankTextContent);
            contentDescriptionBuilder.append(blankTextContent);
            blankTextView.setVisibility(VISIBLE);

            if (this.blankTextColor != -1) {
                blankTextView.setTextColor(this.blankTextColor);
            } else if (!isOverSeas) {
                blankTextView.setTextColor(contextBridge.getResources().getColor(R.color.torviria_vblank_text_color_rom13_5));
            }
            if (!isOverSeas) {
                VViewUtils.setMarginTop(blankTextView, (int) blankTextMarginTop);
            }
        } else {
            blankTextView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(blankAssistTextContent)) {
            if (this.getParent() instanceof IndentController) {
                IndentController iStatusInfo = (IndentController) this.getParent();
                if (iStatusInfo.isGridIndent()) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) blankAssistTextView.getLayoutParams();
                    layoutParams.setMarginStart(0);
                    layoutParams.setMarginEnd(0);
                }
            }
            blankAssistTextView.setText(blankAssistTextContent);
            accessibilityTexts.put(ACCESSIBILITY_BLANK_ASSIST_TEXT, blankAssistTextContent);
            // Joined with a newline. Example: "No results" and "Try again" give "No results\nTry
            // again"; with no main text the description is "\nTry again".
            contentDescriptionBuilder.append('\n').append(blankAssistTextContent);
            if (assistTextSizeOverride != -1) {
                blankAssistTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, assistTextSizeOverride);
            } else {
                blankAssistTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, blankAssistTextSize);
            }
            if (maxFontLevel != -1) {
                VFontSizeLimitUtils.resetFontsizeIfneeded(contextBridge, blankAssistTextView, maxFontLevel);
            }
            if (assistTextColor != -1) {
                blankAssistTextView.setTextColor(assistTextColor);
            } else if (!isOverSeas) {
                blankAssistTextView.setTextColor(contextBridge.getResources().getColor(R.color.torviria_vblank_assist_text_color_rom13_5));
            }
            blankAssistTextView.setVisibility(VISIBLE);
        } else {
            blankAssistTextView.setVisibility(GONE);
        }

        // An empty builder leaves the previous content description in place.
        if (contentDescriptionBuilder.length() > 0) {
            blankIconTextLayout.setContentDescription(contentDescriptionBuilder.toString());
        }

        // Center buttons are built when either button text is non-empty.
        if (!TextUtils.isEmpty(firstButtonText) || !TextUtils.isEmpty(secondButtonText)) {
            layoutCenterButtons();
        } else if (!TextUtils.isEmpty(null) && !isOverSeas) {
            int verticalSpacing = contextBridge.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_min_height_rom13_5);
            centerBottom = contextBridge.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_marginb_rom13_5) + verticalSpacing;
            bottomButtonLayout.setVisibility(View.VISIBLE);
            VViewUtils.setMarginBottom(bottomButtonLayout, bottomButtonMarginBottom);
            VViewUtils.setMarginTop(bottomButtonLayout, bottomButtonMarginTop);
            bottomCenterButton = ButtonHolder.createButton(contextBridge, 4);
            contextBridge.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_corner_rom13_5);
            bottomCenterButton.applyColor(bottomButtonColor, isLargeButton);
            if (bottomCenterButton.button2 != null) {
                bottomCenterButton.button2.setMinHeight(verticalSpacing);
            }
            int bottomMinWidth = contextBridge.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_min_width_rom13_5);
            if (bottomCenterButton.button2 != null) {
                bottomCenterButton.button2.setMinWidth(bottomMinWidth);
            }
            bottomCenterButton.setButtonMaxWidth(contextBridge.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_min_width_rom13_5));
            if (bottomCenterButton.button2 != null) {
                bottomCenterButton.button2.setText(null);
            }
            bottomCenterButton.button.setOnClickListener(bottomButtonClickListener);
            RelativeLayout.LayoutParams lpbutton = new RelativeLayout.LayoutParams(contextBridge.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_min_width_rom13_5), LayoutParams.WRAP_CONTENT);
            lpbutton.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomButtonLayout.addView(bottomCenterButton.button, lpbutton);
        }

        // 修改居中位置
        ViewGroup.LayoutParams blankCenterParams = blankCenter.getLayoutParams();
        // Both margins start at centerBottom. Page-centered mode outside picture mode drops the
        // rule and leaves the top margin to onLayout; otherwise CENTER_VERTICAL with symmetric
        // margins keeps the block centered.
        if (blankCenterParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) blankCenterParams;
            relativeLayoutParams.bottomMargin = (relativeLayoutParams.topMargin = this.centerBottom);
            if (pageCenterVertical && !isPictureMode) {
                relativeLayoutParams.topMargin = 0;

                relativeLayoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                relativeLayoutParams.topMargin = this.centerBottom;
                relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            }
            blankCenter.setLayoutParams(relativeLayoutParams);
        }
        // Binding happens after the views exist, so responsive callbacks triggered by it find
        // texts and buttons in place.
        configurationHelper.bindSubject(this);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!this.initialized) {
            // Has effect only if needSpring was set before the first attach.
            setSpringEffect(Boolean.TRUE);
            VReflectionUtils.setNightMode(this, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                androidx.viewpager2.widget.ViewForceDarkCalls.disallowForceDark(this);
            }

            if (!isOverSeas) {
                if (VDeviceUtils.isPad()) {
                    VTextWeightUtils.setTextWeightRom14(blankTextView, 60);
                    VTextWeightUtils.setTextWeightRom14(blankAssistTextView, 60);
                } else {
                    VTextWeightUtils.setTextWeight60(blankTextView);
                    VTextWeightUtils.setTextWeight60(blankAssistTextView);
                }
            } else {
                // For the overseas style the main text gets weight 500 on ROM 6.0 and later, and
                // pads then set 600 for the main text and 500 for the assist text.
                if (VRomVersionUtils.getMergedRomVersion(contextBridge) >= 6.0f) {
                    VTextWeightUtils.setTextWeightCustom(blankTextView, 500);
                }
                if (VDeviceUtils.isPad()) {
                    VTextWeightUtils.setTextWeightCustom(blankTextView, 600);
                    VTextWeightUtils.setTextWeightCustom(blankAssistTextView, 500);
                }
            }
            loadDimensions();
            updateContent();
            updateSystemColor();
            this.initialized = true;
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        sIconDrawableInitialized = false;
        if (blankIcon != null) {
            boolean isAnimatedIcon = blankIcon.drawable instanceof AnimatedVectorDrawable;
        }
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != VISIBLE) {
            if (blankIcon != null) {
                blankIcon.stopAnimation();
            }
            if (showAnimator != null && showAnimator.isRunning()) {
                showAnimator.cancel();
            }
        }
    }

    public View getIconView() {
        return iconView;
    }

    public TextView getBlankTextView() {
        return blankTextView;
    }

    public TextView getBlankAssistTextView() {
        return blankAssistTextView;
    }

    /**
     * Returns null until layoutCenterButtons has created the first button.
     */
    public View getFirstCenterButtonView() {
        if (firstCenterButton != null) {
            VButton button = firstCenterButton.button;
            if (button != null) {
                return button;
            }
        }
        return null;
    }

    public View getSecondCenterButtonView() {
        if (secondCenterButton != null) {
            VButton button = secondCenterButton.button;
            if (button != null) {
                return button;
            }
        }
        return null;
    }

    public View getBottomButtonView() {
        if (bottomCenterButton != null) {
            VButton button = bottomCenterButton.button;
            if (button != null) {
                return button;
            }
        }
        return null;
    }

    /**
     * The icon setters only store values; they take effect the next time startShowAnimation builds
     * the icon.
     */
    public void setLottieParams(List<ColorGroup> lottieParams) {
        this.lottieParams = lottieParams;
    }

    public void setLottieKeyPaths(List<String[]> lottieKeyPaths) {
        this.lottieKeyPaths = lottieKeyPaths;
    }

    public void setLottieKeyPathMap(HashMap<String[], Integer> keyPathMap) {
        this.lottieKeyPathMap = keyPathMap;
    }

    public void setSvgPaths(List<String> svgPaths) {
        this.svgPaths = svgPaths;
    }

    public void setSvgPathMap(HashMap<String, Integer> svgPathColorMap) {
        this.svgPathMap = svgPathColorMap;
    }

    public View getBlankCenterLayout() {
        return blankCenter;
    }

    /**
     * Rebuilds the description as a space, the stored main text, a newline and the assist text.
     * Example: "No files" and "Tap to add" give " No files\nTap to add". Empty input only hides
     * the view and leaves the description and map unchanged.
     */
    public void setBlankAssistText(CharSequence assistText) {
        blankAssistTextContent = assistText;
        if (!TextUtils.isEmpty(assistText)) {
            blankAssistTextView.setText(blankAssistTextContent);
            blankAssistTextView.setVisibility(View.VISIBLE);
            contentDescriptionBuilder.setLength(0);
            contentDescriptionBuilder.append(accessibilityTexts.get(ACCESSIBILITY_BLANK_TEXT) != null ? " " + accessibilityTexts.get(ACCESSIBILITY_BLANK_TEXT) : "");
            contentDescriptionBuilder.append("\n");
            contentDescriptionBuilder.append(assistText);
            accessibilityTexts.put(ACCESSIBILITY_BLANK_ASSIST_TEXT, assistText);
            if (blankIconTextLayout != null && contentDescriptionBuilder.length() > 0) {
                blankIconTextLayout.setContentDescription(contentDescriptionBuilder.toString());
            }
        } else {
            blankAssistTextView.setVisibility(View.GONE);
        }
    }

    /**
     * The description joins text and stored assist text with a space, not a newline. A null text
     * adds nothing to it. Visibility is not changed here.
     */
    public void setBlankText(CharSequence text) {
        blankTextContent = text;
        blankTextView.setText(text);
        // The text view is hidden for null or empty text and shown otherwise.
        blankTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        contentDescriptionBuilder.setLength(0);
        if (text != null) {
            contentDescriptionBuilder.append(text);
        }
        // The stored assist text is appended after a space. Example: "No files" with "Tap to add"
        // gives "No files Tap to add".
        contentDescriptionBuilder.append(accessibilityTexts.get(ACCESSIBILITY_BLANK_ASSIST_TEXT) != null ? " " + accessibilityTexts.get(ACCESSIBILITY_BLANK_ASSIST_TEXT) : "");
        accessibilityTexts.put(ACCESSIBILITY_BLANK_TEXT, text);
        if (blankIconTextLayout != null && contentDescriptionBuilder.length() > 0) {
            blankIconTextLayout.setContentDescription(contentDescriptionBuilder.toString());
        }
    }

    /**
     * Only read by startShowAnimation, where it lets a new show start during a running one.
     */
    public void setForceShow(boolean show) {
        if (forceShow != show) {
            forceShow = show;
        }

    }

    public void setNeedDismissAnim(boolean needDismissAnim) {
        this.needDismissAnim = needDismissAnim;
    }

    public void setNeedSpring(boolean needSpring) {
        this.needSpring = needSpring;
    }

    /**
     * Same as setNeedSpring; it affects onTouchEvent immediately, but the spring effect only at
     * first attach.
     */
    public void setNestedScrollEnable(boolean enable) {
        this.setNeedSpring(enable);
    }

    /**
     * Looks up a method named setSpringEffect with a primitive boolean parameter, which is a
     * different signature from this Boolean overload, and invokes it through VReflectionUtils only
     * when needSpring is set.
     */
    public void setSpringEffect(Boolean enable) {
        if (!this.needSpring) {
            return;
        }
        VReflectionUtils.invokeMethod(this, "setSpringEffect", new Class[]{boolean.class}, new Object[]{enable});
    }

    public void setRootViewOnClickListener(View.OnClickListener onClickListener) {
        if (this.blankRootView != null) {
            this.blankRootView.setOnClickListener(onClickListener);
        }

    }

    /**
     * Stored for buttons created later by updateContent and also applied at once to an existing
     * bottom button.
     */
    public void setBottomButtonClickListener(View.OnClickListener onClickListener) {
        this.bottomButtonClickListener = onClickListener;
        if (this.bottomCenterButton != null && this.bottomCenterButton.button != null) {
            this.bottomCenterButton.button.setOnClickListener(onClickListener);
        }

    }

    public void setNeedSpringByNSL(boolean needSpringByNSL) {
        this.needSpringByNSL = needSpringByNSL;
    }

    public void setUseDefaultButtonColor(boolean useDefaultButtonColor) {
        this.useDefaultButtonColor = useDefaultButtonColor;
    }

    public void setMaxFontLevel(int maxFontLevel) {
        this.maxFontLevel = maxFontLevel;
    }

    /**
     * Zeroes the alpha of texts and buttons without changing visibility or layout; the icon keeps
     * its alpha.
     */
    public final void hideContent() {
        this.blankTextView.setAlpha(0.0F);
        this.blankAssistTextView.setAlpha(0.0F);
        if (this.firstCenterButton != null) {
            this.firstCenterButton.button.setAlpha(0.0F);
        }

        if (this.secondCenterButton != null) {
            this.secondCenterButton.button.setAlpha(0.0F);
        }

        if (this.bottomCenterButton != null) {
            this.bottomCenterButton.button.setAlpha(0.0F);
        }

    }

    public void setBlankViewListener(BlankViewListener blankViewListener) {
    }

    public interface BlankViewListener {
    }

    public void setPageCenterVertical(boolean pageCenterVertical) {
        this.pageCenterVertical = pageCenterVertical;
    }

    public enum LayoutMode {
        HORIZONTAL,

        VERTICAL
    }

    /**
     * Reapplies colors at once, but only the overseas path in updateSystemColor reads the flag.
     */
    public void setBackgroundFollowSystemColor(boolean isFollowSystemColor) {
        this.backgroundFollowSystemColor = isFollowSystemColor;
        updateSystemColor();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if (!this.needSpring && !this.needSpringByNSL) {

            View childView = this.getChildAt(0);
            if (childView == null) {
                return false;
            }
            int childV = childView.getHeight();
            int viewHeight = getHeight();
            if (viewHeight >= childV + getPaddingTop() + getPaddingBottom()) {
                return false;
            }
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed && VFeatureUtils.isFeatureOffice6_0()) {
            // Under the feature check, a change in bounds queues a BlankLayoutRunnable to run
            // after this pass.
            this.post(new BlankLayoutRunnable(this));
        }
        StringBuilder layoutLog = new StringBuilder("onLayout-mPageCenterVertical:").append(this.pageCenterVertical).append(" centerBottom is ");
        SearchItemTextHelpers.appendAndLog(this.centerBottom, TAG, layoutLog);
        if (this.pageCenterVertical && !this.isPictureMode) {
            // Center the content on the screen when this view spans the screen's vertical center.
            int contentHeight = this.blankCenter.getHeight();
            int layoutHeight = b - t;
            // Height left for the block after the bottom reserve and top space; for example 1800 -
            // 200 - 0 = 1600.
            int canUseHeight = layoutHeight - this.centerBottom - this.topSpace;
            if (canUseHeight > contentHeight) {
                int windowCenter = this.getFullScreenHeight() / 2;
                int[] layoutLocation = {0, 0};
                this.getLocationOnScreen(layoutLocation);
                // A negative screen position leaves the params as they are.
                if (layoutLocation[1] < 0) {
                    StringBuilder locationLog = new StringBuilder("onLayout layoutLocation[1] is ");
                    SearchItemTextHelpers.appendAndLog(layoutLocation[1], TAG, locationLog);
                    return;
                }

                // Applies when the view spans the screen's middle. Example: screen 2400 gives
                // center 1200; view top 300, height 1800, block 600, no reserve, so
                // centerMarginTop = 1200-300-300 = 600. Since 600 < 1800-600, the block's middle
                // lands at screen y 1200.
                if (layoutLocation[1] < windowCenter && layoutLocation[1] + layoutHeight > windowCenter) {
                    int[] contentLocation = {0, 0};
                    this.blankCenter.getLocationOnScreen(contentLocation);
                    int delta = contentHeight / 2;
                    int pageCenterY = windowCenter - delta;
                    int centerMarginTop = windowCenter - layoutLocation[1] - delta;
                    if (VLogUtils.sIsDebugOn) {
                        StringBuilder debugLog = TextBuildersStartListener.builderOf5(windowCenter, layoutHeight, "windowCenter : ", " layoutHeight : ", " contentHeight : ");
                        debugLog.append(contentHeight);
                        debugLog.append(" layoutScreenY : ");
                        debugLog.append(layoutLocation[1]);
                        debugLog.append(" | contentScreenY : ");
                        androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.appendFour(debugLog, contentLocation[1], " pageCenterY : ", pageCenterY, " centerMarginTop : ");
                        VLogUtils.d(TAG, debugLog.append(centerMarginTop).append("_vblank_6.1.0.3").toString());
                    }

                    int verticalSpacing;
                    if (centerMarginTop > 0 && centerMarginTop < canUseHeight - contentHeight) {

                        ViewGroup.LayoutParams params = this.blankCenter.getLayoutParams();
                        if (params instanceof RelativeLayout.LayoutParams) {
                            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) params;
                            verticalSpacing = centerMarginTop + this.topSpace;
                            if (relativeLayoutParams.topMargin != verticalSpacing) {
                                relativeLayoutParams.bottomMargin = this.centerBottom;
                                relativeLayoutParams.topMargin = verticalSpacing;
                                relativeLayoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                                this.blankCenter.setLayoutParams(relativeLayoutParams);
                            }

                        }
                    } else {
                        ViewGroup.LayoutParams params = this.blankCenter.getLayoutParams();
                        if (params instanceof RelativeLayout.LayoutParams) {
                            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) params;
                            // Falls back to centering within the view. Example: layout 1800, block
                            // 600 gives free space 1200; half is 600. With centerBottom 0 the top
                            // is 600, and with centerBottom 700 it is 1200-700 = 500.
                            int freeHeight = layoutHeight - contentHeight;
                            if (freeHeight / 2 <= this.centerBottom) {
                                freeHeight -= this.centerBottom;
                            } else {
                                freeHeight /= 2;
                            }

                            verticalSpacing = freeHeight + this.topSpace;
                            if (relativeLayoutParams.topMargin != verticalSpacing) {
                                relativeLayoutParams.bottomMargin = this.centerBottom;
                                relativeLayoutParams.topMargin = verticalSpacing;
                                relativeLayoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                                this.blankCenter.setLayoutParams(relativeLayoutParams);
                            }

                        }
                    }
                } else {
                    // The view does not span the screen center, so the block is centered inside
                    // the view with the same free-space rule.
                    ViewGroup.LayoutParams params = this.blankCenter.getLayoutParams();
                    if (params instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) params;
                        int freeHeight = layoutHeight - contentHeight;
                        if (freeHeight / 2 <= this.centerBottom) {
                            freeHeight -= this.centerBottom;
                        } else {
                            freeHeight /= 2;
                        }

                        int centerTopMargin = freeHeight + this.topSpace;
                        if (relativeLayoutParams.topMargin != centerTopMargin) {
                            relativeLayoutParams.bottomMargin = this.centerBottom;
                            relativeLayoutParams.topMargin = centerTopMargin;
                            relativeLayoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                            this.blankCenter.setLayoutParams(relativeLayoutParams);
                        }

                    }
                }
            } else {
                // Not enough room for the block, so it is pinned at topSpace.
                ViewGroup.LayoutParams params = this.blankCenter.getLayoutParams();
                if (params instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) params;
                    if (relativeLayoutParams.topMargin != this.topSpace) {
                        relativeLayoutParams.bottomMargin = this.centerBottom;
                        relativeLayoutParams.topMargin = this.topSpace;
                        relativeLayoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                        this.blankCenter.setLayoutParams(relativeLayoutParams);
                    }

                }
            }
        } else if (this.centerBottom > 0) {
            // Example: layout 2000, topSpace 0, block 800 gives centerTop 1200. With centerBottom
            // 300, 1200 >= 600, so CENTER_VERTICAL is used with top margin -1; otherwise the top
            // is topSpace plus max(centerTop - centerBottom, 0).
            int contentHeight = this.blankCenter.getHeight();
            int layoutHeight = b - t;
            int topSpace = layoutHeight - this.topSpace;
            int centerTop = topSpace - contentHeight;
            if (centerTop >= 2 * this.centerBottom) {
                ViewGroup.LayoutParams params = this.blankCenter.getLayoutParams();
                if (params instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) params;
                    if (relativeLayoutParams.topMargin != -1) {
                        relativeLayoutParams.bottomMargin = this.centerBottom;
                        relativeLayoutParams.topMargin = -1;
                        relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        this.blankCenter.setLayoutParams(relativeLayoutParams);
                    }
                }
            } else {
                ViewGroup.LayoutParams params = this.blankCenter.getLayoutParams();
                if (params instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) params;
                    int bottomSpace = this.topSpace + Math.max(centerTop - this.centerBottom, 0);
                    if (relativeLayoutParams.topMargin != bottomSpace) {
                        relativeLayoutParams.bottomMargin = this.centerBottom;
                        relativeLayoutParams.topMargin = bottomSpace;
                        relativeLayoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                        this.blankCenter.setLayoutParams(relativeLayoutParams);
                    }

                }
            }
        } else {
            // Picture mode on design type 256 places the block's middle at the screen's vertical
            // center, shifted by topSpace.
            if (this.isPictureMode && this.isPictureModeSupported) {
                if (windowInfo != null && windowInfo.designType == 256) {
                    int pageCenterTopMargin = getCenterTopOffset() + topSpace;
                    ViewGroup.LayoutParams params = this.blankCenter.getLayoutParams();
                    if (params instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) params;
                        if (relativeLayoutParams.topMargin != pageCenterTopMargin) {
                            relativeLayoutParams.bottomMargin = this.centerBottom;
                            relativeLayoutParams.topMargin = pageCenterTopMargin;
                            relativeLayoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                            this.blankCenter.setLayoutParams(relativeLayoutParams);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the icon if needed, resets content to transparent and hidden, then starts the
     * fade-in. A call during a running show is ignored unless forceShow is set.
     */
    public final void startShowAnimation() {
        if (!isAnimating || forceShow) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "initIconDrawable-mInitIconDrawable:" + sIconDrawableInitialized + ",mBlankIconResource:" + blankIconResource + ",mIconLottieJson:" + iconLottieJson);
            }
            if (!sIconDrawableInitialized || blankIcon == null) {
                SvgColorHelper tmpColorLovin;

                // No resource and no asset name give an empty helper. An asset ending in ".json"
                // gives a Lottie helper whose composition arrives later through
                // LottieCompositionSetter. A positive resource gives a mutated drawable, so
                // recoloring does not change other users of the same drawable.
                if (blankIconResource == 0 && TextUtils.isEmpty(iconLottieJson)) {
                    tmpColorLovin = new SvgColorHelper(null, null);
                } else {
                    if (!TextUtils.isEmpty(iconLottieJson) && iconLottieJson.endsWith(".json")) {
                        tmpColorLovin = new LottieColorHelper(null, null);
                        tmpColorLovin.bridge = contextBridge;
                        LottieDrawable lottieDrawable = new LottieDrawable();
                        LottieCompositionFactory.fromAsset(contextBridge, iconLottieJson);
                        LottieCompositionSetter compositionSetter = new LottieCompositionSetter(lottieDrawable);
                        LottieCompositionFactory.fromAsset(contextBridge, iconLottieJson).addListener(compositionSetter);
                        tmpColorLovin.drawable = lottieDrawable;
                    } else if (blankIconResource > 0) {
                        Drawable tmpPresetDrawable = this.contextBridge.getDrawable(blankIconResource).mutate();
                        tmpColorLovin = new SvgColorHelper(contextBridge, tmpPresetDrawable);
                    } else {
                        tmpColorLovin = new SvgColorHelper(contextBridge, null);
                    }
                }
                blankIcon = tmpColorLovin;
                // Stored path and color settings are copied onto the new helper; svgPathMap also
                // recolors a vector or animated vector drawable immediately.
                if (svgPaths != null) {
                    blankIcon.pathNames = svgPaths;
                }

                if (svgPathMap != null) {
                    blankIcon.nameColorMap = svgPathMap;
                    Drawable iconDrawable = blankIcon.drawable;
                    if (iconDrawable instanceof AnimatedVectorDrawable) {
                        VSvgColorUtils.getAnimVectorDrawableAfterFillColorByPathName(iconDrawable, svgPathMap);
                    } else if (iconDrawable instanceof VectorDrawable) {
                        VSvgColorUtils.getVectorDrawableAfterFillColor(iconDrawable, svgPathMap);
                    }
                }

                if (lottieKeyPathMap != null) {
                    blankIcon.setColorMap(lottieKeyPathMap);
                }

                if (lottieKeyPaths != null) {
                    blankIcon.pathGroups = lottieKeyPaths;
                }

                if (lottieParams != null) {
                    blankIcon.setColorGroups(lottieParams);
                }

                if (blankIcon != null) {
                    VThemeIconUtils.setSystemColorOS4(blankIcon.bridge, isSystemColorEnabled, blankIcon);
                }
                Drawable tmpDrawable = blankIcon.drawable;
                iconView.setImageDrawable(tmpDrawable);
                // Set only after the drawable is attached to iconView, so later calls skip
                // rebuilding while this instance still has its helper.
                sIconDrawableInitialized = true;
            }
            hideContent();
            // Going GONE here fires onVisibilityChanged, which stops the icon animation. That is
            // why the icon's startAnimation comes after this call and not before.
            if (getVisibility() == View.VISIBLE) {
                setVisibility(View.GONE);
            }
            // Returns the page to its top so each show begins from the same position.
            scrollTo(0, 0);
            if (blankIcon != null) {
                boolean isAnimatedIcon = blankIcon.drawable instanceof AnimatedVectorDrawable;
                blankIcon.startAnimation();
            }
            showAnimator.start();
        }
    }

    /**
     * Outside page-centered mode the value becomes this view's own top margin; in that mode it is
     * only stored and added to the margins onLayout computes.
     */
    public void setTopSpace(int topSpace) {
        if (!this.pageCenterVertical) {
            VViewUtils.setMarginTop(this, topSpace);
        }
        this.topSpace = topSpace;
    }

}
