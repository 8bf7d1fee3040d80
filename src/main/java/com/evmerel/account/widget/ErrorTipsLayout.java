/*
 * A LinearLayout that inflates a tips text inside a container and shows or hides it through two
 * animated paths. setSlideVisible drives collapse and expand, which tween the container height
 * between 0 and 30 pixels and the text color between transparent and red over 250 ms.
 * setFadeVisible drives fadeIn and fadeOut, which tween the text alpha and this layout's own
 * height between 0 and tipsMaxHeight over 400 ms. Both paths share the shown flag: expand ignores
 * a repeated show, and collapse and fadeOut hide at once without animating when nothing is shown.
 */
package com.evmerel.account.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.vivo.ic.VLog;

public class ErrorTipsLayout extends LinearLayout {
    /**
     * Inflated child holding the message; every public method returns early while it is null.
     */
    private TextView tipsText;
    /**
     * Set by expand and fadeIn and cleared by collapse and fadeOut, so the slide and fade paths
     * read and write the same flag.
     */
    private boolean shown;
    /**
     * End height in pixels for fadeIn and start height for fadeOut, applied to this layout rather
     * than to the container; 85 unless setAnimationErrorTipsViewMaxheight changes it.
     */
    private int tipsMaxHeight = 85;
    private View tipsContainer;

    public ErrorTipsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorTipsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come first, because the attribute values read below are written into the
        // inflated tipsText.
        initLayout();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ErrorTipsLayout);
        // Index 1 is the text size in pixels, defaulting to 12sp converted to pixels with the
        // display metrics.
        float tipsTextSize = ta.getDimension(1,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        // Converted back to sp because setTextSize(float) takes sp; the int cast truncates, so a
        // size of 13.5sp becomes 13.
        int tipsTextSizeSp = (int) (tipsTextSize / getResources().getDisplayMetrics().scaledDensity);
        tipsText.setTextSize(tipsTextSizeSp);
        String tipsTextString = ta.getString(2);
        tipsText.setText(tipsTextString);
        // Index 0 is the text color, defaulting to the black color resource.
        int textColor = ta.getColor(0, getResources().getColor(R.color.black));
        tipsText.setTextColor(textColor);
        ta.recycle();
    }

    public void setErrorTipsText(String text) {
        if (tipsText == null) {
            return;
        }
        tipsText.setText(text);
    }

    public void setErrorTipsText(int textId) {
        if (tipsText == null) {
            return;
        }
        tipsText.setText(textId);
    }

    /**
     * When shown, shrinks the container from 30 to 0 pixels while fading the text color from red
     * to transparent, leaving the container VISIBLE at height 0; when not shown, it just sets the
     * container GONE.
     */
    private void collapse() {
        if (shown) {
            shown = false;
            ValueAnimator colorAnim = ValueAnimator.ofArgb(Color.RED, getResources().getColor(R.color.transparent));
            colorAnim.setDuration(250);
            colorAnim.addUpdateListener(animation -> {
                int value = (int) animation.getAnimatedValue();
                tipsText.setTextColor(value);
            });
            colorAnim.start();
            // Starts from a fixed 30 pixels, the same height expand ends at, whatever
            // tipsMaxHeight is.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(30, 0);
            valueAnimator.setDuration(250);
            valueAnimator.addUpdateListener(animation -> {
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams lp = tipsContainer.getLayoutParams();
                lp.height = value;
                tipsContainer.setLayoutParams(lp);
            });
            valueAnimator.start();
        } else {
            tipsContainer.setVisibility(GONE);
        }
    }

    /**
     * Fade counterpart of collapse: when shown, shrinks this whole layout from tipsMaxHeight to 0
     * while animating the text alpha from 1 to 0; when not shown, it sets the layout GONE without
     * animating.
     */
    private void fadeOut() {
        if (shown) {
            shown = false;
            ObjectAnimator animator = ObjectAnimator.ofFloat(tipsText, "alpha", 1f, 0f);
            animator.setDuration(400);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    tipsText.setVisibility(GONE);
                }
            });
            animator.start();
            ValueAnimator valueAnimator = ValueAnimator.ofInt(tipsMaxHeight, 0);
            valueAnimator.setDuration(400);
            valueAnimator.addUpdateListener(animation -> {
                int value = (int) animation.getAnimatedValue();
                // Each frame writes into this view's own LayoutParams, so the view must already
                // have params from its parent when the animation runs.
                ViewGroup.LayoutParams lp = getLayoutParams();
                lp.height = value;
                setLayoutParams(lp);
            });
            valueAnimator.start();
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * The early return keeps a repeated show from restarting the animations. The container is made
     * VISIBLE before the height tween starts, so the growth is seen from the first frame.
     */
    private void expand() {
        if (shown) {
            return;
        }
        shown = true;
        tipsContainer.setVisibility(VISIBLE);
        ValueAnimator colorAnim = ValueAnimator.ofArgb(getResources().getColor(R.color.transparent), Color.RED);
        colorAnim.setDuration(250);
        colorAnim.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            tipsText.setTextColor(value);
        });
        colorAnim.start();
        // Both animators last 250 ms and start back to back, so the color and height changes run
        // together.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 30);
        valueAnimator.setDuration(250);
        valueAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams lp = tipsContainer.getLayoutParams();
            lp.height = value;
            tipsContainer.setLayoutParams(lp);

        });
        valueAnimator.start();
    }

    /**
     * Unlike expand there is no shown check, so each call restarts both animations from alpha 0
     * and height 0.
     */
    private void fadeIn() {
        shown = true;
        setVisibility(VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(tipsText, "alpha", 0f, 1f);
        animator.setDuration(400);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                tipsText.setVisibility(VISIBLE);
            }
        });
        animator.start();
        // With the default tipsMaxHeight of 85, the layout grows from 0 to 85 pixels over 400 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, tipsMaxHeight);
        valueAnimator.setDuration(400);
        valueAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = value;
            setLayoutParams(lp);
        });
        valueAnimator.start();
    }

    private void initLayout() {
        inflateViews();
    }

    /**
     * Attaches error_tips_layout as children of this view (attachToRoot is true), then looks up
     * the two children the animations drive.
     */
    private void inflateViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.error_tips_layout, this, true);
        tipsText = findViewById(R.id.tips);
        tipsContainer = findViewById(R.id.tips_container);
    }

    /**
     * Routes to collapse or expand, but only once both inflated children were found, since both
     * animations use them.
     */
    public void setSlideVisible(boolean visible) {
        if (tipsText == null || tipsContainer == null) {
            return;
        }
        VLog.i("ErrorTipsLayout", "value---" + visible);
        if (!visible) {
            collapse();
            return;
        }
        expand();

    }

    /**
     * Same guard as setSlideVisible, then routes to fadeOut or fadeIn.
     */
    public void setFadeVisible(boolean visible) {
        if (tipsText == null || tipsContainer == null) {
            return;
        }
        VLog.i("ErrorTipsLayout", "value---" + visible);
        if (!visible) {
            fadeOut();
            return;
        }
        fadeIn();
    }

    /**
     * Read when a fade starts, so only fades started after this call use the new height.
     */
    public void setAnimationErrorTipsViewMaxheight(int maxHeight) {
        tipsMaxHeight = maxHeight;
    }

    /**
     * A weight of 0 is ignored. The value is multiplied by 10 into the 'wght' font variation axis,
     * so 70 gives 'wght' 700; below API 26 nothing changes.
     */
    public void setFontWeight(int weight) {
        if (tipsText == null || weight == 0) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            tipsText.getPaint().setFontVariationSettings("'wght' " + (weight * 10));
        }

    }
}
