/*
 * Draws a round avatar: an oval filled with the given color and fitted to the drawable's bounds,
 * with the label in white text centered over it. size only sets the intrinsic width and height;
 * drawing follows getBounds.
 */
package com.evmerel.account.base.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.home.ui.AccountMainActivity;

public final class LetterAvatarDrawable extends Drawable {
    public final ShapeDrawable background;
    public final String label;
    public final int size;
    public final Paint textPaint;

    public LetterAvatarDrawable(AccountMainActivity context, String label, int size, int color) {
        this.label = label;
        this.size = size;
        this.background = new ShapeDrawable(new OvalShape());
        this.background.getPaint().setColor(color);
        this.background.setIntrinsicWidth(size);
        this.background.setIntrinsicHeight(size);
        
        this.textPaint = new Paint();
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setTextSize(FunctionUtils.dp2px(context, 11));
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        background.setBounds(getBounds());
        background.draw(canvas);

        // 文字居中
        float x = (getBounds().width()) / 2f;
        // The baseline sits half of ascent plus descent below the center, which centers the glyph
        // box vertically; for example, height 40, ascent -10 and descent 3 give y = 20 + 3.5 =
        // 23.5.
        float y = (getBounds().height()) / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        // A null label draws empty text, which leaves just the circle.
        canvas.drawText(label == null ? "" : label, x, y, textPaint);
    }

    /**
     * Alpha and color filter are ignored, so neither paint is changed.
     */
    @Override
    public void setAlpha(int alpha) {}

    @Override
    public void setColorFilter(ColorFilter colorFilter) {}

    @Override
    public int getOpacity() {return PixelFormat.TRANSLUCENT;}

    @Override
    public int getIntrinsicWidth() {return size;}

    @Override
    public int getIntrinsicHeight() {return size;}
}
