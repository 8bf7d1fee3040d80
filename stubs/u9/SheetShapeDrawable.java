// Stand-in for the material library's shape drawable of the bottom sheet (short package u9; the
// library is served only as an AAR): a rounded background whose corners follow the state's
// translationPercentage (1 = full corners, 0 = square), as the sheet's animator sets it.
package u9;

import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;

public class SheetShapeDrawable extends GradientDrawable {
    /** The shape's state; translationPercentage scales the corners. */
    public final ShapeState state = new ShapeState();
    /** Set when the state changed; the corners are recomputed at the next draw. */
    public boolean dirtyShapeAppearance;

    @Override
    public void draw(Canvas canvas) {
        if (dirtyShapeAppearance) {
            dirtyShapeAppearance = false;
            setCornerRadius(state.cornerSize * state.translationPercentage);
        }
        super.draw(canvas);
    }

    /** State of the shape: its full corner size and how much of it is shown. */
    public static class ShapeState {
        public float cornerSize;
        public float translationPercentage = 1f;
    }
}
