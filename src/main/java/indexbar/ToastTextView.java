/*
 * Toast content that shows the title as text in the color from setCurrentIndex; radius, second
 * color and icon calls do nothing. Plain complex-script text is drawn by hand, centered with
 * offsets from ScriptTextUtils; other text uses normal TextView drawing.
 */
package indexbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

public final class ToastTextView extends TextView implements IndexBarListener {
    public ToastTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ImageView getIconView() {
        return null;
    }

    public TextView getTextView() {
        return this;
    }

    @Override
    public void setTitle(CharSequence title) {
        setText(title);
    }

    @Override
    public void setCornerRadius(float radius) {
    }

    @Override
    public void setCurrentIndex(int color) {
        setTextColor(color);
    }

    @Override
    public void setTextColor2(int color) {
    }

    @Override
    public void setIcon(Bitmap drawable, boolean isTitle, int iconPadding) {
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        // Spanned text and text that is not complex script keep the standard drawing.
        if (getText() instanceof Spanned || !ScriptTextUtils.isComplexScript(getText().toString())) {
            super.onDraw(canvas);
            return;
        }
        String text = getText().toString();
        // The paint color is set explicitly because the text is drawn straight onto the canvas.
        getPaint().setColor(getCurrentTextColor());
        // x centers the measured text width within the padded width.
        float x = ((getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - getPaint().measureText(text)) / 2.0f) + getPaddingLeft();
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        // top is the distance from the line top to the baseline and bottom adds the descent. The
        // box is centered in the padded height, with the baseline top below its upper edge.
        float top = Math.abs(fontMetrics.leading + fontMetrics.ascent);
        float bottom = Math.abs(fontMetrics.descent) + top;
        float y = (((getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - bottom) / 2.0f) + getPaddingTop()) + top;
        float[] location = ScriptTextUtils.getCenteredOffsets(text, getPaint(), x, y, null);
        canvas.drawText(text, location[0], location[1], getPaint());
    }
}
