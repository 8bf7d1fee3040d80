/*
 * Shows one tab whose look moves between normal and selected through a single progress value from
 * 0 to 1, and draws an indicator line under its text. setSelected runs one of two lazily created
 * ValueAnimators from the current progress toward 1 or 0. On each frame, updateTextAppearance
 * blends the text colour; in anim type 0 it also scales the text and widens it between the two
 * widths that measureTextWidths stores after every text change. onDraw reads the same progress to
 * size and fade the indicator. textView is only found in onFinishInflate, so methods that touch it
 * need the layout inflated first.
 */
package com.vivo.common.widget.tabs;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.vivo.common.core.utils.FontScaleUtils;
import com.vivo.common.core.utils.TypefaceUtils;

public class VTabItem extends FrameLayout {
    /**
     * 0 means fully normal and 1 fully selected; both animators write it, and updateTextAppearance
     * and onDraw read it.
     */
    private float progress = 0f;

    private ValueAnimator selectAnimator;
    private ValueAnimator deselectAnimator;
    public AppCompatTextView textView;

    /**
     * Type 0 scales the text and grows the indicator from the text's left edge. Type 1 keeps the
     * text size and centres a fixed-length indicator. Any other value skips both branches in
     * onDraw and measureTextWidths.
     */
    private int animType = 0;

    private int currentColor, normalColor, selectedColor;

    private float selectTextSize, normalTextSize;

    private float currentScale;
    /**
     * When positive, anim type 1 uses this as the indicator length by overwriting normalWidth
     * during onDraw.
     */
    private int lineWidth = 0;

    private int indicatorColor, indicatorOffsetY;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Applied to whichever animator starts next, and to both existing animators when
     * setAnimationDuration runs.
     */
    private int animationDuration = 300;
    public final Interpolator interpolator = PathInterpolatorCompat.create(0.36f,0.3f,0.1f,1f);

    /**
     * Text widths in pixels at the selected and normal sizes, plus the width reached so far in
     * anim type 0.
     */
    float selectedWidth, normalWidth, currentWidth;

    public VTabItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context);
        // A FrameLayout skips its own onDraw by default; turning that off lets the indicator be
        // drawn.
        setWillNotDraw(false);
    }

    /**
     * Clamps ratio to 0..1, interpolates each 8-bit ARGB channel separately and rounds. For
     * example, ratio 0.5 between 0xFF000000 and 0xFFFFFFFF gives 127.5 per colour channel, which
     * rounds to 128, producing 0xFF808080.
     */
    private int blendColor(float ratio, int startColor, int endColor) {
        if (ratio < 0) {
            ratio = 0;
        } else if (ratio > 1) {
            ratio = 1;
        }

        float initialAlpha = (startColor >> 24) & 0xff;
        float initialRed = (startColor >> 16) & 0xff;
        float initialGreen = (startColor >> 8) & 0xff;
        float initialBlue = startColor & 0xff;

        float endAlpha = (endColor >> 24) & 0xff;
        float endRed = (endColor >> 16) & 0xff;
        float endGreen = (endColor >> 8) & 0xff;
        float endBlue = endColor & 0xff;

        int alpha = Math.round(initialAlpha + (endAlpha - initialAlpha) * ratio);
        int red = Math.round(initialRed + (endRed - initialRed) * ratio);
        int green = Math.round(initialGreen + (endGreen - initialGreen) * ratio);
        int blue = Math.round(initialBlue + (endBlue - initialBlue) * ratio);

        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }


    /**
     * In type 0 the scale pivots on the text's left edge and baseline. With normal 14 px and
     * selected 18 px, progress 0.5 gives a scale of 1 + 0.5 * 4 / 14 ≈ 1.143. The width is set
     * along with the scale so the layout reserves room for the scaled text. requestLayout runs on
     * every animation frame.
     */
    private void updateTextAppearance() {
        currentColor = blendColor(progress, normalColor, selectedColor);
        textView.setTextColor(currentColor);

        if (animType == 0) {
            currentScale = 1f + progress * ((selectTextSize - normalTextSize) / normalTextSize);
            textView.setPivotX(0);
            textView.setPivotY(textView.getBaseline());
            textView.setScaleX(currentScale);
            textView.setScaleY(currentScale);
            currentWidth =  normalWidth + progress * (selectedWidth - normalWidth);

           textView.setWidth((int) currentWidth);
        }

        requestLayout();
    }

    /**
     * Normal and selected text sizes are fixed here; the indicator height, colour and offset are
     * only defaults that the setters can replace.
     */
    private void initAttributes(Context context) {
        normalTextSize = getResources().getDimensionPixelOffset(R.dimen.vigour_tab_layout_item_normal_text_size);
        selectTextSize = getResources().getDimensionPixelOffset(R.dimen.vigour_tab_layout_item_select_text_size);

        int indicatorHeight = getResources().getDimensionPixelOffset(R.dimen.vigour_tab_layout_item_indicator_height);
        indicatorPaint.setStrokeWidth(indicatorHeight);

        indicatorColor = ContextCompat.getColor(context, R.color.vigour_tab_layout_item_indicator_color);
        indicatorPaint.setColor(indicatorColor);

        indicatorOffsetY = getResources().getDimensionPixelOffset(R.dimen.vigour_tab_layout_item_indicator_offset);
    }


    /**
     * Measures by resizing the text view's own paint and ends at the normal size, so the scale
     * factor alone produces the selected look. Type 0 sets the width for the current selection
     * state; type 1 stores the normal width as both widths.
     */
    private void measureTextWidths() {
        if(animType == 0) {
            textView.getPaint().setTextSize(selectTextSize);
            selectedWidth = textView.getPaint().measureText(textView.getText().toString());

            textView.getPaint().setTextSize(normalTextSize);
            normalWidth = textView.getPaint().measureText(textView.getText().toString());

            textView.setWidth((int) ((this.isSelected() ? selectedWidth : normalWidth)));
        } else if(animType == 1) {
            textView.getPaint().setTextSize(normalTextSize);
            normalWidth = textView.getPaint().measureText(textView.getText().toString());

            selectedWidth = normalWidth;

            textView.setWidth((int) normalWidth);
        }
        requestLayout();
    }

    public void applyFontScale(Context context, int level) {
        FontScaleUtils.applyFontScaleLevel(context, textView, level);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The line sits indicatorOffsetY below the text's bottom. While selected, type 0 ends at
        // selectedWidth times progress, at full alpha. When not selected, it uses currentScale for
        // the length and fades alpha with progress: progress 0.4 gives alpha 102.
        float indicatorY = textView.getBottom() + indicatorOffsetY;
        float startX,stopX;

        if(animType == 0) {
            startX = textView.getLeft();
            float scale = this.isSelected() ? progress : currentScale;
            stopX = selectedWidth * scale;

            indicatorPaint.setAlpha(this.isSelected() ? 255 :(int)(255 * progress)) ;

            canvas.drawLine(startX, indicatorY, stopX, indicatorY, indicatorPaint);
        } else if(animType == 1) {
            if(lineWidth > 0) {
                normalWidth = lineWidth;
            }
            startX = (textView.getWidth() -  normalWidth) / 2;
            stopX = startX + (this.isSelected() ? progress * normalWidth : normalWidth);

            indicatorPaint.setAlpha(this.isSelected() ? 255 :(int)(255 * progress)) ;

            canvas.drawLine(startX, indicatorY, stopX, indicatorY, indicatorPaint);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The next lines dereference textView at once, so the inflated layout must contain a child
        // with the id tab_text.
        textView = findViewById(R.id.tab_text);

        // Reads the normal and selected colours for the enabled and enabled-selected states,
        // falling back to the current text colour.
        normalColor = textView.getTextColors().getColorForState(ENABLED_STATE_SET, textView.getCurrentTextColor());
        currentColor = normalColor;
        selectedColor = textView.getTextColors().getColorForState(ENABLED_SELECTED_STATE_SET, textView.getCurrentTextColor());

        textView.setTypeface(TypefaceUtils.getTypeface(65,true));

        // Widths are remeasured on each text change. setAnimType does not remeasure, so the type
        // in effect when the text last changed decides which widths are stored.
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                measureTextWidths();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void setAnimType(int type) {
        animType = type;
    }

    /**
     * Besides storing the value, this updates animators that already exist.
     */
    public void setAnimationDuration(int duration) {
        animationDuration = duration;

        if(selectAnimator != null) {
            selectAnimator.setDuration(duration);
        }

        if(deselectAnimator != null) {
            deselectAnimator.setDuration(duration);
        }
    }

    /**
     * currentColor is reset, but updateTextAppearance recomputes it from progress at once, so a
     * selected tab switches straight to the new selected colour.
     */
    public void setColors(ColorStateList colors) {
        normalColor = colors.getColorForState(ENABLED_STATE_SET, textView.getCurrentTextColor());
        currentColor = normalColor;
        selectedColor = colors.getColorForState(ENABLED_SELECTED_STATE_SET, textView.getCurrentTextColor());

        updateTextAppearance();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setIndicatorHeight(int height) {
        indicatorPaint.setStrokeWidth(height);
        invalidate();
    }

    public void setIndicatorOffsetY(int offsetY) {
        indicatorOffsetY = offsetY;
        invalidate();
    }

    public void setLineWidth(int width) {
        lineWidth = width;
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        // The early return stops a repeated call from restarting an animation.
        if (selected == this.isSelected()) return;

        if (selected) {
            if(selectAnimator == null) {
                selectAnimator = new ValueAnimator();
                selectAnimator.setInterpolator(interpolator);
                selectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        progress = (float) animation.getAnimatedValue("progress");
                        updateTextAppearance();
                    }
                });
            }

            // This local shadows the field. A running deselect animation is cancelled and its
            // progress reused: deselect reaching 0.6 makes selection animate from 0.6 to 1 instead
            // of 0 to 1.
            float progress = 0f;
            if(deselectAnimator != null && deselectAnimator.isRunning()) {
                deselectAnimator.cancel();
                progress = this.progress;
            }

            PropertyValuesHolder progressHolder = PropertyValuesHolder.ofFloat("progress", progress, 1f);
            selectAnimator.setValues(progressHolder);

            selectAnimator.setDuration(this.animationDuration);
            selectAnimator.start();
        } else {
            if(deselectAnimator == null) {
                deselectAnimator = new ValueAnimator();
                deselectAnimator.setInterpolator(interpolator);
                deselectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        progress = (float) animation.getAnimatedValue("progress");
                        updateTextAppearance();
                    }
                });
            }

            // Same approach in reverse: deselection starts from 1 unless a running select
            // animation is cancelled, in which case it starts from that animation's progress.
            float progress = 1.0f;
            if(selectAnimator != null && selectAnimator.isRunning()) {
                selectAnimator.cancel();
                progress = this.progress;
            }

            PropertyValuesHolder progressHolder = PropertyValuesHolder.ofFloat("progress", progress, 0f);
            deselectAnimator.setValues(progressHolder);

            deselectAnimator.setDuration(this.animationDuration);
            deselectAnimator.start();
        }

        // Runs after the animator has started, so isSelected reports the new state once onDraw
        // next reads it.
        super.setSelected(selected);
    }
}
