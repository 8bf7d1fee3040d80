/*
 * Replaces a text range with a label: a rounded rectangle drawn through G2CornerUtil, with the
 * range's text centered inside it. getSize reserves the text width plus horizontal padding on each
 * side. draw sizes the text with its own textSize, centers the box in the line, and afterwards
 * restores only the paint's color.
 */
package com.evmerel.account.base.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.evmerel.account.base.utils.FunctionUtils;
import com.torviria.core.utils.G2CornerUtil;
import com.vivo.ic.BaseLib;

public final class RoundedLabelSpan extends ReplacementSpan {
    public final int textColor;
    public final int backgroundColor;
    public final float horizontalPadding;
    public final float cornerRadius;
    public final float textSize;

    /**
     * textSize is used as a pixel size. Padding and corner radius are 5 dp and 3 dp, taken from
     * the app context's screen density; at density 2 they are 10 px and 6 px.
     */
    public RoundedLabelSpan(int textSize, int textColor, int backgroundColor) {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;

        float mOsVersion = FunctionUtils.romVersion;
        float density = BaseLib.getContext().getResources().getDisplayMetrics().density;
        this.horizontalPadding = 5 * density;
        this.cornerRadius = 3 * density;

        this.textSize = textSize;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        int originalColor = paint.getColor();

        // 1. 设置画笔颜色和尺寸
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);

        // 2. 计算关键尺寸
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = fm.bottom - fm.top;
        float mOsVersion = FunctionUtils.romVersion;
        float density = BaseLib.getContext().getResources().getDisplayMetrics().density;
        float verticalPadding = 1 * density; // 上下内边距
        float bgHeight = textHeight + verticalPadding * 2; // 总高度包含上下边距
        // 垂直居中计算
        float padding = (bottom - top - bgHeight) / 2;
        float textWidth = (int) paint.measureText(text, start, end);
        float bgWidth = textWidth + horizontalPadding * 2; // 保留水平padding
        // 3. 圆角背景绘制
        RectF bgRect = new RectF(x, top + padding + 4, x + bgWidth, bottom - padding + 4);
        G2CornerUtil.canvasDrawG2RoundRect(canvas,bgRect.left,bgRect.top,bgRect.right,bgRect.bottom,cornerRadius,cornerRadius,paint);
        paint.setColor(backgroundColor);
        // Centers the glyph box on the rectangle; for example, font top -20 and bottom 6 put the
        // baseline 7 px below centerY, and the text is then drawn 2 px higher.
        float baseline = bgRect.centerY() - fm.top / 2 - fm.bottom / 2; // 基线居中
        canvas.drawText(text, start, end, bgRect.centerX(), baseline - 2, paint);
        paint.setColor(originalColor);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        float textWidth = paint.measureText(text, start, end);
        // The size is measured with the incoming paint, not textSize; the line keeps the paint's
        // height, also where the label stands alone on it.
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        return (int) (textWidth + horizontalPadding * 2);
    }
}
