/*
 * An image view that measures itself with the width spec for both dimensions, so its height always
 * follows its width and it stays square.
 */
package com.evmerel.account.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //保证高度和宽度一直，不会被拉伸成其它形状
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
