// Stand-in for androidx.constraintlayout:constraintlayout Barrier (served only as an AAR): an
// invisible line of a ConstraintLayout at the outermost edge (on its side) of the children it
// refers to.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;

public class Barrier extends ConstraintHelper {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOP = 2;
    public static final int BOTTOM = 3;
    public static final int START = 5;
    public static final int END = 6;

    private int type = LEFT;

    public Barrier(Context context) {
        super(context);
        super.setVisibility(GONE);
    }

    public Barrier(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setVisibility(GONE);
    }

    /** Sets the side of the referenced children the barrier follows (LEFT, RIGHT, TOP, BOTTOM, START, END). */
    public void setType(int type) {
        this.type = type;
        requestLayout();
    }

    /** Returns the side the barrier follows. */
    public int getType() {
        return type;
    }

    @Override
    boolean place(ConstraintLayout.Box box, SparseArray<ConstraintLayout.Box> boxes, boolean rtl) {
        int side = type;
        if (side == START) {
            side = rtl ? RIGHT : LEFT;
        } else if (side == END) {
            side = rtl ? LEFT : RIGHT;
        }
        int axis = side == TOP || side == BOTTOM ? 1 : 0;
        boolean high = side == RIGHT || side == BOTTOM;
        Integer pos = null;
        for (int id : referencedIds) {
            ConstraintLayout.Box ref = boxes.get(id);
            if (ref == null) {
                continue;
            }
            if (!ref.done[axis]) {
                return false;
            }
            int edge = high ? ref.high[axis] : ref.low[axis];
            pos = pos == null ? edge : (high ? Math.max(pos, edge) : Math.min(pos, edge));
        }
        int value = pos == null ? 0 : pos;
        box.low[axis] = value;
        box.high[axis] = value;
        return true;
    }
}
