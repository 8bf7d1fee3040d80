// Stand-in for androidx.constraintlayout:constraintlayout Guideline (served only as an AAR): an
// invisible line of a ConstraintLayout that other children can be tied to.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Guideline extends View {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public Guideline(Context context) {
        super(context);
        super.setVisibility(GONE);
    }

    public Guideline(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setVisibility(GONE);
    }

    /** Puts the line in the box: a vertical line (default) by x, a horizontal one by y. */
    void place(ConstraintLayout.Box box, ConstraintLayout.LayoutParams lp, int[] innerLow, int[] innerHigh, int width, int height) {
        int axis = lp.orientation == HORIZONTAL ? 1 : 0;
        int size = axis == 0 ? width : height;
        int pos;
        if (lp.guidePercent != ConstraintLayout.LayoutParams.UNSET) {
            pos = (int) (size * lp.guidePercent);
        } else if (lp.guideBegin != ConstraintLayout.LayoutParams.UNSET) {
            pos = lp.guideBegin;
        } else if (lp.guideEnd != ConstraintLayout.LayoutParams.UNSET) {
            pos = size - lp.guideEnd;
        } else {
            pos = innerLow[axis];
        }
        int other = 1 - axis;
        box.low[axis] = pos;
        box.high[axis] = pos;
        box.low[other] = innerLow[other];
        box.high[other] = innerHigh[other];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
