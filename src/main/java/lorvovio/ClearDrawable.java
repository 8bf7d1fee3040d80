/*
 * ColorDrawable whose draw ignores the constructor color, which only goes to the superclass, and
 * instead fills its bounds with a new Paint of color 0 on every call.
 */
package lorvovio;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;

public final class ClearDrawable extends ColorDrawable {
    @Override // android.graphics.drawable.ColorDrawable, android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        Paint paint = new Paint();
        paint.setColor(0);
        canvas.drawRect(bounds, paint);
    }

    public ClearDrawable(int color) {
        super(color);
    }
}
