/*
 * Renders a toolbar edit button that shows either text or an image drawable and cross-fades
 * between them. setTextByAnim and setImageDrawableByAnim install alpha listeners into one lazily
 * built ButtonAnimator; these fade the outgoing content and bring in the new one through
 * applyTextAlpha and applyImageAlpha. The image is drawn by hand in onDraw. Its bounds and matrix
 * come from updateImageBounds, which runs only after setFrame has marked the view laid out.
 * Attach, detach and visibility callbacks feed updateVisibleState, which shows, hides, starts and
 * stops animatable images. Theme callbacks recolour the text, the cached background drawables for
 * button modes 2 and 3, and two named paths of an animated vector image.
 */
package com.torviria.widget.toolbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.RemotableViewMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmerel.account.R;

import drawable.ButtonBackgroundDrawable;

import styleable.VToolbarStyleable;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VSvgColorUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

import java.util.HashMap;

/** 编辑模式下编辑文本按钮 */
public final class VEditLayoutButton extends TextView implements VThemeIconUtils.ISystemColorRom14{
    /**
     * Cubic-bezier ease curve with control points (0.25, 0.1) and (0.25, 1). initAnimators uses it
     * for all four text and drawable fades.
     */
    public static final android.view.animation.PathInterpolator DEFAULT_INTERPOLATOR = new android.view.animation.PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
    /**
     * Path name that updateSvgColors maps to circleColor when recolouring an animated vector
     * drawable.
     */
    public final String circlePathName = "_R_G_L_1_G_D_0_P_0";
    /**
     * Path name that updateSvgColors maps to pointColor.
     */
    public final String pointPathName = "_R_G_L_0_G_L_0_G_D_0_P_0";
    /**
     * Full text colours, refreshed by both setTextColor overrides. applyTextAlpha reads them as
     * the base for faded colours and restores them when a fade ends.
     */
    public ColorStateList textColors;
    /**
     * Built on the first setButtonViewUIMode call that changes the mode, then shared by both
     * background drawables and by setViewDefaultColor.
     */
    public ColorStateList editColors;
    /**
     * Colour chosen in the constructor. setViewDefaultColor and setSystemColorRom13AndLess copy it
     * back into circleColor.
     */
    public int defaultCircleColor;
    public int defaultPointColor;
    /**
     * Current colours applied to the vector paths, replaced by the rom14 theme callbacks.
     */
    public int circleColor;
    public int pointColor;
    /**
     * Background drawables are cached per mode, so switching modes back and forth reuses the same
     * instances.
     */
    public ButtonBackgroundDrawable modeTwoDrawable;
    public ButtonBackgroundDrawable modeThreeDrawable;
    public Drawable imageDrawable;
    /**
     * Cached image size from getDrawableSize, or -1 for both when there is no image.
     * invalidateDrawable compares against it to detect size changes.
     */
    public int imageWidth, imageHeight;
    /**
     * Alpha the image had before setImageDrawableByAnim zeroed it. setDrawableAlpha scales fades
     * against it and restores it when the image is removed.
     */
    public int drawableAlpha = 255;
    /**
     * Values above 0 override the drawable's intrinsic size in getDrawableSize; 0 or less falls
     * back to the intrinsic size.
     */
    public int customImageWidth = 0;
    public int customImageHeight = 0;
    /**
     * Matrix concatenated in onDraw; null means the image is drawn at its bounds without a
     * transform.
     */
    public Matrix imageMatrix;
    /**
     * True when the app targets an SDK below 24. It changes how setVisible is applied to the
     * image.
     */
    public boolean targetBelowN = false;
    /**
     * Set on the first setFrame. updateImageBounds does nothing before then, because the view
     * width and height are not yet known.
     */
    public boolean laidOut = false;
    public final RectF srcRect = new RectF();
    public final RectF dstRect = new RectF();

    /**
     * A compatible ScaleType with ImageView.ScaleType.
     */
    public enum ScaleType {
        /**
         * Scale using the image matrix when drawing. See {@link ImageView#setImageMatrix(Matrix)}.
         */
        MATRIX(0),
        /**
         * Scale the image using {@link Matrix.ScaleToFit#FILL}.
         */
        FIT_XY(MATRIX.nativeInt + 1),
        /**
         * Scale the image using {@link Matrix.ScaleToFit#START}.
         */
        FIT_START(FIT_XY.nativeInt + 1),
        /**
         * Scale the image using {@link Matrix.ScaleToFit#START} and without scaling up or down.
         */
        FIT_START_CENTER_NOSCALE(FIT_START.nativeInt + 1),
        /**
         * Scale the image using {@link Matrix.ScaleToFit#CENTER}.
         */
        FIT_CENTER(FIT_START_CENTER_NOSCALE.nativeInt + 1),
        /**
         * Scale the image using {@link Matrix.ScaleToFit#END}.
         */
        FIT_END(FIT_CENTER.nativeInt + 1),
        /**
         * Scale the image using {@link Matrix.ScaleToFit#END} and without scaling up or down.
         *
         */
        FIT_END_CENTER_NOSCALE(FIT_END.nativeInt + 1),
        /**
         * Center the image in the view, but perform no scaling.
         */
        CENTER_NOSCALE(FIT_END_CENTER_NOSCALE.nativeInt + 1),
        /**
         * Scale the image uniformly (maintain the image's aspect ratio) so that both dimensions (width and height) of the image will be equal to *or larger than* the corresponding dimension of the view (minus padding). The image is then centered in the view.
         */
        CENTER_CROP(CENTER_NOSCALE.nativeInt + 1),
        /**
         * Scale the image uniformly (maintain the image's aspect ratio) so that both dimensions (width and height) of the image will be equal to *or less than* the corresponding dimension of the view (minus padding). The image is then centered in the view.
         */
        CENTER_INSIDE(CENTER_CROP.nativeInt + 1);

        /**
         * Each constant's value is the previous one's plus one, running from 0 for MATRIX to 9 for
         * CENTER_INSIDE.
         */
        final int nativeInt;
        ScaleType(int value){
            nativeInt = value;
        }
    }

    /**
     * Defaults to FIT_CENTER in the constructor. setScaleType rejects null.
     */
    public ScaleType scaleType;
    /**
     * Once either flag is true, every later image passed to setImageDrawableOnly is mutated and
     * tinted.
     */
    public boolean mutated = false;
    public boolean tinted = false;
    /**
     * Reusable matrix for every scaled case in updateImageBounds. With MATRIX scale type it is
     * used as given unless it is the identity.
     */
    public Matrix scaleMatrix;

    /**
     * Width and height setters relayout and redraw only on a real change. The new size takes
     * effect when the next image is set or when invalidateDrawable sees a size difference.
     */
    public void setImageDrawableHeight(int height) {
        if (customImageHeight != height){
            customImageHeight = height;
            requestLayout();
            invalidate();
        }
    }

    public void setImageDrawableWidth(int width) {
        if (customImageWidth != width){
            customImageWidth = width;
            requestLayout();
            invalidate();
        }
    }

    public void setScaleType(ScaleType scaleType) {
        if (scaleType == null) {
            throw new NullPointerException();
        }
        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;
            requestLayout();
            invalidate();
        }
    }

    /**
     * Starts a cross-fade from the current text to the image. The drawable is recoloured, its
     * alpha is saved and zeroed, and it is installed with setImageDrawableOnly so the text stays
     * visible during the fade. A null drawable skips the animation and simply clears the image.
     */
    public void setImageDrawableByAnim(Drawable drawable) {
        if (drawable == null){
            setImageDrawable(null);
            return;
        }
        updateSvgColors(drawable);
        drawableAlpha = drawable.getAlpha();
        drawable.setAlpha(0);
        setImageDrawableOnly(drawable);
        if (this.showListener == null) {
            // Fades the text. It starts at full alpha and follows the animated alpha value. At the
            // end, -1 clears the text and restores its colours.
            this.showListener = new ButtonAnimator.AnimatorListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue("alpha");
                    applyTextAlpha(VEditLayoutButton.this, value);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    applyTextAlpha(VEditLayoutButton.this, 1);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    applyTextAlpha(VEditLayoutButton.this, -1);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationPause(Animator animation) {

                }

                @Override
                public void onAnimationResume(Animator animation) {

                }
            };
        }
        if (this.hideListener == null){
            // Fades the image in. Alpha 0 at start also starts an animatable image; alpha 1 at the
            // end leaves it at its saved alpha.
            this.hideListener = new ButtonAnimator.AnimatorListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue("alpha");
                    applyImageAlpha(VEditLayoutButton.this, value);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    applyImageAlpha(VEditLayoutButton.this, 0);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    applyImageAlpha(VEditLayoutButton.this, 1);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationPause(Animator animation) {

                }

                @Override
                public void onAnimationResume(Animator animation) {

                }
            };
        }
        // The listeners are built once but reassigned into the shared config on every call, so
        // image mode always uses this pair.
        this.initAnimators();
        ButtonAnimator.AnimatorConfig config = this.animator.config;
        config.imageModeTextListener = showListener;
        config.imageModeDrawableListener = hideListener;
        this.animator.showImage(true);
    }

    /**
     * Resolves path colours, padding, text colours and the text weight from the toolbar and styled
     * attributes. The toolbar must be non-null, since darkToolbar and getRomVersion are read from
     * it at once.
     */
    public VEditLayoutButton(Context context, VToolbar mToolbar) {
        super(context,null, R.attr.vToolBarEditButtonStyle, 0);
        this.appContext = context;
        this.darkToolbar = mToolbar.darkToolbar;
        this.toolbar = mToolbar;
        this.toolbar.getRomVersion();
        // Keeps only the night-mode bits, so onConfigurationChanged reacts just to day and night
        // switches.
        this.uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        float romVersion = this.toolbar.getRomVersion();
        int uiModeInt = this.toolbar.getMaterialUIMode();
        // get circleColor、pointColor
        int[] circleColorPointColorResInt = new int[2];
        // Toolbar UI mode values 0, 2, -1 and 1 each pick a pair of colour resources, with the
        // rom14_0 or rom15_0 variant chosen by isRomLessThanOS5_0. Any other value leaves both
        // entries at 0 before the identifier lookup.
        if (uiModeInt == 0) {
            circleColorPointColorResInt[0] = VRomVersionUtils.isRomLessThanOS5_0(romVersion) ? R.color.torviria_vtoolbar_circle_color_black_style_rom14_0 : R.color.torviria_vtoolbar_circle_color_black_style_rom15_0;
            circleColorPointColorResInt[1] = VRomVersionUtils.isRomLessThanOS5_0(romVersion) ? R.color.torviria_vtoolbar_point_color_black_style_rom14_0 : R.color.torviria_vtoolbar_point_color_black_style_rom15_0;
        } else if (uiModeInt == 2) {
            // get color in no night mode
            circleColorPointColorResInt[0] = VRomVersionUtils.isRomLessThanOS5_0(romVersion) ? R.color.torviria_vtoolbar_circle_color_black_style_nonight_rom14_0 : R.color.torviria_vtoolbar_circle_color_black_style_nonight_rom15_0;
            circleColorPointColorResInt[1] = VRomVersionUtils.isRomLessThanOS5_0(romVersion) ? R.color.torviria_vtoolbar_point_color_black_style_nonight_rom14_0 : R.color.torviria_vtoolbar_point_color_black_style_nonight_rom15_0;
        } else if (uiModeInt == -1) {
            circleColorPointColorResInt[0] = VRomVersionUtils.isRomLessThanOS5_0(romVersion) ? R.color.torviria_vtoolbar_circle_color_white_style_rom14_0 : R.color.torviria_vtoolbar_circle_color_white_style_rom15_0;
            circleColorPointColorResInt[1] = VRomVersionUtils.isRomLessThanOS5_0(romVersion) ? R.color.torviria_vtoolbar_point_color_white_style_rom14_0 : R.color.torviria_vtoolbar_point_color_white_style_rom15_0;
        } else if (uiModeInt == 1) {
            // get color in no night mode
            circleColorPointColorResInt[0] = VRomVersionUtils.isRomLessThanOS5_0(romVersion) ? R.color.torviria_vtoolbar_circle_color_white_style_nonight_rom14_0 : R.color.torviria_vtoolbar_circle_color_white_style_nonight_rom15_0;
            circleColorPointColorResInt[1] = VRomVersionUtils.isRomLessThanOS5_0(romVersion) ? R.color.torviria_vtoolbar_point_color_white_style_nonight_rom14_0 : R.color.torviria_vtoolbar_point_color_white_style_nonight_rom15_0;
        }
        // get identifier by themeuitils
        int circleColorRes = VGlobalThemeUtils.getGlobalIdentifier(context, circleColorPointColorResInt[0], darkToolbar, "torviria_progressbar_circle_color_rom14_0", "color", context.getPackageName());
        int pointColorRes = VGlobalThemeUtils.getGlobalIdentifier(context, circleColorPointColorResInt[1], darkToolbar, "torviria_progressbar_point_color_rom14_0", "color", context.getPackageName());
        // get dark toolbar change circle color
        if (darkToolbar) {
            defaultCircleColor = VResUtils.getColor(context, circleColorRes);
            circleColor = defaultCircleColor;
            defaultPointColor = VResUtils.getColor(context, pointColorRes);
            pointColor = defaultPointColor;
        } else {
            defaultCircleColor = VThemeIconUtils.getThemeColor(context, "torviria.progressbar.loading_circle_color", VResUtils.getColor(context, circleColorRes));
            circleColor = defaultCircleColor;
            defaultPointColor = VThemeIconUtils.getThemeColor(context, "torviria.progressbar.loading_point_color", VResUtils.getColor(context, pointColorRes));
            pointColor = defaultPointColor;
        }

        // Index 2 of the styleable supplies the text colour resource and index 0 the horizontal
        // padding dimension; each has a default resource.
        final TypedArray vToolBarArray = context.obtainStyledAttributes(null, VToolbarStyleable.EDIT_BUTTON, R.attr.vToolBarEditButtonStyle, 0);
        textColorResId = vToolBarArray.getResourceId(2, R.color.torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5);
        int mPaddingInt = VResUtils.getDimensionPixelSize(context, vToolBarArray.getResourceId(0, R.dimen.torviria_vtoolbar_edit_start_padding_rom13_5));
        // Content padding is horizontal only, the same value at start and end.
        contentPadding.set(mPaddingInt,0,mPaddingInt,0);
        int uiModeBgPaddingStartEnd = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_padding_startend_rom14_0);
        int uiModeBgPaddingTop = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_padding_top_rom14_0);
        int uiModeBgPaddingBottom = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_padding_bottom_rom14_0);
        // -padding[left, top, right, bottom]才是背景的padding
        backgroundPadding.set(-uiModeBgPaddingStartEnd, -uiModeBgPaddingTop, uiModeBgPaddingStartEnd, uiModeBgPaddingBottom);
        vToolBarArray.recycle();

        scaleMatrix = new Matrix();
        scaleType = ScaleType.FIT_CENTER;
        // API level 24 is Android N.
        targetBelowN = getContext().getApplicationInfo().targetSdkVersion < 24;

        // A resolved colour of 0 falls back to the theme's edit-button colour, whose own default
        // is the theme main colour.
        int textColor = darkToolbar ? VResUtils.getColor(context, VGlobalThemeUtils.getGlobalIdentifier(context, -1, true , "title_btn_text_defualt_normal_light")) : 0;
        themeTextColors = VViewUtils.generateStateListColorsByColor(textColor == 0 ? VThemeIconUtils.getThemeColor(context, "torviria.toolbar.edit_button_text_color", VThemeIconUtils.getThemeMainColor(context)) : textColor );
        VViewUtils.setTextColor(this, themeTextColors);
        setGravity(Gravity.CENTER);
        VTextWeightUtils.setTextWeight75(this);
        VViewUtils.setClickAnimByTouchListener(this);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "5.1.0.2");
    }

    /**
     * Negative values end a fade-out: they clear the text and restore the stored colours. Values
     * of 1 or more restore full colours, and anything between scales the default colour's alpha.
     * For example, 0.5 applied to opaque black gives about half alpha. The background alpha is set
     * from the same value in every case.
     */
    public static void applyTextAlpha(VEditLayoutButton view, float value) {
        int color = view.textColors.getDefaultColor();
        if (value < 0) {
            view.setText(null);
            view.superSetTextColor(view.textColors);
        } else if (value >= 1) {
            view.superSetTextColor(view.textColors);
        } else {
            view.superSetTextColor(VViewUtils.colorPlusAlpha(color, value));
        }
        Drawable drawable = view.getBackground();
        VViewUtils.setDrawableAlpha(drawable, value);
    }

    public static void applyImageAlpha(VEditLayoutButton view, float value) {
        view.setDrawableAlpha(value);
    }

    /**
     * Example: at value 0.5 with a saved alpha of 255, the image alpha becomes 127.
     */
    private void setDrawableAlpha(float value) {
        Drawable drawable = imageDrawable;
        if (drawable == null) return;
        // A negative value removes the image, then restores its saved alpha on the detached
        // drawable.
        if (value < 0) {
            // resume alpha to original and set to null ,in case it be reuse
            stopImageAnimation();
            setImageDrawable(null);
            drawable.setAlpha(drawableAlpha);
        } else {
            // The first frame of a fade-in starts the image's own animation.
            if (value == 0) {
                startImageAnimation();
            }
            int alpha = (int) (value * drawableAlpha);
            drawable.setAlpha(alpha);
        }
    }

    /**
     * Goes through superSetText so the setText override does not clear the image during a
     * cross-fade.
     */
    public static void applyText(VEditLayoutButton view, CharSequence text, BufferType type) {
        view.superSetText(text, type);
    }

    // Bypass the overrides so the stored colors and the image stay untouched.
    private void superSetTextColor(ColorStateList colors) {
        super.setTextColor(colors);
    }

    private void superSetTextColor(int color) {
        super.setTextColor(color);
    }

    private void superSetText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    /**
     * Created lazily by initAnimators and shared by the image and text transitions.
     */
    public ButtonAnimator animator;
    public ButtonAnimator.AnimatorListener showListener;
    public ButtonAnimator.AnimatorListener hideListener;

    public ButtonAnimator.AnimatorListener textShowListener;
    public ButtonAnimator.AnimatorListener textHideListener;
    /**
     * Read when the text animation starts, so rapid repeated calls show the most recent text.
     */
    private CharSequence pendingAnimText;
    /**
     * Cleared by setButtonBackground. After that, setButtonViewUIMode stops replacing the
     * background.
     */
    public boolean customBackground = true;
    public boolean followSystemColor = VThemeIconUtils.getFollowSystemColor();
    public int uiMode;
    public final Context appContext;
    public final Rect contentPadding = new Rect();
    public final Rect backgroundPadding = new Rect();
    public boolean darkToolbar = false;
    /**
     * Also set to false by setButtonAppearance, which stops all later follow-system recolouring.
     */
    public int buttonViewMode = 1; // 1: no background; 2 and 3: background drawable
    public final VToolbar toolbar;
    public int textColorResId;

    /**
     * Cross-fades from the current image to the given text. The new text is applied at animation
     * start with alpha 0, bypassing the override that would drop the image, and the image is faded
     * out and removed when it ends.
     */
    public void setTextByAnim(CharSequence text) {
        this.pendingAnimText = text;
        if (this.textShowListener == null) {
            this.textShowListener = new ButtonAnimator.AnimatorListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue("alpha");
                    applyTextAlpha(VEditLayoutButton.this, value);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    applyTextAlpha(VEditLayoutButton.this, 0);
                    applyText(VEditLayoutButton.this, pendingAnimText, BufferType.NORMAL);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    applyTextAlpha(VEditLayoutButton.this, 1);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationPause(Animator animation) {

                }

                @Override
                public void onAnimationResume(Animator animation) {

                }
            };
        }
        if (this.textHideListener == null){
            // Fades the image out from full alpha. The -1 at the end stops and removes it, then
            // restores its saved alpha.
            this.textHideListener = new ButtonAnimator.AnimatorListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue("alpha");
                    applyImageAlpha(VEditLayoutButton.this, value);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    applyImageAlpha(VEditLayoutButton.this, 1);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    applyImageAlpha(VEditLayoutButton.this, -1);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationPause(Animator animation) {

                }

                @Override
                public void onAnimationResume(Animator animation) {

                }
            };
        }
        this.initAnimators();
        ButtonAnimator.AnimatorConfig config = this.animator.config;
        config.textModeTextListener = this.textShowListener;
        config.textModeDrawableListener = this.textHideListener;
        this.animator.showText();
    }

    /**
     * Builds the animator once, with zero delays, 250 ms durations and the shared ease curve.
     * Later calls return early, so config changes must be made on the existing config.
     */
    public final void initAnimators() {
        if (this.animator != null) {
            return;
        }
        ButtonAnimator.AnimatorConfig config = new ButtonAnimator.AnimatorConfig();
        config.imageModeTextDelay = 0;
        config.imageModeDrawableDelay = 0;
        config.imageModeTextDuration = 250;
        config.imageModeDrawableDuration = 250;
        config.imageModeTextInterpolator = DEFAULT_INTERPOLATOR;
        config.imageModeDrawableInterpolator = DEFAULT_INTERPOLATOR;
        config.textModeTextDelay = 0;
        config.textModeDrawableDelay = 0;
        config.textModeTextDuration = 250;
        config.textModeDrawableDuration = 250;
        config.textModeTextInterpolator = DEFAULT_INTERPOLATOR;
        config.textModeDrawableInterpolator = DEFAULT_INTERPOLATOR;
        this.animator = new ButtonAnimator(config);
    }

    /**
     * Returns {width, height}. Intrinsic sizes can be -1 for drawables with no size, which
     * updateImageBounds treats as fill-the-view.
     */
    public final int[] getDrawableSize(Drawable drawable) {
        int[] sizes = new int[2];
        sizes[0] = customImageWidth > 0 ? customImageWidth : drawable.getIntrinsicWidth();
        sizes[1] = customImageHeight > 0 ? customImageHeight : drawable.getIntrinsicHeight();
        return sizes;
    }

    /**
     * Starts from contentPadding. A ButtonBackgroundDrawable background then writes its own
     * padding into the same rect, replacing those values.
     */
    public Rect getFinalPadding() {
        Rect padding = new Rect(contentPadding);
        Drawable drawable = this.getBackground();
        if (!(drawable instanceof ButtonBackgroundDrawable)) return padding;
        drawable.getPadding(padding);
        return padding;
    }

    /**
     * Animated vector drawables are queried through VViewUtils; other Animatable images through
     * isRunning. Anything that is not Animatable reports false.
     */
    public final boolean isImageAnimating() {
        //noinspection SimplifiableIfStatement
        if (!(imageDrawable instanceof Animatable)) return false;
        if (VViewUtils.isAnimatedvectorDrawable(imageDrawable)) {
            return VViewUtils.isAnimatedVectorDrawableRunning(this, imageDrawable, true);
        } else {
            return ((Animatable) imageDrawable).isRunning();
        }
    }

    // 可动画SVG的颜色设置
    public final void updateSvgColors(Drawable drawable) {
        // Recolours only the two named paths. setSystemColor* and setViewDefaultColor call it
        // after changing circleColor or pointColor.
        HashMap<String, Integer> colorMap = new HashMap<String, Integer>();
        colorMap.put(circlePathName, circleColor);
        colorMap.put(pointPathName, pointColor);
        VSvgColorUtils.updateAnimVectorDrawableColorByPathName(drawable, colorMap, 1);
    }

    @Override
    public final void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (imageDrawable != null) {
            imageDrawable.setHotspot(x, y);
        }
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        final Drawable drawable = imageDrawable;
        // Passes pressed and other states to the image. It redraws only when the drawable reports
        // a visual change.
        if (drawable != null && drawable.isStateful()) {
            final boolean changed = drawable.setState(getDrawableState());
            if (changed) {
                invalidateDrawable(drawable);
            }
        }

    }

    @Override
    public final void invalidateDrawable(Drawable drawable) {
        // Callbacks from the image are handled here rather than by TextView. If its size changed,
        // for example an animated frame with new dimensions, the bounds are recomputed before
        // redrawing.
        if (drawable == imageDrawable) {
            if (drawable != null) {
                int[] sizes = getDrawableSize(drawable);
                int w = sizes[0];
                int h = sizes[1];
                if (w != imageWidth || h != imageHeight) {
                    imageWidth = w;
                    imageHeight = h;
                    updateImageBounds();
                }
            }
            invalidate();
        } else {
            super.invalidateDrawable(drawable);
        }
    }

    public final void updateImageBounds() {
        // Before layout the view size is unknown, so bounds wait for setFrame.
        if (imageDrawable == null || !laidOut) return;
        int dwidth = imageWidth;
        int dheight = imageHeight;
        // The width excludes contentPadding, while the height uses the view's real top and bottom
        // padding.
        int vwidth = getWidth() - (contentPadding.left + contentPadding.right);
        int vheight = getHeight() - getPaddingTop() - getPaddingBottom();
        boolean fits = (dwidth < 0 || vwidth == dwidth) && (dheight < 0 || vheight == dheight);
        // Without a usable size, or with FIT_XY, the image is stretched over the whole content
        // area and no matrix is used.
        if (dwidth <= 0 || dheight <= 0 || ScaleType.FIT_XY == scaleType) {
            imageDrawable.setBounds(0, 0, vwidth, vheight);
            imageMatrix = null;
        } else {
            imageDrawable.setBounds(0, 0, dwidth, dheight);
            if (ScaleType.MATRIX == scaleType) {
                // Use the specified matrix as-is.
                if (scaleMatrix.isIdentity()) {
                    imageMatrix = null;
                } else {
                    imageMatrix = scaleMatrix;
                }
            } else if (fits) {
                // The bitmap fits exactly, no transform needed.
                imageMatrix = null;
            } else if (ScaleType.CENTER_NOSCALE == scaleType) {
                // Center bitmap in view, no scaling.
                imageMatrix = scaleMatrix;
                // Example: a 24-wide image in a 60-wide area is shifted by (60-24)*0.5 = 18.
                imageMatrix.setTranslate(Math.round((vwidth - dwidth) * 0.5f), Math.round((vheight - dheight) * 0.5f));
            } else if (ScaleType.CENTER_CROP == scaleType) {
                imageMatrix = scaleMatrix;
                float scale;
                float dx = 0, dy = 0;
                // Compares aspect ratios by cross-multiplying. Example: an image 20x20 in an area
                // 100x40 gives 800 < 2000, so scale = 100/20 = 5 and dy = (40 - 100) * 0.5 = -30.
                // The image fills the width and is cropped top and bottom.
                if (dwidth * vheight > vwidth * dheight) {
                    scale = (float) vheight / (float) dheight;
                    dx = (vwidth - dwidth * scale) * 0.5f;
                } else {
                    scale = (float) vwidth / (float) dwidth;
                    dy = (vheight - dheight * scale) * 0.5f;
                }
                imageMatrix.setScale(scale, scale);
                imageMatrix.postTranslate(Math.round(dx), Math.round(dy));
            } else if (ScaleType.CENTER_INSIDE == scaleType) {
                imageMatrix = scaleMatrix;
                float scale;
                float dx;
                float dy;
                // Example: a 24x24 image in a 60x40 area fits, so scale stays 1, dx = 18 and dy =
                // 8. A 120x40 image in the same area would scale by min(0.5, 1) = 0.5.
                if (dwidth <= vwidth && dheight <= vheight) {
                    scale = 1.0f;
                } else {
                    scale = Math.min((float) vwidth / (float) dwidth, (float) vheight / (float) dheight);
                }
                dx = Math.round((vwidth - dwidth * scale) * 0.5f);
                dy = Math.round((vheight - dheight * scale) * 0.5f);

                imageMatrix.setScale(scale, scale);
                imageMatrix.postTranslate(dx, dy);
            } else {
                // Generate the required transform.
                imageMatrix = scaleMatrix;
                Matrix.ScaleToFit scaleToFit;
                if (scaleType == ScaleType.FIT_XY) {
                    scaleToFit = Matrix.ScaleToFit.FILL;
                } else if (scaleType == ScaleType.FIT_START || scaleType == ScaleType.FIT_START_CENTER_NOSCALE) {
                    scaleToFit = Matrix.ScaleToFit.START;
                } else if (scaleType == ScaleType.FIT_CENTER) {
                    scaleToFit = Matrix.ScaleToFit.CENTER;
                } else if (scaleType == ScaleType.FIT_END || scaleType == ScaleType.FIT_END_CENTER_NOSCALE) {
                    scaleToFit = Matrix.ScaleToFit.END;
                } else {
                    scaleToFit = Matrix.ScaleToFit.FILL;
                }
                srcRect.set(0, 0, dwidth, dheight);
                dstRect.set(0, 0, vwidth, vheight);
                // The NOSCALE variants use a destination the same size as the image, centred
                // vertically, so the mapping only translates. Example: height 24 in 40 gives top 8
                // and bottom 32.
                if (scaleType == ScaleType.FIT_START_CENTER_NOSCALE) {
                    // left-top point centered
                    dstRect.set(0, (int) ((vheight - dheight) * 0.5f), dwidth, (int) ((vheight + dheight) * 0.5f));
                } else if (scaleType == ScaleType.FIT_END_CENTER_NOSCALE) {
                    // right-bottom point centered
                    dstRect.set(vwidth - dwidth, (int) ((vheight - dheight) * 0.5f), vwidth, (int) ((vheight + dheight) * 0.5f));
                }
                imageMatrix.setRectToRect(srcRect, dstRect, scaleToFit);
            }
        }
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The passed value may belong to an ancestor that changed, not only to this view.
        this.visibility = visibility;
        updateVisibleState();
        if (null != toolbar){
           // Lets the helper refresh the button after each visibility change.
           EditButtonHelper.refreshButton(appContext, toolbar, VEditLayoutButton.this);
        }
    }

    public boolean attached = false;

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        updateVisibleState();
        // Font size is capped at level 5 when isMaxDisplay(appContext, 6) holds, otherwise at 6.
        VFontSizeLimitUtils.resetFontsizeIfneeded(appContext, this, VFontSizeLimitUtils.isMaxDisplay(appContext, 6) ? 5 : 6);
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        this.visibility = visibility;
        updateVisibleState();
    }

    @Override
    public final void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        updateVisibleState();
    }

    @Override
    public final void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        if (imageDrawable != null) {
            // Called through reflection because setLayoutDirection is not available on every
            // platform level.
            VReflectionUtils.invokeMethod(imageDrawable, "setLayoutDirection", new Class[] { int.class }, new Object[] {layoutDirection });
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        updateVisibleState();
    }

    public boolean visibleToUser = false;
    /**
     * Starts as GONE, so the image is treated as hidden until a visibility callback or
     * setVisibility reports VISIBLE.
     */
    public int visibility = GONE;

    public final void updateVisibleState() {
        // Visible only while attached and with the last reported visibility VISIBLE. The image is
        // notified only on a real change.
        boolean newvisible = attached && visibility == VISIBLE;
        synchronized (this) {
            if (visibleToUser != newvisible) {
                visibleToUser = newvisible;
                if (imageDrawable != null && !targetBelowN) {
                    imageDrawable.setVisible(visibleToUser, false);
                }
                // Only images that were animating are paused or resumed. stopImageAnimation clears
                // the flag, so it is set back here to let the animation restart once the view is
                // visible again.
                if (animating && imageDrawable instanceof Animatable) {
                    if (visibleToUser) {
                        startImageAnimation();
                    } else {
                        stopImageAnimation();
                    }
                    animating = true;
                }
            }
        }
    }

    /**
     * Set by startImageAnimation and cleared by stopImageAnimation.
     */
    public boolean animating = false;

    /**
     * Returns early if the image is already running or is not Animatable.
     */
    public final void startImageAnimation() {
        if (isImageAnimating()) return;
        //noinspection SimplifiableIfStatement
        if (!(imageDrawable instanceof Animatable)) return;
        animating = true;
        if (VViewUtils.isAnimatedvectorDrawable(imageDrawable)) {
            VViewUtils.startAnimatedVectorDrawable(this, imageDrawable, true);
        } else {
            ((Animatable) imageDrawable).start();
        }
    }

    public final void stopImageAnimation() {
        if (!isImageAnimating()) return;
        //noinspection SimplifiableIfStatement
        if (!(imageDrawable instanceof Animatable)) return;
        animating = false;
        if (VViewUtils.isAnimatedvectorDrawable(imageDrawable)) {
            VViewUtils.stopAnimatedVectorDrawable(this, imageDrawable);
        } else {
            ((Animatable) imageDrawable).stop();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int tempUiModefinal = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Acts only when the toolbar follows the system UI mode and the night bits actually
        // changed. Theme text colours are rebuilt only while following system colours.
        if (toolbar.followSystemUiMode && uiMode != tempUiModefinal) {
            uiMode = tempUiModefinal;
            if (followSystemColor) {
                themeTextColors = VViewUtils.generateStateListColorsByColor(VThemeIconUtils.getThemeColor(appContext, "torviria.toolbar.edit_button_text_color", VThemeIconUtils.getThemeMainColor(appContext)));
            }
            EditButtonHelper.refreshButton(appContext, toolbar, this);
        }
    }

    // image callback
    @Override
    public final boolean verifyDrawable(Drawable dr) {
        // The image must be recognised here, or its invalidate and scheduling callbacks would be
        // ignored.
        return imageDrawable == dr || super.verifyDrawable(dr);
    }

    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }

    @Override
    public final boolean hasOverlappingRendering() {
        // Reports overlapping rendering only when a background with a current drawable exists,
        // since text and background then overlap under alpha.
        return getBackground() != null && getBackground().getCurrent() != null;
    }

    /**
     * Get image drawable.
     * @return The image drawable. may be null.
     */
    public Drawable getImageDrawable() {
        return imageDrawable;
    }

    /**
     * Set image drawable(rather than text)
     * @param image if image is null, means delete image drawable.
     */
    public void setImageDrawable(Drawable image) {
        if (image != null) {
            setText(null);
        }
        setImageDrawableOnly(image);
    }

    /**
     * Do only the inter image setting(no other ops). Like set image,invalidate,request layout.
     */
    private void setImageDrawableOnly(Drawable image) {
        // Setting the same instance again is a no-op, which keeps running animations and states
        // intact.
        if (imageDrawable == image) return;
        stopImageAnimation();
        int oldWidth = imageWidth;
        int oldHeight = imageHeight;
        boolean sameDrawable = false;
        if (imageDrawable != null) {
            sameDrawable = imageDrawable == image;
            // The old image is detached from this view's callbacks and scheduled frames before
            // being replaced.
            imageDrawable.setCallback(null);
            unscheduleDrawable(imageDrawable);
            if (!targetBelowN && !sameDrawable && isAttachedToWindow()) {
                imageDrawable.setVisible(false, false);
            }
        }
        imageDrawable = image;
        if (imageDrawable != null) {
            imageDrawable.setCallback(this);
            VReflectionUtils.invokeMethod(image, "setLayoutDirection", new Class[] { int.class }, new Object[] { getLayoutDirection() });
            if (image.isStateful()) {
                image.setState(getDrawableState());
            }
            if (!sameDrawable || targetBelowN) {
                // Below API 24 the image follows the view's own visibility; otherwise it must be
                // attached, in a visible window and shown.
                image.setVisible(targetBelowN ? getVisibility() == VISIBLE : isAttachedToWindow() && getWindowVisibility() == VISIBLE && isShown(), true);
            }
            int[] sizes = getDrawableSize(imageDrawable);
            imageWidth = sizes[0];
            imageHeight = sizes[1];
            if (imageDrawable != null && (mutated || tinted)) {
                imageDrawable = imageDrawable.mutate();
                mutated = true;
                tinted = true;
                VViewUtils.tintDrawableColor(imageDrawable, null, null);
                if (imageDrawable.isStateful()) {
                    imageDrawable.setState(getDrawableState());
                }
            }
            updateImageBounds();
        } else {
            // -1 marks that there is no image, which getDrawableSize results never share with a
            // real image of positive size.
            imageWidth = imageHeight = -1;
        }

        // Layout is requested only when the image size changes, so swapping same-sized images only
        // redraws.
        if (oldWidth != imageWidth || oldHeight != imageHeight) {
            requestLayout();
        }
        invalidate();
    }

    @Override
    public final void setText(CharSequence text, BufferType type) {
        // Only non-empty text removes the image; null or empty text leaves it in place.
        if (!TextUtils.isEmpty(text)) {
            setImageDrawable(null);
        }
        super.setText(text, type);
    }

    /**
     * Get the sum of the left and right content padding.
     * @return
     */
    public int getViewPaddingLeftRight() {
        return contentPadding.left + contentPadding.right;
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return Button.class.getName();
    }

    @Override
    public final void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (imageDrawable != null) {
            imageDrawable.jumpToCurrentState();
        }
    }

    @Override
    public final boolean setFrame(int l, int t, int r, int b) {
        // This is the first point where the final size is known, so the bounds are computed here.
        boolean changed = super.setFrame(l, t, r, b);
        laidOut = true;
        updateImageBounds();
        return changed;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (imageDrawable == null) return;
        if (imageWidth == 0 || imageHeight == 0) return;
        Drawable d = imageDrawable;
        // The fast path draws at the bounds origin. Otherwise the canvas is shifted by the start
        // content padding and top padding and the matrix is applied, then restored to its saved
        // count.
        if (imageMatrix == null && getPaddingTop() == 0 && getPaddingLeft() == 0) {
            d.draw(canvas);
        } else {
            int saveCount = canvas.getSaveCount();
            canvas.save();
            canvas.translate(contentPadding.left, getPaddingTop());

            if (imageMatrix != null) {
                canvas.concat(imageMatrix);
            }
            d.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Without text, make room for the image plus the content padding.
        if (!!TextUtils.isEmpty(getText()) && imageWidth > 0) {
            int padding = imageWidth + getViewPaddingLeftRight();
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int measuredWidth = getMeasuredWidth();

            int minWidth = padding;
            // Example: image 24 with padding 16 + 16 needs 56. Under AT_MOST 40 the minimum
            // becomes 40, and a narrower measurement is redone with an EXACTLY spec.
            if (widthMode == MeasureSpec.AT_MOST) {
                minWidth = Math.min(widthSize, minWidth);
            }

            if (!(widthMode == MeasureSpec.EXACTLY) && padding > 0 && measuredWidth < minWidth) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(minWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        }
    }

    public void setButtonAppearance(int appearanceId) {
        followSystemColor = false;
        setTextAppearance(appContext, appearanceId);
    }

    public void setButtonBackground(int resid) {
        customBackground = false;
        setBackgroundResource(resid);
    }

    /**
     * Mode 1 uses no background; modes 2 and 3 use cached ButtonBackgroundDrawables built with
     * editColors and backgroundPadding. The drawable's padding is seeded from contentPadding.
     * Repeating the current mode returns at once.
     */
    public void setButtonViewUIMode(int uiMode) {
        if (this.buttonViewMode == uiMode) {
            return;
        }
        this.buttonViewMode = uiMode;
        if (editColors == null) {
            this.editColors = VViewUtils.generateStateListColorsByColor(EditButtonHelper.getEditColor(appContext, darkToolbar));
        }
        Drawable mDrawable = null;
        Rect contentPadding = this.contentPadding;
        Rect backgroundPadding = this.backgroundPadding;
        if (this.buttonViewMode == 3) {
            if (this.modeThreeDrawable == null) {
                toolbar.getResponsiveState();
                this.modeThreeDrawable = EditButtonHelper.createBackground(this.buttonViewMode, editColors, backgroundPadding);
                if (contentPadding == null) {
                    contentPadding = new Rect();
                }
                this.modeThreeDrawable.paddingRect.set(contentPadding);
                this.modeThreeDrawable.applyPadding();
            }
            mDrawable = this.modeThreeDrawable;
        } else if (this.buttonViewMode == 2) {
            if (this.modeTwoDrawable == null) {
                toolbar.getResponsiveState();
                this.modeTwoDrawable = EditButtonHelper.createBackground(this.buttonViewMode, editColors, backgroundPadding);
                if (contentPadding == null) {
                    contentPadding = new Rect();
                }
                this.modeTwoDrawable.paddingRect.set(contentPadding);
                this.modeTwoDrawable.applyPadding();
            }
            mDrawable = this.modeTwoDrawable;
        }
        // Backgrounds are applied only while no custom background has been set through
        // setButtonBackground.
        if (customBackground){
            VViewUtils.setBackground(this, mDrawable);
        }
        // The view's left and right padding come from the background drawable when one is set, and
        // top and bottom are always 0.
        Rect paddingNew = getFinalPadding();
        VViewUtils.setPadding(this, paddingNew.left, 0, paddingNew.right, 0);
        EditButtonHelper.refreshButton(appContext, toolbar, this);
    }

    public int getCurEditButtonViewMode() {
        return buttonViewMode;
    }

    /**
     * Both overrides copy the resulting colour list into textColors, which applyTextAlpha uses as
     * the base for restoring and fading.
     */
    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        textColors = getTextColors();
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);
        textColors = getTextColors();
    }

    /**
     * Modes 1 and 2 take the given colours. Mode 3 uses the textColorResId resource, which
     * contrasts with its filled background. Both cached backgrounds are recoloured in every case.
     */
    public void setTextColorByFollowSystemColor(ColorStateList editColors) {
        if (!followSystemColor) {
            return;
        }
        if (this.buttonViewMode == 1) {
            VViewUtils.setTextColor(this, editColors);
        } else if (this.buttonViewMode == 2) {
            VViewUtils.setTextColor(this, editColors);
        } else if (this.buttonViewMode == 3) {
            VViewUtils.setTextColor(this, VViewUtils.generateStateListColorsByColorResId(appContext, textColorResId));
        }
        ButtonBackgroundDrawable.updateColors(modeThreeDrawable, editColors);
        ButtonBackgroundDrawable.updateColors(modeTwoDrawable, editColors);
    }

    @Override
    @RemotableViewMethod
    public void setVisibility(int visibility) {
        // Keeps the visibility field and the image's visible state in step with direct calls.
        super.setVisibility(visibility);
        this.visibility = visibility;
        updateVisibleState();
    }

    @Override
    public void setSystemColorRom13AndLess(float f) {
        // Uses the system primary colour for text and resets the path colours to their defaults.
        setTextColorByFollowSystemColor(VViewUtils.generateStateListColorsByColor(VThemeIconUtils.getSystemPrimaryColor()));
        circleColor = defaultCircleColor;
        pointColor = defaultPointColor;
        updateSvgColors(this.getImageDrawable());
    }

    @Override
    public final void setMyDynamicColor() {
        setTextColorByFollowSystemColor(
                VViewUtils.generateStateListColorsByColor(
                        VThemeIconUtils.getMyDynamicColorByType(appContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40)
                )
        );
    }

    @Override
    public final void setMyDynamicColorNightMode() {
        setTextColorByFollowSystemColor(
                VViewUtils.generateStateListColorsByColor(
                        VThemeIconUtils.getMyDynamicColorByType(appContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40)
                )
        );
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] iArr) {
        // Day mode takes text and point colour from index 2 and circle colour from index 0, with
        // -1 as the fallback passed to getItem.
        setTextColorByFollowSystemColor(VViewUtils.generateStateListColorsByColor(VCollectionUtils.getItem(iArr, 2, -1)));
        circleColor = VCollectionUtils.getItem(iArr, 0, -1);
        pointColor = VCollectionUtils.getItem(iArr, 2, -1);
        updateSvgColors(this.getImageDrawable());
    }

    @Override
    public void setSystemColorNightModeRom14(int[] iArr) {
        // Night mode takes text and point colour from index 1 and circle colour from index 3.
        setTextColorByFollowSystemColor(VViewUtils.generateStateListColorsByColor(VCollectionUtils.getItem(iArr, 1, -1)));
        circleColor = VCollectionUtils.getItem(iArr, 3, -1);
        pointColor = VCollectionUtils.getItem(iArr, 1, -1);
        updateSvgColors(this.getImageDrawable());
    }

    @Override
    public final void setViewDefaultColor() {
        if (followSystemColor) {
            // Example: mode 3 reads textColorResId, while modes 1, 2 and any other value use
            // themeTextColors.
            ColorStateList editColors = buttonViewMode == 1 ? this.themeTextColors : buttonViewMode == 2 ? this.themeTextColors : buttonViewMode == 3 ? VViewUtils.generateStateListColorsByColorResId(appContext, textColorResId) : themeTextColors;
            VViewUtils.setTextColor(this, editColors);
            ButtonBackgroundDrawable.updateColors(modeThreeDrawable, this.editColors);
            ButtonBackgroundDrawable.updateColors(modeTwoDrawable, this.editColors);
        }
        circleColor = defaultCircleColor;
        pointColor = defaultPointColor;
        updateSvgColors(this.getImageDrawable());
    }

    /**
     * Follow-system text colours built in the constructor and rebuilt on night-mode changes.
     * setViewDefaultColor reapplies them.
     */
    public ColorStateList themeTextColors;

    public String getCirclePathName() {
        return circlePathName;
    }

    public String getPointPathName() {
        return pointPathName;
    }
}
