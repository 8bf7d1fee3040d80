package com.evmerel.account.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.evmerel.account.R;

/**
 * description：Calculates the minimum width of the button; when the text is empty,
 * the default padding is used on both the start and the end side.
 */

public class IncludPaddingButton extends Button {

    public IncludPaddingButton(Context _context, AttributeSet _attrs) {
        super(_context, _attrs);
    }

    public IncludPaddingButton(Context _context, AttributeSet _attrs, int _defStyle) {
        super(_context, _attrs, _defStyle);
    }

    /**
     * The result is the larger of the default minimum and the background's minimum width plus
     * horizontal padding. With empty text, line_default_padding on each side replaces the view's
     * padding: a 40 px drawable with 8 px padding gives 40 + 2×8 = 56 px. Without a background,
     * the default is returned unchanged.
     */
    @Override
    protected int getSuggestedMinimumWidth() {
        int iSuggestedMinWidth = super.getSuggestedMinimumWidth();
        final Drawable bg = this.getBackground();
        int iDrawableWidth;
        int iPaddingwidth;
        if (bg != null) {
            iPaddingwidth = this.getPaddingStart() + this.getPaddingEnd();
            //Empty text: the default padding is used on both sides.
            if (getText().toString().length() == 0) {
                iPaddingwidth = getResources().getDimensionPixelSize(R.dimen.line_default_padding) * 2;
            }
            iDrawableWidth = bg.getMinimumWidth();
            iSuggestedMinWidth = Math.max(iSuggestedMinWidth, iDrawableWidth + iPaddingwidth);
        }
        return iSuggestedMinWidth;
    }

}
