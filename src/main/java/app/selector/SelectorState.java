/*
 * Base for selector states, which draw onto a canvas with the given paint and corner options and
 * can cancel their animations.
 */
package app.selector;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class SelectorState {
    public boolean ready;
    public long startTime;
    public ListSelectorDrawable drawable;
    public abstract void draw(Canvas canvas, Paint paint, int cornerRadius, boolean isLeft, boolean isRight, boolean isRTL, boolean touchIsOnRight);
    public abstract void cancel();
}
