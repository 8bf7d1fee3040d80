/*
 * Lays out dialog buttons in a LinearLayout and switches from a row to a vertical stack when any
 * visible button's text is ellipsized after layout.
 */
package com.vivo.common.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class VDialogButtonPanel extends LinearLayout {
    public VDialogButtonPanel(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public VDialogButtonPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The shown code calls this only with true, so once stacked the panel is not switched back to
     * horizontal here.
     */
    private void setStacked(final boolean stacked) {
        int orientation = stacked ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL;
        setOrientation(orientation);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are placed first so each button's text layout reflects the width it actually
        // got.
        super.onLayout(changed, left, top, right, bottom);
        int count = getChildCount();

        for(int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && child instanceof Button) {
                Button button = (Button) child;
                if (button.getText() != null) {
                    int lineCount = button.getLineCount();
                    int ellipsisCount = 0;
                    if (button.getLayout() != null) {
                        // getEllipsisCount on the last line gives the number of characters elided
                        // there; any nonzero count means the label was truncated.
                        ellipsisCount = button.getLayout().getEllipsisCount(lineCount - 1);
                    }

                    if (ellipsisCount != 0) { // 文字长度超过button宽度，按钮纵向排列
                        // Changing orientation requests another layout pass, in which each button
                        // gets the full panel width.
                        setStacked(true);
                    }
                }
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
