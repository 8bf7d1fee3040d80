/*
 * Stacks a text label above an underline bar in a vertical LinearLayout to form a single tab.
 * onMeasure sizes the underline to the label's measured width and caps the whole view at 100dp
 * wide and 50dp tall, while initViews sets 58dp by 26dp minimums. Text setters forward to the
 * inner TextView, and the label stays selected while the view is attached to a window.
 */
package com.torviria.widget.timepicker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.widget.timepicker.utils.PickerDisplayUtils;

public class VUnderlineTextView extends LinearLayout {

    private TextView textView;
    private View underline;
    /**
     * Size bounds in pixels, converted from dp once in initViews; the minimums go to
     * setMinimumWidth/Height and the maximums are enforced in onMeasure.
     */
    private int minWidth ;
    private int minHeight;
    private int maxHeight;
    private int maxWidth;
    public VUnderlineTextView(Context context) {
        super(context);
        initViews(context);
    }

    public VUnderlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public VUnderlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        minHeight = PickerDisplayUtils.dp2px(context, 26);
        minWidth = PickerDisplayUtils.dp2px(context, 58);
        maxHeight = PickerDisplayUtils.dp2px(context, 50);
        maxWidth = PickerDisplayUtils.dp2px(context, 100);
        // The label takes the vTabSelectorStyle theme attribute as its default style.
        textView = new TextView(context, null, R.attr.vTabSelectorStyle);
        underline = new View(context);

        LayoutParams textViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        textView.setLayoutParams(textViewLayoutParams);

        // Underline height is 4dp on ROM version 14.0 and above and 6dp below; the MATCH_PARENT
        // width is replaced by the label width in onMeasure.
        LayoutParams underlineLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, PickerDisplayUtils.dp2px(context, PickerDisplayUtils.getRomVersion(context) >= 14.0F ? 4 : 6));
        underlineLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        underline.setLayoutParams(underlineLayoutParams);

        addView(textView);
        addView(underline);
        setMinimumWidth(minWidth);
        setMinimumHeight(minHeight);

    }

    public void setTextSize(int unit, float size) {
        if (textView != null) {
            textView.setTextSize(unit, size);
            invalidate();
        }
    }

    public TextView getTextView() {
        return textView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A selected TextView is what lets a MARQUEE ellipsize scroll; the flag is cleared again
        // on detach.
        textView.setSelected(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        textView.setSelected(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // First pass measures the children so the label's width is known.
        super.onMeasure(widthSpec, heightSpec);
        // For example, a measured width of 120px with 8px of padding on each side gives an
        // underline of 120px.
        int textWidth = textView.getMeasuredWidth();

        // Underline width tracks the label on every measure, replacing any width set through
        // setUnderlineWidth.
        LinearLayout.LayoutParams underlineLayoutParams = (LinearLayout.LayoutParams) underline.getLayoutParams();
        underlineLayoutParams.width = textWidth;
        underline.setLayoutParams(underlineLayoutParams);

        int newWidthSpec = widthSpec;
        int newHeightSpec = heightSpec;
        // Only upper bounds are clamped here: with maxWidth at 200px (100dp at density 2) and a
        // first-pass width of 260px, the width spec becomes EXACTLY 200px.
        if (getMeasuredWidth() > maxWidth) {
            newWidthSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY);
        }
        if (getMeasuredHeight() > maxHeight) {
            int specSize = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.EXACTLY);
            newHeightSpec = specSize;
        }
        // The second pass always runs, applying the new underline width and any clamped specs.
        super.onMeasure(newWidthSpec, newHeightSpec);
    }

    public void setEllipsize(TextUtils.TruncateAt ellipsize) {
        if (textView != null) {
            textView.setEllipsize(ellipsize);
            invalidate();
        }
    }

    @Override
    public void setGravity(int gravity) {
        // Gravity goes to the label, not to this layout; the null check matters because
        // LinearLayout's constructor can call setGravity before initViews runs.
        if (textView != null) {
            textView.setGravity(gravity);
            invalidate();
        }
    }

    public void setTabBackground(Drawable drawable) {
        setBackground(drawable);
    }

    public void setText(String text) {
        if (textView != null) {
            textView.setText(text);
            invalidate();
        }
    }

    public void setTextColor(int color) {
        if (textView != null) {
            textView.setTextColor(color);
            invalidate();
        }
    }

    public void setUnderlineColor(int color) {
        underline.setBackgroundColor(color);
    }

    public void setUnderlineHeight(int height) {
        LinearLayout.LayoutParams underlineLayoutParams = (LinearLayout.LayoutParams) underline.getLayoutParams();
        // A new height is used from the next layout pass, and onMeasure leaves it unchanged.
        underlineLayoutParams.height =  height;
        underline.setLayoutParams(underlineLayoutParams);
    }

    public void setUnderlineVisibility(int visibility) {
        underline.setVisibility(visibility);
    }

    /**
     * Holds only until the next measure, which resets the width to the label's measured width.
     */
    public void setUnderlineWidth(int width) {
        LinearLayout.LayoutParams underlineLayoutParams = (LinearLayout.LayoutParams) underline.getLayoutParams();
        underlineLayoutParams.width = width;
        underline.setLayoutParams(underlineLayoutParams);
    }

}
