// Stand-in for androidx.constraintlayout:constraintlayout ConstraintLayout (served only as an
// AAR): a view group that places each child by the edges it is tied to (the parent's or a
// sibling's), centring it (by its bias) when tied on both sides. Guidelines and barriers take
// part as sibling edges.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.helper.widget.Flow;

public class ConstraintLayout extends ViewGroup {

    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /** A child's constraints: the ids of the edges it is tied to (PARENT_ID, a sibling's id, or UNSET). */
    public static class LayoutParams extends MarginLayoutParams {
        public static final int PARENT_ID = 0;
        public static final int UNSET = -1;
        public static final int MATCH_CONSTRAINT = 0;

        public int leftToLeft = UNSET;
        public int leftToRight = UNSET;
        public int rightToLeft = UNSET;
        public int rightToRight = UNSET;
        public int topToTop = UNSET;
        public int topToBottom = UNSET;
        public int bottomToTop = UNSET;
        public int bottomToBottom = UNSET;
        public int startToEnd = UNSET;
        public int startToStart = UNSET;
        public int endToStart = UNSET;
        public int endToEnd = UNSET;
        public int goneStartMargin = 0;
        public int goneEndMargin = 0;
        public float horizontalBias = 0.5f;
        public float verticalBias = 0.5f;
        public int guideBegin = UNSET;
        public int guideEnd = UNSET;
        public float guidePercent = UNSET;
        public int orientation = UNSET;
        /** The chain style of a vertical chain this child heads (kept; chains are not laid out specially here). */
        public int verticalChainStyle = 0;

        public LayoutParams(Context c, AttributeSet attrs) {
            // Only the start-to-start and end-to-end constraints and the horizontal bias are read
            // from the layout file here; every other field keeps its default. The library reads
            // all of the app:layout_constraint attributes, so a layout that uses top, bottom, left
            // or right constraints, vertical bias, gone margins or guideline values gets none of
            // them through this constructor.
            super(c, attrs);
            // The constraints a layout file gives (app:layout_constraint...).
            startToStart = anchor(attrs, "layout_constraintStart_toStartOf");
            endToEnd = anchor(attrs, "layout_constraintEnd_toEndOf");
            horizontalBias = attrs.getAttributeFloatValue(APP, "layout_constraintHorizontal_bias", 0.5f);
        }

        private static final String APP = "http://schemas.android.com/apk/res-auto";

        /** The edge a constraint attribute names: a sibling's id, PARENT_ID for "parent", or UNSET. */
        private static int anchor(AttributeSet attrs, String name) {
            int id = attrs.getAttributeResourceValue(APP, name, UNSET);
            return id != UNSET ? id : attrs.getAttributeIntValue(APP, name, UNSET);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(LayoutParams source) {
            super(source);
            leftToLeft = source.leftToLeft;
            leftToRight = source.leftToRight;
            rightToLeft = source.rightToLeft;
            rightToRight = source.rightToRight;
            topToTop = source.topToTop;
            topToBottom = source.topToBottom;
            bottomToTop = source.bottomToTop;
            bottomToBottom = source.bottomToBottom;
            startToEnd = source.startToEnd;
            startToStart = source.startToStart;
            endToStart = source.endToStart;
            endToEnd = source.endToEnd;
            goneStartMargin = source.goneStartMargin;
            goneEndMargin = source.goneEndMargin;
            horizontalBias = source.horizontalBias;
            verticalBias = source.verticalBias;
            verticalChainStyle = source.verticalChainStyle;
            guideBegin = source.guideBegin;
            guideEnd = source.guideEnd;
            guidePercent = source.guidePercent;
            orientation = source.orientation;
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams ? new LayoutParams((LayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    private static final int LOW = 0;
    private static final int HIGH = 1;

    /** The resolved edges of one child, in this layout's coordinates. */
    static final class Box {
        final int[] low = new int[2];
        final int[] high = new int[2];
        final boolean[] done = new boolean[2];
    }

    private final SparseArray<Box> boxes = new SparseArray<>();
    private Box[] childBoxes = new Box[0];

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        int contentWidth = 0;
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || child instanceof ConstraintHelper || child instanceof Guideline) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.measure(childSpec(widthMeasureSpec, padH + lp.leftMargin + lp.rightMargin, lp.width),
                    childSpec(heightMeasureSpec, padV + lp.topMargin + lp.bottomMargin, lp.height));
            contentWidth = Math.max(contentWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            contentHeight = Math.max(contentHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        // A wrapped width is only the widest child plus its margins, unlike the library, which
        // sizes wrap_content from the solved constraints. Children tied side by side can therefore
        // overflow the measured width here.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : contentWidth + padH;
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        width = Math.max(width, getSuggestedMinimumWidth());
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize : contentHeight + padV;
        if (heightMode != MeasureSpec.EXACTLY) {
            resolve(width, height);
            int bottom = 0;
            for (Box box : childBoxes) {
                bottom = Math.max(bottom, box.high[1]);
            }
            height = Math.max(height, bottom + getPaddingBottom());
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        height = Math.max(height, getSuggestedMinimumHeight());
        setMeasuredDimension(width, height);
        resolve(width, height);
    }

    private static int childSpec(int parentSpec, int used, int childDimension) {
        int size = Math.max(0, MeasureSpec.getSize(parentSpec) - used);
        int mode = MeasureSpec.getMode(parentSpec);
        if (childDimension > 0) {
            return MeasureSpec.makeMeasureSpec(childDimension, MeasureSpec.EXACTLY);
        }
        if (mode == MeasureSpec.UNSPECIFIED) {
            return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        return MeasureSpec.makeMeasureSpec(size, childDimension == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
    }

    /**
     * Returns the anchors of one side of a child on an axis (0 horizontal, 1 vertical) as pairs
     * {target id, target edge}, first found first.
     */
    private static int[][] anchors(LayoutParams lp, int axis, boolean highSide, boolean rtl) {
        if (axis == 1) {
            return highSide ? new int[][]{{lp.bottomToBottom, HIGH}, {lp.bottomToTop, LOW}}
                    : new int[][]{{lp.topToTop, LOW}, {lp.topToBottom, HIGH}};
        }
        if (!rtl) {
            return highSide ? new int[][]{{lp.endToEnd, HIGH}, {lp.endToStart, LOW}, {lp.rightToRight, HIGH}, {lp.rightToLeft, LOW}}
                    : new int[][]{{lp.startToStart, LOW}, {lp.startToEnd, HIGH}, {lp.leftToLeft, LOW}, {lp.leftToRight, HIGH}};
        }
        return highSide ? new int[][]{{lp.startToStart, HIGH}, {lp.startToEnd, LOW}, {lp.rightToRight, HIGH}, {lp.rightToLeft, LOW}}
                : new int[][]{{lp.endToEnd, LOW}, {lp.endToStart, HIGH}, {lp.leftToLeft, LOW}, {lp.leftToRight, HIGH}};
    }

    /**
     * Sets out[0] to the anchor position (or leaves it unset) and gone[0] to whether the anchor is a
     * gone sibling; returns false while a sibling is unresolved.
     */
    private boolean anchorOf(int[][] candidates, int axis, int innerLow, int innerHigh, Integer[] out, boolean[] gone) {
        for (int[] candidate : candidates) {
            int id = candidate[0];
            if (id == LayoutParams.UNSET) {
                continue;
            }
            if (id == LayoutParams.PARENT_ID) {
                out[0] = candidate[1] == LOW ? innerLow : innerHigh;
                return true;
            }
            Box box = boxes.get(id);
            if (box == null) {
                continue;
            }
            if (!box.done[axis]) {
                return false;
            }
            out[0] = candidate[1] == LOW ? box.low[axis] : box.high[axis];
            View target = findViewById(id);
            gone[0] = target != null && target.getVisibility() == GONE;
            return true;
        }
        return true;
    }

    /** Works out every child's box for the given size of this layout; stretches 0dp children between their anchors. */
    private void resolve(int width, int height) {
        int count = getChildCount();
        childBoxes = new Box[count];
        boxes.clear();
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        for (int i = 0; i < count; i++) {
            childBoxes[i] = new Box();
            View child = getChildAt(i);
            if (child.getId() != NO_ID) {
                boxes.put(child.getId(), childBoxes[i]);
            }
        }
        int[] innerLow = {getPaddingLeft(), getPaddingTop()};
        int[] innerHigh = {width - getPaddingRight(), height - getPaddingBottom()};
        for (int i = 0; i < count; i++) {
            if (getChildAt(i) instanceof Flow) {
                placeFlow((Flow) getChildAt(i), innerLow, innerHigh, rtl);
            }
        }
        boolean progress = true;
        while (progress) {
            progress = false;
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                Box box = childBoxes[i];
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if (child instanceof Guideline) {
                    if (!box.done[0]) {
                        ((Guideline) child).place(box, lp, innerLow, innerHigh, width, height);
                        box.done[0] = true;
                        box.done[1] = true;
                        progress = true;
                    }
                    continue;
                }
                if (child instanceof ConstraintHelper) {
                    if (!box.done[0] && ((ConstraintHelper) child).place(box, boxes, rtl)) {
                        box.done[0] = true;
                        box.done[1] = true;
                        progress = true;
                    }
                    continue;
                }
                for (int axis = 0; axis < 2; axis++) {
                    if (box.done[axis]) {
                        continue;
                    }
                    Integer[] lo = new Integer[1];
                    Integer[] hi = new Integer[1];
                    boolean[] loGone = new boolean[1];
                    boolean[] hiGone = new boolean[1];
                    if (!anchorOf(anchors(lp, axis, false, rtl), axis, innerLow[axis], innerHigh[axis], lo, loGone)
                            || !anchorOf(anchors(lp, axis, true, rtl), axis, innerLow[axis], innerHigh[axis], hi, hiGone)) {
                        continue;
                    }
                    // Gone margins are applied only on the horizontal axis. The library also has
                    // goneTopMargin and goneBottomMargin for vertical edges tied to a gone
                    // sibling, and those are absent from this stub.
                    int lowMargin = axis == 1 ? lp.topMargin : (rtl ? lp.getMarginEnd() : lp.getMarginStart());
                    int highMargin = axis == 1 ? lp.bottomMargin : (rtl ? lp.getMarginStart() : lp.getMarginEnd());
                    // An edge tied to a gone sibling uses the gone margin of that side instead.
                    if (axis == 0 && loGone[0]) {
                        lowMargin = rtl ? lp.goneEndMargin : lp.goneStartMargin;
                    }
                    if (axis == 0 && hiGone[0]) {
                        highMargin = rtl ? lp.goneStartMargin : lp.goneEndMargin;
                    }
                    boolean gone = child.getVisibility() == GONE;
                    int size = gone ? 0 : (axis == 0 ? child.getMeasuredWidth() : child.getMeasuredHeight());
                    int dimension = axis == 0 ? lp.width : lp.height;
                    if (lo[0] != null && hi[0] != null && dimension == LayoutParams.MATCH_CONSTRAINT && !gone) {
                        size = Math.max(0, hi[0] - highMargin - lo[0] - lowMargin);
                        int other = axis == 0 ? child.getMeasuredHeight() : child.getMeasuredWidth();
                        int sizeSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
                        int otherSpec = MeasureSpec.makeMeasureSpec(other, MeasureSpec.EXACTLY);
                        child.measure(axis == 0 ? sizeSpec : otherSpec, axis == 0 ? otherSpec : sizeSpec);
                    }
                    int start;
                    if (lo[0] != null && hi[0] != null) {
                        float bias = axis == 1 ? lp.verticalBias : (rtl ? 1f - lp.horizontalBias : lp.horizontalBias);
                        start = lo[0] + lowMargin + (int) ((hi[0] - highMargin - lo[0] - lowMargin - size) * bias);
                    } else if (hi[0] != null) {
                        start = hi[0] - highMargin - size;
                    } else {
                        start = (lo[0] != null ? lo[0] : innerLow[axis]) + lowMargin;
                    }
                    box.low[axis] = start;
                    box.high[axis] = start + size;
                    box.done[axis] = true;
                    progress = true;
                }
            }
        }
    }

    /** Places the flow's referenced children in rows from the inner start, wrapping at the inner width. */
    private void placeFlow(Flow flow, int[] innerLow, int[] innerHigh, boolean rtl) {
        // The Flow's own constraints, gaps, alignment and wrap mode are ignored: its children
        // always start at the inner top-start corner and wrap to a new row at the inner width. In
        // the library, the Flow is placed by its own constraints, and its default wrap mode keeps
        // all children in one line without wrapping.
        int x = 0;
        int y = innerLow[1];
        int rowHeight = 0;
        int available = innerHigh[0] - innerLow[0];
        for (int id : flow.getReferencedIds()) {
            Box box = boxes.get(id);
            View child = findViewById(id);
            if (box == null || child == null || child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > available) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            int left = rtl ? innerHigh[0] - x - w : innerLow[0] + x;
            box.low[0] = left;
            box.high[0] = left + w;
            box.low[1] = y;
            box.high[1] = y + h;
            box.done[0] = true;
            box.done[1] = true;
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        resolve(r - l, b - t);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || child instanceof ConstraintHelper || child instanceof Guideline) {
                continue;
            }
            Box box = childBoxes[i];
            child.layout(box.low[0], box.low[1], box.low[0] + child.getMeasuredWidth(), box.low[1] + child.getMeasuredHeight());
        }
    }

    /** Sets the layout's minimum height. */
    public void setMinHeight(int minHeight) {
        setMinimumHeight(minHeight);
        requestLayout();
    }
}
