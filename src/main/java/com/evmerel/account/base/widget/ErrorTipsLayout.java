/*
 * An error message area that shows and hides with a 400 ms fade of its text together with a height
 * animation. The constructor inflates the text and placeholder children and styles the text from
 * attributes. setErrorTipsVisible ignores a call that repeats the current state. Showing measures
 * the content so the expanded height fits it; hiding animates that height back to 0.
 */
package com.evmerel.account.base.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.data.AccountDialogUtils;
import styleable.StyleableAttrs;

/**
 * Error tips view. Manages the visibility of the error tips.
 */
public class ErrorTipsLayout extends LinearLayout {

    public static final int NONE = 0;

    public final TextView errorTipsText;
    public final View placeholderView;

    public boolean shownWithAnimation = false;
    public boolean shown;

    /**
     * Target height for the expand animation. The show path only raises it, to the measured height
     * when that is larger, and never lowers it.
     */
    public int animationMaxHeight = 50;
    public int collapsedHeight = 42;
    public int currentHeight;


    public ErrorTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater.from(getContext()).inflate(R.layout.error_tips_view, this, true);
        errorTipsText = findViewById(R.id.error_tips);
        placeholderView = findViewById(R.id.view_placeholder);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.ERROR_TIPS_LAYOUT);
        // The dimension is read in px, default the px size of 12 sp, and converted to sp because
        // setTextSize(float) takes sp. For example, 36 px at scaledDensity 3 gives 12 sp. The int
        // cast truncates, so 40 px gives 13.
        float errorTipTextSize = typedArray.getDimension(1,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        errorTipsText.setTextSize((int) (errorTipTextSize / getResources().getDisplayMetrics().scaledDensity));
        // Text comes from index 2 and color from index 0, with color_FF3636 as the fallback color.
        errorTipsText.setText(typedArray.getString(2));
        errorTipsText.setTextColor(typedArray.getColor(0, getResources().getColor(R.color.color_FF3636)));
        typedArray.recycle();
    }

    /**
     * Both text setters return silently when the text child is missing.
     */
    public void setErrorTipsText(String errorTips) {
        if (errorTipsText == null) {
            return;
        }
        errorTipsText.setText(errorTips);
    }


    public void setErrorTipsText(int resourceId) {
        if (errorTipsText == null) {
            return;
        }
        errorTipsText.setText(resourceId);
    }

    /**
     * @param errorTipsViewMaxheight 设置动画展开伸展高度
     * */
    public void setAnimationErrorTipsViewMaxheight(int errorTipsViewMaxheight) {
        this.animationMaxHeight = errorTipsViewMaxheight;
    }

    /**
     * @param codeFontWeight 设置字体粗细
     * */
    public void setFontWeight(int codeFontWeight) {
        TextView textView = this.errorTipsText;
        // Applies only on API 26 and later, where setFontVariationSettings exists; a weight of 0
        // leaves the font as it is. Example: 50 becomes "'wght' 500".
        if (textView != null && codeFontWeight != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            textView.getPaint().setFontVariationSettings("'wght' " + (codeFontWeight * 10));
        }
    }

    /**
     * Set error tips text visibility.
     *
     * @param visible visible
     */
    public final void setErrorTipsVisible(boolean visible) {
        if (errorTipsText == null || placeholderView == null) {
            return;
        }
        AccountDialogUtils.logInfoWithFlag("value---","ErrorTipsLayout",visible);
        // A call that repeats the current state does nothing, so a running animation is not
        // restarted.
        if (shown == visible) {
            return;
        }
        shown = visible;
        if (!visible) {
            // Hiding animates only after an animated show. The fade and the height change each run
            // 400 ms, the height going from animationMaxHeight to 0.
            if (shownWithAnimation) {
                shownWithAnimation = false;
                ObjectAnimator oa1 = ObjectAnimator.ofFloat(errorTipsText, "alpha", 1.0f, 0.0f);
                oa1.setDuration(400L);
                oa1.addListener(new ErrorTipsAnimatorListener(0, this));
                oa1.start();
                ValueAnimator animator = ValueAnimator.ofInt(animationMaxHeight, NONE);
                animator.setDuration(400L);
                animator.addUpdateListener(new HeightUpdateListener(0, this));
                animator.start();
            } else {
                setVisibility(GONE);
            }
            return;
        }
        shownWithAnimation = true;
        // The view is made visible before the fade starts, so the text can be seen while its alpha
        // rises.
        setVisibility(VISIBLE);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(errorTipsText, "alpha", 0.0f, 1.0f);
        oa2.setDuration(400L);
        oa2.addListener(new ErrorTipsShowAdapter(this));
        oa2.start();
        try {
            // Measures with an unspecified width. If the content needs more than
            // animationMaxHeight, the target grows: 50 with a measured 66 gives 66. A failure
            // while measuring is swallowed and the old target is kept.
            measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), LayoutParams.WRAP_CONTENT);
            int height = getMeasuredHeight();
            if (height > animationMaxHeight) {
                animationMaxHeight = height;
            }
        } catch (Exception e) {
        }
        // Height grows from 0 to animationMaxHeight with the fade, undoing a hide's shrink.
        ValueAnimator animator = ValueAnimator.ofInt(NONE, animationMaxHeight);
        animator.setDuration(400L);
        animator.addUpdateListener(new HeightUpdateListener(0, this));
        animator.start();
    }
}
