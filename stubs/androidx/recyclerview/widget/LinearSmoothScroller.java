// Stand-in for androidx.recyclerview:recyclerview LinearSmoothScroller (served only as an AAR):
// scrolls a RecyclerView smoothly until the target item stands at the start, the end or wherever
// it first comes fully into view.
package androidx.recyclerview.widget;

import android.graphics.PointF;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class LinearSmoothScroller extends RecyclerView.SmoothScroller {
    public static final int SNAP_TO_START = -1;
    public static final int SNAP_TO_END = 1;
    public static final int SNAP_TO_ANY = 0;
    private static final float MILLISECONDS_PER_INCH = 25f;

    private final float millisPerPixel;

    /** The interpolator of a decelerating scroll to the target. */
    protected final DecelerateInterpolator mDecelerateInterpolator = new DecelerateInterpolator();

    /** Direction toward the target item while it is not laid out yet; null when not known. */
    protected PointF mTargetVector;

    public LinearSmoothScroller(Context context) {
        millisPerPixel = calculateSpeedPerPixel(context.getResources().getDisplayMetrics());
    }

    /** Returns the milliseconds the scroll takes per pixel. */
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
    }

    /** Returns the milliseconds scrolling dx pixels takes. */
    protected int calculateTimeForScrolling(int dx) {
        return (int) Math.ceil(Math.abs(dx) * millisPerPixel);
    }

    /** Returns the milliseconds a decelerating scroll over dx pixels takes. */
    protected int calculateTimeForDeceleration(int dx) {
        return calculateTimeForScrolling(dx);
    }

    /** Returns where the target should stand vertically (SNAP_TO_*). */
    protected int getVerticalSnapPreference() {
        return SNAP_TO_ANY;
    }

    /** Returns where the target should stand horizontally (SNAP_TO_*). */
    protected int getHorizontalSnapPreference() {
        return SNAP_TO_ANY;
    }

    @Override
    protected void onStart() {
    }

    @Override
    protected void onStop() {
    }

    @Override
    protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
        int dx = calculateDxToMakeVisible(targetView, getHorizontalSnapPreference());
        int dy = calculateDyToMakeVisible(targetView, getVerticalSnapPreference());
        int time = calculateTimeForScrolling((int) Math.sqrt(dx * dx + dy * dy));
        if (time > 0) {
            action.update(-dx, -dy, time, new DecelerateInterpolator());
        }
    }

    /** Returns the move that puts the box [viewStart, viewEnd] inside [boxStart, boxEnd] per the preference. */
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        switch (snapPreference) {
            case SNAP_TO_START:
                return boxStart - viewStart;
            case SNAP_TO_END:
                return boxEnd - viewEnd;
            default:
                int dtStart = boxStart - viewStart;
                if (dtStart > 0) {
                    return dtStart;
                }
                int dtEnd = boxEnd - viewEnd;
                if (dtEnd < 0) {
                    return dtEnd;
                }
                return 0;
        }
    }

    /** Returns the vertical move that brings the view into view per the preference. */
    public int calculateDyToMakeVisible(View view, int snapPreference) {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null || !layoutManager.canScrollVertically()) {
            return 0;
        }
        return calculateDtToFit(view.getTop(), view.getBottom(), layoutManager.getPaddingTop(),
                layoutManager.getHeight() - layoutManager.getPaddingBottom(), snapPreference);
    }

    /** Returns the horizontal move that brings the view into view per the preference. */
    public int calculateDxToMakeVisible(View view, int snapPreference) {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null || !layoutManager.canScrollHorizontally()) {
            return 0;
        }
        return calculateDtToFit(view.getLeft(), view.getRight(), layoutManager.getPaddingLeft(),
                layoutManager.getWidth() - layoutManager.getPaddingRight(), snapPreference);
    }
}
