/*
 * Builds and installs the rounded background of a StyledEditText and updates its stroke colour
 * during animations. The constructor fills a BackgroundStyle with defaults and also creates five
 * plain StyleBase state objects. applyBackground() reads the style's resolved radius, colours and
 * stroke width, builds a VRoundedCornerDrawable inside a RoundedInsetDrawable, stores the wrapper
 * on the style and sets it on the host. The animation listeners call applyAnimatedColors(), which
 * edits only that stored wrapper's stroke, so it has no visible effect before applyBackground()
 * has built one.
 */
package edittext;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;

import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VPathInterpolatorCompat;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

/**
 * 输入框背景 Helper。
 * <p>持有各 {@link StyleBase} 状态实例，并将背景样式应用到宿主输入框。</p>
 */
public final class EditTextBackgroundHelper {

    /**
     * 默认插值器
     */
    public static final Interpolator interpolator = VPathInterpolatorCompat.create(0.25F, 0.1F, 0.25F, 1.0F);
    /**
     * 宿主输入框（所有公开方法操作此 View）。
     */
    public final StyledEditText host;
    /**
     * 上下文引用，取自宿主输入框。
     */
    public final Context context;
    public final BackgroundStyle style;
    public final StyleBase errorState;
    public final StyleBase hoverState;
    public final StyleBase pressedState;
    public final StyleBase disabledState;
    public final StyleBase focusState;


    public ValueAnimator colorAnimator;

    /**
     * @param host 输入框（提供 Context 与 View 回调）
     */
    public EditTextBackgroundHelper(final StyledEditText host) {
        this.host = host;
        this.context = host.getContext();
        BackgroundStyle style = new BackgroundStyle(host.getContext());
        style.followSystemFillet = VThemeIconUtils.getFollowSystemFillet();
        style.validationState = 0;
        style.width = -1;
        style.height = -1;
        style.strokeSides = 0;
        // Transparent colour resources resolve to 0, so by default there is no visible stroke, the
        // fill is a single transparent colour and there is no secondary colour.
        style.lineColorResId = android.R.color.transparent;
        style.fillColorResId = android.R.color.transparent;
        style.secondaryColorResId = android.R.color.transparent;
        style.paddingStartOverride = Integer.MIN_VALUE;
        style.paddingEndOverride = Integer.MIN_VALUE;
        style.useViewPadding = false;
        // backgroundResId keeps StyleBase's -1 default, so hasBackground() is false and
        // applyBackground() builds nothing until a caller sets it to the expected drawable
        // resource.
        this.style = style;
        this.errorState = new StyleBase(host.getContext());
        this.hoverState = new StyleBase(host.getContext());
        this.pressedState = new StyleBase(host.getContext());
        this.disabledState = new StyleBase(host.getContext());
        this.focusState = new StyleBase(host.getContext());
    }


    /**
     * 颜色动画回调中调用，按进度更新描边颜色
     *
     * @param helper           背景 Helper
     * @param strokeColorAlpha 边框颜色动画的进度值
     * @param solidColorAlpha  背景填充色动画的进度值
     * @param colorTransition  涉及到的颜色渐变转变需要的两种颜色
     */
    public static void applyAnimatedColors(@NonNull EditTextBackgroundHelper helper, float strokeColorAlpha, float solidColorAlpha, Integer[] colorTransition) {
        // 描边更新
        if (VCollectionUtils.size(colorTransition) >= 2) {
            int startColor = colorTransition[0];
            int endColor = colorTransition[1];
            // The sign of the progress selects the colour: a positive value uses the first colour
            // with that factor, and zero or below uses the second with the magnitude. For example,
            // 0.4 gives colorPlusAlpha(start, 0.4) and -0.7 gives colorPlusAlpha(end, 0.7).
            int strokeColor = strokeColorAlpha > 0.0F ? VViewUtils.colorPlusAlpha(startColor, strokeColorAlpha) : VViewUtils.colorPlusAlpha(endColor, -strokeColorAlpha);
            ColorStateList colorStateList = ColorStateList.valueOf(strokeColor);
            BackgroundStyle style = helper.style;
            // Storing the list in strokeColors makes later resolveStrokeColors() calls return it,
            // so a background rebuilt afterwards keeps the animated colour.
            style.strokeColors = colorStateList;
            int strokeWidth = style.resolveStrokeWidth();
            style.applyStroke(strokeWidth, colorStateList);
        }
        if (VCollectionUtils.size((Object[]) null) >= 2) {
            throw null;
        }
        if (VCollectionUtils.size((Object[]) null) >= 2) {
            throw null;
        }
    }

    /**
     * Rebuilds the background under a lock on the style; when hasBackground() is false, the
     * previous background, wrapper and padding stay untouched.
     */
    public final void applyBackground() {
        BackgroundStyle insetDrawable = this.style;
        View host = this.host;
        synchronized (insetDrawable) {
            boolean hasBackground = insetDrawable.hasBackground();
            if (hasBackground) {
                int radius = insetDrawable.resolveCornerRadius();
                VRoundedCornerDrawable background = new VRoundedCornerDrawable();
                float cornerRadius = radius;
                background.setCornerRadius(cornerRadius);
                background.setSize(insetDrawable.width, insetDrawable.height);
                background.setStroke(insetDrawable.resolveStrokeWidth(), insetDrawable.resolveStrokeColors());
                background.setColor(insetDrawable.resolveFillColor());
                RoundedInsetDrawable innerDrawable = new RoundedInsetDrawable(background, 0, 0, 0, 0);
                // Value 3 sets both bits that draw() tests, so hidden stroke sides are trimmed
                // from both the width and the height.
                innerDrawable.insetFlags = 3;
                // These objects must exist before any wrapper method runs: updateBounds() reads
                // padding and strokeInsets, and setCornerRadius() writes cornerRadii.
                innerDrawable.strokeInsets = new RoundedInsetDrawable.StrokeInsets();
                innerDrawable.padding = new Rect();
                innerDrawable.cornerRadii = new float[8];
                innerDrawable.clipPath = new Path();
                insetDrawable.insetDrawable = innerDrawable;
                innerDrawable.insetFlags = 3;
                innerDrawable.invalidateSelf();
                RoundedInsetDrawable insetDrawableNext = insetDrawable.insetDrawable;
                int strokeSides = insetDrawable.strokeSides;
                // strokeSides bits are 8 left, 4 top, 2 right and 1 bottom; for example 5 hides
                // the top and bottom strokes.
                boolean left = (8 & strokeSides) != 0;
                boolean top = (strokeSides & 4) != 0;
                boolean right = (strokeSides & 2) != 0;
                boolean bottom = (strokeSides & 1) != 0;
                RoundedInsetDrawable.StrokeInsets strokeRect = insetDrawableNext.strokeInsets;
                strokeRect.hideLeft = left;
                strokeRect.hideTop = top;
                strokeRect.hideRight = right;
                strokeRect.hideBottom = bottom;
                // The drawable has no View callback yet, so updateBounds() leaves the bounds
                // unchanged at this point.
                insetDrawableNext.updateBounds();
                insetDrawableNext.invalidateSelf();
                insetDrawable.insetDrawable.setCornerRadius(cornerRadius);
                RoundedInsetDrawable insetDrawableTop = insetDrawable.insetDrawable;
                int strokeWidth = insetDrawable.resolveStrokeWidth();
                insetDrawableTop.strokeInsets.strokeWidth = strokeWidth;
                insetDrawableTop.updateBounds();
                insetDrawableTop.invalidateSelf();
                host.setBackground(insetDrawable.insetDrawable);
                StyleBase.clearSuspended(insetDrawable);
                // Runs after setBackground(), which makes the host the drawable's callback, so the
                // updateBounds() call inside can size the wrapper from the view.
                insetDrawable.applyPadding(host);
                StyleBase.clearSuspended(insetDrawable);
            }

        }

    }



}
