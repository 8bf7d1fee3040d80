/*
 * Shows a dialog message centered when it fits on one line, and start-aligned and vertically
 * centered when it wraps to two or more lines. Gravity is chosen after each measure from the
 * resulting line count.
 */
package com.vivo.common.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class VDialogContentMessageTextView extends TextView {
    public VDialogContentMessageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getLineCount reflects the text layout built by super.onMeasure, so this check must
        // follow it.
        if (getLineCount()  >= 2) { // 2行以上向左对齐
            setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        } else { //2行以下居中显示
            setGravity(Gravity.CENTER);
        }
    }
}
