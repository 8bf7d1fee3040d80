// Stand-in for androidx.constraintlayout:constraintlayout ConstraintHelper (served only as an
// AAR): an invisible child of a ConstraintLayout that refers to other children by id.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

public abstract class ConstraintHelper extends View {
    protected int[] referencedIds = new int[0];

    public ConstraintHelper(Context context) {
        super(context);
    }

    public ConstraintHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the ids of the children this helper refers to. */
    public void setReferencedIds(int[] ids) {
        referencedIds = ids == null ? new int[0] : ids.clone();
        requestLayout();
    }

    /** Returns the ids of the children this helper refers to. */
    public int[] getReferencedIds() {
        return referencedIds.clone();
    }

    /** Puts the helper's box; returns false while the children it depends on are unresolved. */
    boolean place(ConstraintLayout.Box box, SparseArray<ConstraintLayout.Box> boxes, boolean rtl) {
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
