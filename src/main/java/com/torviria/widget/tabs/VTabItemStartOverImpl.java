/*
 * A frame layout tab item that draws a line or rounded-bar indicator under its text and animates
 * the switch between normal and selected states. A single progress value from 0 to 1 drives the
 * whole look: the select and deselect animators write it, or setSelected sets it directly when
 * animation is off. updateTextStyle uses it to blend text colour, scale and min width, and onDraw
 * uses it for indicator length and alpha. updateTextMeasurements must run whenever text or text
 * sizes change, because both of those steps read the two text widths it caches. On the domestic
 * style 16 path, ambient light and border drawables handed in through setters are positioned by
 * updateIndicatorEffects and drawn around the bar by drawIndicator.
 */
package com.torviria.widget.tabs;

import androidx.core.content.ContextCompat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.TextLogHelpers;
import androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers;


import com.evmerel.account.R;
import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLightEffectUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;

import lighteffect.LightEffectDrawable;

import app.tabs.TabItemStyler;
import app.tabs.StartOverAnimUpdater;
import app.tabs.StartOverInvalidateUpdater;

import tablayout.StartOverEffectCallback;

public class VTabItemStartOverImpl extends FrameLayout implements TabItemStyler {
    /**
     * Passed as the defStyleAttr argument to the FrameLayout constructor, so no default style
     * attribute is applied.
     */
    public static final int ZERO_VALUE = 0;
    public final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Used by both the select and the deselect progress animators, so both directions follow the
     * same curve.
     */
    public final PathInterpolator selectInterpolator = new PathInterpolator(0.36f, 0.3f, 0.1f, 1.0f);
    /**
     * Curves for the shadow glow: the first for its rise, the second for its decay.
     */
    public final PathInterpolator glowInInterpolator = new PathInterpolator(0.25f, 0.35f, 0.25f, 1.0f);
    public final PathInterpolator glowOutInterpolator = new PathInterpolator(0.01f, 0.01f, 0.25f, 1.0f);
    public final float indicatorRadius; //小圆角的椭圆半径
    public TextView textView;
    /**
     * Overwritten by setAnimationDuration. Also used as the start delay of the glow fade-out, so
     * the fade begins when the rise ends.
     */
    public int glowDuration = 350;
    public final int glowFadeDuration = 400;
    /**
     * Alpha pairs for the two ambient light gradient stops. The constructor and
     * onConfigurationChanged pick the first pair in night mode and the second otherwise.
     */
    public final float[] darkAlphas = new float[]{0.5f, 0.3f};
    public final float[] lightAlphas = new float[]{0.3f, 0.2f};
    public ValueAnimator deselectGlowAnimator;
    public ValueAnimator selectGlowAnimator;
    public float normalTextSize;
    public float selectTextSize;
    public float normalTextWidth;
    public float selectedTextWidth;
    /**
     * Text width interpolated between the normal and selected widths for the current progress; it
     * becomes the TextView min width and the RTL pivot.
     */
    public float animatedTextWidth;
    public boolean applyGlobalTheme = false;
    public int indicatorOffsetY;
    public int indicatorHeight = 0;
    /**
     * Layout area code. 100 is the default; onDraw also recognises 200, and getBaseY treats every
     * code other than 100 as bottom-anchored.
     */
    public int tabLayoutArea = 100;
    public int indicatorColor;
    public float indicatorShadowSize = 0.0f;
    public boolean collapsingTabLayout = true;
    /**
     * Shadow radius applied to indicatorPaint in drawIndicator when the new ambient light is
     * unsupported. Deselection zeroes it so the glow vanishes at once.
     */
    public float shadowLayer = 0.0f;
    public final boolean startAligned;
    public ValueAnimator deselectAnimator;
    public ValueAnimator selectAnimator;
    /**
     * Selection progress: 0 is fully normal, 1 is fully selected. Animators write it on every
     * frame.
     */
    public float progress = 0.0f;
    public int selectedColor;
    public int normalColor;
    public int animDuration = 350;
    public ContextBridge resBridge;
    /**
     * 0 scales the text and sizes the indicator from the text widths. 1 draws a fixed-width line,
     * centred or start-aligned.
     */
    public int animType = 0;
    public float textScale;
    public boolean animationEnabled;
    /**
     * When positive, onDraw copies it into normalTextWidth for the animType 1 line.
     */
    public int lineWidth = 0;
    public boolean lightEffectEnabled;
    public float indicatorWidth;
    public float ambientLightHeight;
    public float ambientLightX;
    public float ambientLightY;
    public float transitionX = 0.0f;
    public float transitionY = 0.0f;
    public int ambientLightId;
    public final boolean newAmbientLight;
    public final int[] ambientLightColors = new int[2]; // 环境光渐变颜色
    public float[] ambientLightAlphas = new float[]{0.3f, 0.2f};
    public LightEffectDrawable ambientDrawable;
    public final float[] ambientLightPositions = new float[]{0, 1.0f};
    /**
     * Stays null until setInnerBorderEffectColors is called; updateIndicatorEffects passes it
     * straight to the border effect.
     */
    public int[] innerBorderColors;
    public LightEffectDrawable borderDrawable;
    public int uiModeType;

    /**
     * lightEffectEnabled starts from the global setting. It is then forced off when a global theme
     * applies or the style is not domestic 16. startAligned holds only on the overseas,
     * non-domestic-16 combination.
     */
    public VTabItemStartOverImpl(Context context, AttributeSet attrs) {
        super(context, attrs, ZERO_VALUE);
        lightEffectEnabled = VLightEffectUtils.getGlobalLightEffectEnabled(getContext());
        newAmbientLight = VLightEffectUtils.isSupportNewAmbientLight();
        resBridge = ResMapManager.byRomVer(context);
        startAligned = !VRomVersionUtils.isDomesticStyle16(resBridge) && VReflectionUtils.isOverSeas();
        // Only the night bits of uiMode are kept, so onConfigurationChanged can compare them
        // directly.
        uiModeType = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (uiModeType == Configuration.UI_MODE_NIGHT_YES) {
            ambientLightAlphas = darkAlphas;
        } else {
            ambientLightAlphas = lightAlphas;
        }
        applyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        resBridge = ResMapManager.byRomVer(context);
        if (applyGlobalTheme) {
            lightEffectEnabled = false;
        }
        normalTextSize = getResources().getDimensionPixelOffset(R.dimen.torviria_vtablayout_item_normal_text_size);
        selectTextSize = getResources().getDimensionPixelOffset(R.dimen.torviria_vtablayout_item_select_text_size);
        indicatorRadius = VResUtils.getDimensionPixelSize(resBridge, R.dimen.torviria_vtablayout_item_indicator_radius_rom16_0);
        indicatorShadowSize = VResUtils.getDimensionPixelSize(resBridge, R.dimen.torviria_vtablayout_item_indicator_shadow_rom16_0);
        // The field initialiser has already set collapsingTabLayout to true, so on this path the
        // bottom padding always reserves room for the indicator shadow.
        if (VRomVersionUtils.isDomesticStyle16(context)) {
            if (collapsingTabLayout) {
                setPadding(0, 0, 0, (int) indicatorShadowSize);
            }
        } else {
            lightEffectEnabled = false;
        }
        indicatorHeight = VResUtils.getDimensionPixelSize(resBridge, R.dimen.torviria_vtablayout_item_indicator_height_rom13_0);
        // Stroke width equals the bar height, so the drawLine path in onDraw paints a bar of that
        // thickness centred on baseY.
        indicatorPaint.setStrokeWidth(indicatorHeight);
        indicatorColor = ContextCompat.getColor(resBridge, R.color.torviria_vtablayout_item_indicator_color_rom13_0);
        indicatorPaint.setColor(indicatorColor);
        indicatorOffsetY = getResources().getDimensionPixelOffset(R.dimen.torviria_vtablayout_item_indicator_offset);
        // FrameLayout skips onDraw by default; without this call no indicator would be drawn.
        setWillNotDraw(false);
        if (startAligned) {
            // The integer resource is in dp and is converted to pixels before becoming the minimum
            // height.
            int dp = VResUtils.getInteger(resBridge, R.integer.tab_sub_height_vos5_0);
            setMinimumHeight(VPixelUtils.dp2Px(resBridge, dp));
        }
    }

    /**
     * Posted from onFinishInflate, so it runs later, once getParent can return the containing
     * view. A parent that is not a ViewGroup is left unchanged.
     */
    public static void disableClipping(VTabItemStartOverImpl item) {
        //容器及父容器不裁剪子视图，避免文字等边界被裁剪
        item.setClipToPadding(false);
        item.setClipChildren(false);
        ViewParent parent = item.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).setClipToPadding(false);
            ((ViewGroup) parent).setClipChildren(false);
        }
    }

    /**
     * Recomputes the indicator span the same way drawIndicator does, then places the ambient light
     * at its centre and resizes the border. Example: text left 10, progress 1, selected width 110
     * gives [10,110]. Trimming 10% from each side gives [20,100]. With a max width of 60, the
     * excess 20 is split: [30,90], so the light is centred at 60 plus transitionX.
     */
    public static void updateIndicatorEffects(VTabItemStartOverImpl item) {
        LightEffectDrawable ambientDrawable = item.ambientDrawable;
        float[] positions = item.ambientLightPositions;
        int[] ambientLightColors = item.ambientLightColors;
        if (ambientDrawable != null) {
            // Both gradient stops get the indicator colour, so the light varies only by the alpha
            // pair.
            ambientLightColors[0] = ambientLightColors[1] = item.indicatorColor;
            ambientDrawable.effect.setColors(item.ambientLightId, ambientLightColors,
                    item.ambientLightAlphas, positions);
        }
        if (item.textView != null) {
            float fromX = item.textView.getLeft();
            float toX = item.progress * item.selectedTextWidth;
            //最小距离，最大距离
            float[] xRange = new float[]{fromX, toX};
            if (VRomVersionUtils.isDomesticStyle16(item.resBridge)) {
                float v = (xRange[1] - xRange[0]) * 0.1f; // 取10%
                xRange[0] += v;
                xRange[1] -= v;
                // 固定文字滑动光标宽度
                if (item.animType == 0) {
                    int maxWidth = VResUtils.getDimensionPixelSize(item.resBridge, R.dimen.torviria_vtablayout_item_subtitle_indicator_max_width_rom16_0);
                    float dstReverse = xRange[1] - xRange[0];
                    if (dstReverse > maxWidth) {
                        xRange[0] += (dstReverse - maxWidth) / 2;
                        xRange[1] = xRange[0] + maxWidth;
                    }
                }
            }
            // Early in the animation toX can still be left of fromX; the span is then widened to
            // 0.5 px so the distance never goes negative.
            if (xRange[1] < xRange[0]) {
                xRange[1] = xRange[0] + 0.5f; //放宽空间
            }
            float distance = xRange[1] - xRange[0];
            if (item.ambientDrawable != null) {
                float baseY = item.getBaseY();
                item.ambientLightX = (xRange[0] + distance / 2) + item.transitionX;
                item.ambientLightY = (baseY + item.indicatorHeight / 2f) + item.transitionY;
                // 设置环境光范围（根据当前动画状态调整）
                item.ambientDrawable.effect
                        .setColors(item.ambientLightId, ambientLightColors, item.ambientLightAlphas, positions);
                ambientDrawable.setAmbientBounds(item.ambientLightId, item.indicatorWidth, item.ambientLightHeight, item.ambientLightX, item.ambientLightY);
            }
            // 同步调整边框
            if (item.borderDrawable != null) {
                float sizeX = item.indicatorWidth;
                int sizeY = item.indicatorHeight;
                // Border positions come from indicatorWidth, which drawIndicator writes during the
                // previous draw.
                float[] borderPos = VLightEffectUtils.calculatePositions(sizeX, sizeY);
                item.borderDrawable.effect.setPositions(item.innerBorderColors, borderPos);
                float width = item.indicatorRadius;
                item.borderDrawable.setRadius(width, width);
            }
        }
    }

    /**
     * Returns the vertical centre of the indicator. Domestic 16: text bottom plus the offset. Area
     * 100 otherwise: half a stroke lower plus 1 px, so the stroke's top edge sits at text bottom
     * plus the offset. Any other area: half a bar above the view bottom, so the bar sits flush
     * with the bottom. textView must already be inflated.
     */
    private float getBaseY() {
        float baseY;
        if (tabLayoutArea == 100 || VRomVersionUtils.isDomesticStyle16(resBridge)) {
            if (VRomVersionUtils.isDomesticStyle16(resBridge)) {
                baseY = textView.getBottom() + indicatorOffsetY;
            } else {
                float centerY = textView.getBottom() + indicatorOffsetY;
                baseY = centerY + indicatorHeight / 2f + 1f;
            }
        } else {
            baseY = getHeight() - indicatorHeight / 2f;
        }
        return baseY;
    }

    /**
     * Selected text gets weight 70 and normal text 60.
     */
    private void setTextWeight(boolean selected) {
        if (selected) {
            VTextWeightUtils.setTextWeightRom14(textView, 70);
        } else {
            VTextWeightUtils.setTextWeightRom14(textView, 60);
        }
    }

    @Override
    public final void setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
    }

    @Override
    public final void setOffset(float normalTextSize, float selectTextSize) {
        this.normalTextSize = normalTextSize;
        this.selectTextSize = selectTextSize;
        updateTextMeasurements();
        updateTextStyle();
    }

    /**
     * On domestic 16 the span is trimmed by 10% per side and capped at the max width, centred.
     * Example: 0 to 200 trims to 20..180 (160 wide); a max of 100 gives 50..150. A span of zero or
     * less draws nothing. The ambient light is drawn before the bar so it sits behind it, and the
     * border is drawn after it.
     */
    public final void drawIndicator(Canvas canvas, float left, float right, float baseY) {
        if (VRomVersionUtils.isDomesticStyle16(resBridge)) {
            float v = (right - left) * 0.1f; // 取10%
            left += v;
            right -= v;
            // 固定文字滑动光标宽度
            int maxWidth = VResUtils.getDimensionPixelSize(resBridge, R.dimen.torviria_vtablayout_item_subtitle_indicator_max_width_rom16_0);
            indicatorWidth = (right - left);
            if (indicatorWidth > maxWidth) {
                left += (right - left - maxWidth) / 2;
                right = left + maxWidth;
                indicatorWidth = maxWidth;
            }
            if (right <= left) {
                return;
            }
            if (this.ambientDrawable != null && isSelected() && newAmbientLight) {
                this.ambientDrawable.draw(canvas);
            }
            if (!newAmbientLight) {
                // The paint shadow stands in for the glow only when the new ambient light is
                // unavailable; its radius follows shadowLayer.
                indicatorPaint.setShadowLayer(shadowLayer, 0, 0, indicatorColor);
            }
            canvas.drawRoundRect(left, baseY - indicatorHeight / 2f, right, baseY + indicatorHeight / 2f, indicatorRadius, indicatorRadius, indicatorPaint);
            if (this.borderDrawable != null && isSelected() && newAmbientLight) {
                // The border draws from its own origin, so the canvas is moved to the bar's
                // top-left corner, and restoreToCount undoes the move afterwards.
                int sc = canvas.save();
                canvas.translate(left, baseY - indicatorHeight / 2f);
                borderDrawable.effect.setSize((int) indicatorWidth, indicatorHeight);
                borderDrawable.draw(canvas);
                canvas.restoreToCount(sc);
            }
        } else {
            canvas.drawRoundRect(left, baseY - indicatorHeight / 2f, right, baseY + indicatorHeight / 2f, indicatorRadius, indicatorRadius, indicatorPaint);
        }
    }

    /**
     * Clamps progress to [0,1] for the colour blend only; scale and width below use the unclamped
     * field.
     */
    public final void updateTextStyle() {
        float currentProgress = progress;
        int startColor = normalColor;
        int endColor = selectedColor;
        if (currentProgress < 0) {
            currentProgress = 0;
        }
        if (currentProgress > 1) {
            currentProgress = 1;
        }

        // Splits both colours into ARGB channels. After blending, each channel is rounded and
        // shifted back into one packed int.
        int startA = (startColor >> 24) & 0xff;
        int startR = (startColor >> 16) & 0xff;
        int startG = (startColor >> 8) & 0xff;
        int startB = (startColor) & 0xff;

        int endA = (endColor >> 24) & 0xff;
        int endR = (endColor >> 16) & 0xff;
        int endG = (endColor >> 8) & 0xff;
        int endB = (endColor) & 0xff;

        float currentA = InterpolationLogHelpers.scaleDifferenceAndAdd(endA, startA, currentProgress, startA);
        float currentR = InterpolationLogHelpers.scaleDifferenceAndAdd(endR, startR, currentProgress, startR);
        float currentG = InterpolationLogHelpers.scaleDifferenceAndAdd(endG, startG, currentProgress, startG);
        float currentB = InterpolationLogHelpers.scaleDifferenceAndAdd(endB, startB, currentProgress, startB);
        int currentColor = (Math.round(currentA) << 24) | (Math.round(currentR) << 16) | (Math.round(currentG) << 8) | (Math.round(currentB));
        textView.setTextColor(currentColor);

        if (animType == 0) {
            // Scale grows linearly from 1 to select/normal. Example: normal 16, select 20,
            // progress 0.5 gives 1 + 0.5*4/16 = 1.125.
            textScale = 1.0f + progress * (selectTextSize - normalTextSize) / normalTextSize;
            int lineHeight = textView.getBaseline();
            if (lineHeight > 0) {
                // Y轴偏移，整体向上偏移，方便下方的指示线呈现
                float scaleCenterY = lineHeight;
                // Scaling about the baseline keeps the baseline fixed, so the text grows upward
                // and the indicator below is not covered.
                textView.setPivotY(scaleCenterY);
            }
            textView.setScaleX(textScale);
            textView.setScaleY(textScale);

            // 动态调整 TextView 宽度
            animatedTextWidth = InterpolationLogHelpers.scaleDifferenceAndAdd(selectedTextWidth, normalTextWidth, progress, normalTextWidth);
            boolean isRtl = VStringUtils.isTextRtl(textView) || VDisplayUtils.isRtl();
            // The pivot sits at the reading start, x 0 in LTR and the animated width in RTL, so
            // scaled text grows away from where reading begins.
            textView.setPivotX(isRtl ? animatedTextWidth : 0);
            // Scale does not change layout size, so the min width reserves room for the wider
            // text.
            textView.setMinWidth((int) animatedTextWidth);
        }
        // 触发文本重新测量和布局
        requestLayout();
    }

    /**
     * Both widths are measured with the TextView's own paint. The paint is set to the selected
     * size first and then to the normal size, so it ends at the normal size. Each width is capped
     * at the TextView max width.
     */
    public final void updateTextMeasurements() {
        // 通过反射关闭文字的FLayout属性
        if (VRomVersionUtils.getMergedRomVersion(resBridge) >= 14.0f) {
            try {
                // The reflected method is cached in a static field on VTabLayout and shared by
                // every item. A failed lookup or call is logged and measuring continues.
                if (VTabLayout.enableFLayoutMethod == null) {
                    VTabLayout.enableFLayoutMethod = textView.getClass().getDeclaredMethod("setEnableFLayout", boolean.class);
                    VTabLayout.enableFLayoutMethod.setAccessible(true);
                }
                VTabLayout.enableFLayoutMethod.invoke(textView, Boolean.FALSE);
            } catch (Exception e) {
                TextLogHelpers.appendAndLogWarning(e, new StringBuilder("disableFLayout() error:"), "vtablayout_6.1.0.2");
            }
        }
        if (animType == 0) {
            if (VRomVersionUtils.getMergedRomVersion(resBridge) > 15 && !VRomVersionUtils.isOverSeas()) {
                // Forces normal weight before measuring, so both widths are taken at the same
                // weight; setSelected applies the target weight afterwards.
                setTextWeight(false);
            }
            textView.getPaint().setTextSize(selectTextSize);
            int maxWidth = textView.getMaxWidth();
            selectedTextWidth = Math.min(textView.getPaint().measureText(textView.getText().toString()), maxWidth);
            textView.getPaint().setTextSize(normalTextSize);
            normalTextWidth = Math.min(textView.getPaint().measureText(textView.getText().toString()), maxWidth);
            // 设置初始 minWidth
            textView.setMinWidth((int) (isSelected() ? selectedTextWidth : normalTextWidth));
        }
        // 触发重新测量和布局
        requestLayout();
    }

    public LightEffectDrawable getTabLayoutAmbientDrawable() {
        return ambientDrawable;
    }

    public LightEffectDrawable getTabLayoutBorderDrawable() {
        return borderDrawable;
    }

    @Override
    public TextView getTextView() {
        return textView;
    }

    @Override
    public ImageView getIconView() {
        // This item has no icon view, so callers always receive null.
        return null;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LightEffectDrawable drawable = ambientDrawable;
        if (drawable != null) {
            int uiModeTypeNew = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (uiModeType != uiModeTypeNew) {
                uiModeType = uiModeTypeNew;
                if (uiModeType == Configuration.UI_MODE_NIGHT_YES) {
                    ambientLightAlphas = darkAlphas;
                } else {
                    ambientLightAlphas = lightAlphas;
                }
                drawable.effect.setColors(ambientLightId, ambientLightColors, ambientLightAlphas, ambientLightPositions);
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float baseY = getBaseY();
        if (animType == 0) {
            // With animType 0, the indicator is drawn only for area 100, or for area 200 on
            // versions above 6.0.
            if (tabLayoutArea == 100 || (tabLayoutArea == 200 && VRomVersionUtils.isGreaterThanVos6_0(resBridge))) {
                float fromX = textView.getLeft();
                float toX;
                // Selected: the indicator grows from the text's left toward progress times the
                // selected width, at full alpha. Unselected: the end is capped at the text content
                // width, and alpha follows progress, so the line fades out as deselection runs
                // from 1 to 0.
                if (isSelected()) {
                    toX = progress * selectedTextWidth;
                    indicatorPaint.setAlpha(255);
                } else {
                    toX = Math.min(textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight(), textScale * selectedTextWidth);
                    // 逐渐出现
                    indicatorPaint.setAlpha((int) (255f * progress));
                }
                if (VRomVersionUtils.isDomesticStyle16(resBridge)) {
                    drawIndicator(canvas, fromX, toX, baseY);
                } else {
                    canvas.drawLine(fromX, baseY, toX, baseY, indicatorPaint);
                }
            }
        } else if (animType == 1) {
            // A positive lineWidth overwrites normalTextWidth itself, so the value holds until
            // updateTextMeasurements recomputes it.
            if (lineWidth > 0) {
                normalTextWidth = lineWidth;
            }
            float startX;
            if (startAligned) {
                startX = 0;
            } else {
                // Example: text width 200 and line width 80 give startX 60 and endX 140; when
                // selected at progress 0.5, endX becomes 100.
                startX = (textView.getWidth() - normalTextWidth) / 2;
            }
            float endX = startX + normalTextWidth;
            if (isSelected()) {
                endX = (endX - startX) * progress + startX;
            }
            indicatorPaint.setAlpha(!isSelected() ? (int) (255f * progress) : 255);
            if (VRomVersionUtils.isDomesticStyle16(resBridge)) {
                drawIndicator(canvas, startX, endX, baseY);
            } else {
                canvas.drawLine(startX, baseY, endX, baseY, indicatorPaint);
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        textView = findViewById(R.id.tab_text);
        normalColor = textView.getTextColors().getColorForState(ENABLED_STATE_SET, textView.getCurrentTextColor());
        selectedColor = textView.getTextColors().getColorForState(ENABLED_SELECTED_STATE_SET, textView.getCurrentTextColor());
        if (VRomVersionUtils.isDomesticStyle16(resBridge)) {
            selectedColor = VResUtils.getColor(resBridge, R.color.torviria_vtablayout_item_select_color_rom16_0);
            setClipChildren(false);
        }
        normalColor = VResUtils.getColor(resBridge, R.color.torviria_vtablayout_item_normal_color_rom13_0);
        // Under a global theme, the text colours and the indicator colour are looked up by
        // identifier from the theme's resources.
        if (applyGlobalTheme) {
            selectedColor = VResUtils.getColor(resBridge, VGlobalThemeUtils.getGlobalIdentifier(resBridge, "text_menu_color", "color", "vivo"));
            normalColor = VResUtils.getColor(resBridge, VGlobalThemeUtils.getGlobalIdentifier(resBridge, "vigour_tmbsel_text_color_light", "color", "vivo"));
            indicatorColor = VResUtils.getColor(resBridge, VGlobalThemeUtils.getGlobalIdentifier(resBridge, "title_btn_text_defualt_normal_light", "color", "vivo"));
        }
        VTextWeightUtils.setTextWeight65(textView);

        // Every text change remeasures the widths, so the scale, min width and indicator length
        // follow the new text.
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateTextMeasurements();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // Clip settings on the parent are deferred to a posted runnable, so they run after this
        // method returns.
        post(() -> disableClipping(this));
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (textView != null) {
            int measuredHeight = getMeasuredHeight();
            float lineHeight = measuredHeight * textView.getScaleY();
            int measuredWithIndicatorHeight = (int) lineHeight + indicatorOffsetY + indicatorHeight + (int)  indicatorShadowSize;
            if (!collapsingTabLayout) {
                measuredWithIndicatorHeight = VResUtils.getDimensionPixelSize(getContext(), R.dimen.torviria_vtablayout_coordinator_main_height_rom16_0);
            }
            if (animType == 1) {
                int dp = VResUtils.getInteger(resBridge, R.integer.tab_sub_height_rom16_0);
                measuredWithIndicatorHeight = VPixelUtils.dp2Px(resBridge, dp);
            }
            setMeasuredDimension(getMeasuredWidth(), measuredWithIndicatorHeight);
        }
        // Start-aligned items remeasure the text widths after every measure pass.
        if (startAligned) {
            updateTextMeasurements();
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A new size re-runs the text style, so the min width and pivots are reapplied.
        super.onSizeChanged(w, h, oldw, oldh);
        updateTextStyle();
    }

    @Override
    public void setAnimType(int animType) {
        this.animType = animType;
        float scaleFactor = animType == 0 ? 1f : 0.75f;
        ambientLightHeight = VResUtils.getDimensionPixelSize(resBridge, R.dimen.torviria_vtablayout_ambient_light_height) * scaleFactor;
        transitionX = VResUtils.getInteger(resBridge, R.integer.tab_effect_transition_x) * scaleFactor;
        transitionY = VResUtils.getInteger(resBridge, R.integer.tab_effect_transition_y) * scaleFactor;
    }

    @Override
    public void setAnimationDuration(int duration) {
        this.glowDuration = duration;
        this.animDuration = duration;
        if (selectAnimator != null) {
            selectAnimator.setDuration(duration);
        }
        if (deselectAnimator != null) {
            deselectAnimator.setDuration(duration);
        }
    }

    /**
     * Only the false case changes anything: it switches to the expanded bar height and replaces
     * the shadow padding. Bottom padding stays 0 except on the overseas, domestic 16 combination.
     */
    public void setCollapsingTabLayout(boolean collapsingTabLayout) {
        this.collapsingTabLayout = collapsingTabLayout;
        if (!collapsingTabLayout) {
            indicatorHeight = VResUtils.getDimensionPixelSize(resBridge, R.dimen.torviria_vtablayout_item_indicator_expand_height_rom_16_0);
            int paddingBottom = 0;
            if (VReflectionUtils.isOverSeas() && VRomVersionUtils.isDomesticStyle16(resBridge)) {
                paddingBottom = VPixelUtils.dp2Px(resBridge, VResUtils.getInteger(resBridge, R.integer.tab_main_title_start_over_padding_bottom));
            }
            setPadding(0, 0, 0, paddingBottom);
            indicatorHeight = VResUtils.getDimensionPixelSize(resBridge, R.dimen.torviria_vtablayout_item_indicator_expand_height_rom_16_0);
            // Routed through setIndicatorHeight so the paint stroke width matches the new height.
            setIndicatorHeight(indicatorHeight);
            updateTextStyle();
        }
    }

    @Override
    public void setColors(ColorStateList color) {
        normalColor = color.getColorForState(ENABLED_STATE_SET, textView.getCurrentTextColor());
        selectedColor = color.getColorForState(ENABLED_SELECTED_STATE_SET, textView.getCurrentTextColor());
        updateTextStyle();
    }

    @Override
    public void setFollowNightSystemColor(boolean be) {

    }

    @Override
    public void setFollowSystemColor(boolean be) {
    }

    public void setIcon(Drawable icon) {
        //不支持
    }

    @Override
    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
        LightEffectDrawable drawable = ambientDrawable;
        if (drawable != null) {
            ambientLightColors[1] = color;
            ambientLightColors[0] = color;
            drawable.effect.setColors(ambientLightId, ambientLightColors, ambientLightAlphas, ambientLightPositions);
        }
        indicatorPaint.setColor(indicatorColor);
        invalidate();
    }

    @Override
    public void setIndicatorHeight(int height) {
        indicatorHeight = height;
        indicatorPaint.setStrokeWidth(height);
        invalidate();
    }

    @Override
    public void setIndicatorOffsetY(int y) {
        this.indicatorOffsetY = y;
        invalidate();
    }

    /**
     * 独立提供设置边框效果颜色的接口（渐变颜色）
     */
    public void setInnerBorderEffectColors(int... colors) {
        this.innerBorderColors = colors;
    }

    @Override
    public void setLightEffectEnable(boolean be) {
        this.lightEffectEnabled = be;
    }

    /**
     * 设置指示线长度
     */
    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected == isSelected()) {
            return;
        }
        if (VRomVersionUtils.getMergedRomVersion(resBridge) > 15 && animType == 0 && !VRomVersionUtils.isOverSeas()) {
            updateTextMeasurements();
            setTextWeight(selected);
        }
        textView.setSelected(selected);
        // With animation off, any running progress animator is cancelled first so it cannot
        // overwrite the jump straight to 0 or 1.
        if (!animationEnabled) {
            // 取消进行中的选中/取消选中动画
            for (Animator animator : new Animator[]{selectAnimator, deselectAnimator}) {
                if (animator != null && (animator.isStarted() || animator.isRunning())) {
                    animator.cancel();
                }
            }
            this.progress = selected ? 1.0f : 0.0f;
            updateTextStyle();
            super.setSelected(selected);
            return;
        }

        PathInterpolator interpolator = selectInterpolator;
        if (selected) {
            // Glow animators are built only when the bar and shadow both have size and light
            // effects are enabled. Each one is created once and reused.
            if (indicatorHeight > 0 && indicatorShadowSize > 0 && lightEffectEnabled) {
                // 初始化逐渐显示动画（auto: 0 -> indicatorShadowSize）
                if (selectGlowAnimator == null) {
                    selectGlowAnimator = ValueAnimator.ofFloat(0, indicatorShadowSize);
                    selectGlowAnimator.setInterpolator(glowInInterpolator);
                    selectGlowAnimator.addUpdateListener(new StartOverAnimUpdater(this));
                }

                // 初始化逐渐消失动画（auto: indicatorShadowSize -> 0）
                if (deselectGlowAnimator == null) {
                    deselectGlowAnimator = ValueAnimator.ofFloat(indicatorShadowSize, 0);
                    deselectGlowAnimator.setInterpolator(glowOutInterpolator);
                    deselectGlowAnimator.addUpdateListener(new StartOverInvalidateUpdater(this));
                }
            }
            if (selectAnimator == null) {
                selectAnimator = new ValueAnimator();
                selectAnimator.setInterpolator(interpolator);
                // Each frame writes progress, restyles the text and repositions the ambient light
                // and border to the new span.
                selectAnimator.addUpdateListener(animation -> {
                    float progressUpdate = (float) animation.getAnimatedValue("progress");
                    progress = progressUpdate;
                    updateTextStyle();
                    updateIndicatorEffects(VTabItemStartOverImpl.this);
                });
                selectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        VTabItemStartOverImpl view = VTabItemStartOverImpl.this;
                        if (view.ambientDrawable != null) {
                            view.ambientDrawable.effect.fadeIn(view.ambientLightId);
                        }
                        if (view.borderDrawable != null) {
                            view.borderDrawable.effect.resume();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        VTabItemStartOverImpl view = VTabItemStartOverImpl.this;
                        if (view.ambientDrawable != null) {
                            view.ambientDrawable.effect.fadeOut(view.ambientLightId);
                        }
                        if (view.borderDrawable != null) {
                            view.borderDrawable.effect.reset();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        VTabItemStartOverImpl view = VTabItemStartOverImpl.this;
                        if (view.ambientDrawable != null) {
                            view.ambientDrawable.effect.fadeOut(view.ambientLightId);
                        }
                        if (view.borderDrawable != null) {
                            view.borderDrawable.effect.reset();
                        }
                    }
                });
            }
            if (deselectAnimator != null && deselectAnimator.isRunning()) {
                deselectAnimator.cancel();
            }
            // The values are reset on every start, so progress always runs from 0 to 1 over
            // animDuration.
            PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("progress", 0f, 1f);
            selectAnimator.setValues(holder);
            selectAnimator.setDuration(animDuration);
            selectAnimator.start();

            // Both glow animators start now; the fade-out waits glowDuration. Example: with 350
            // the glow rises over 0–350 ms and fades over 350–750 ms.
            if (indicatorHeight > 0 && indicatorShadowSize > 0 && lightEffectEnabled) {
                // 启动逐渐显示动画
                if (selectGlowAnimator != null) {
                    // 同步动画时长
                    selectGlowAnimator.setDuration(glowDuration);
                    selectGlowAnimator.start();
                }

                // deselectGlowAnimator 在 selectGlowAnimator 完成后启动
                if (deselectGlowAnimator != null) {
                    // 设置逐渐消失动画时长
                    deselectGlowAnimator.setStartDelay(glowDuration);
                    deselectGlowAnimator.setDuration(glowFadeDuration);
                    deselectGlowAnimator.start();
                }
            }
        } else {
            // The deselect animator only restyles the text; the ambient and border effects are not
            // repositioned while it runs.
            if (deselectAnimator == null) {
                deselectAnimator = new ValueAnimator();
                deselectAnimator.setInterpolator(interpolator);
                deselectAnimator.addUpdateListener(animation -> {
                    float progressUpdate = (float) animation.getAnimatedValue("progress");
                    progress = progressUpdate;
                    updateTextStyle();
                });
            }
            if (selectAnimator != null && selectAnimator.isRunning()) {
                selectAnimator.cancel();
            }
            // Cancelling the glow and zeroing shadowLayer removes the shadow at once instead of
            // letting it finish its fade.
            if (selectGlowAnimator != null && selectGlowAnimator.isRunning()) {
                selectGlowAnimator.cancel();
                shadowLayer = 0;
            }
            if (deselectGlowAnimator != null) {
                deselectGlowAnimator.cancel();
                shadowLayer = 0;
            }
            PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("progress", 1f, 0f);
            deselectAnimator.setValues(holder);
            deselectAnimator.setDuration(animDuration);
            deselectAnimator.start();
        }
        super.setSelected(selected);
    }

    public void setStartOverEffectCallback(StartOverEffectCallback callback) {

    }

    /**
     * Stays null until set; every effect step checks for null, so the plain bar is drawn without
     * it.
     */
    public void setTabLayoutAmbientDrawable(LightEffectDrawable ambientDrawable) {
        this.ambientDrawable = ambientDrawable;
    }

    public void setTabLayoutAmbientLightId(int lightEffectId) {
        this.ambientLightId = lightEffectId;
    }

    @Override
    public void setTabLayoutArea(int area) {
        this.tabLayoutArea = area;
    }

    public void setTabLayoutBorderDrawable(LightEffectDrawable vRoundEffectDrawable) {
        this.borderDrawable = vRoundEffectDrawable;
    }

    public void setText(CharSequence text) {
        // Before inflation textView is null and the call does nothing.
        if (textView != null) {
            textView.setText(text);
        }
    }

}
