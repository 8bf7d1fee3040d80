/*
 * Smooth scroller for a target that isn't laid out yet: it moves in interim steps of 10000 pixels
 * along the normalised direction to that target. Each seek step subtracts the distance just
 * scrolled from the interim target, and a new step starts only when both axes are used up.
 * Horizontal step distances are stretched by distanceFactor. onStop clears the interim target so
 * that a restarted run begins with a fresh step.
 */
package ui.scroll;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import apk.zip.CommonUtils;
import sybenix.SybeNixLog;

public class TargetSeekScroller extends LinearSmoothScroller {

    /**
     * Scales only the x distance of each step; with the default 1.3, a purely horizontal step
     * moves 10000 × 1.2 × 1.3 = 15600 px.
     */
    public static final float distanceFactor = CommonUtils.getSystemFloat("test_target_seek_scroll_distance_factor", 1.3F);

    public final LinearInterpolator linearInterpolator;

    public int interimTargetDx;

    public int interimTargetDy;

    public final float speedPerPixel;

    public TargetSeekScroller(Context context) {
        super(context);
        this.linearInterpolator = new LinearInterpolator();
        new DecelerateInterpolator();
        this.interimTargetDx = 0;
        this.interimTargetDy = 0;
        // Computed once per instance and reused for the duration of every step.
        this.speedPerPixel = calculateSpeedPerPixel(context.getResources().getDisplayMetrics());
    }

    @Override
    public void onSeekTargetStep(int dx, int dy, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
        // With no child views the scroller stops and nothing else happens.
        if (getChildCount() == 0) {
            stop();
            return;
        }
        SybeNixLog.logVerbose("bi.b", "onSeekTargetStep : mInterimTargetDx=" + this.interimTargetDx + " , mInterimTargetDy=" + this.interimTargetDy);
        SybeNixLog.logVerbose("bi.b", "onSeekTargetStep : dx=" + dx + " , dy=" + dy);
        int oldDx = this.interimTargetDx;
        int newDx = oldDx - dx;
        int newDy = 0;
        // A product of 0 or less means the remaining distance reached zero or changed sign, so it
        // is clamped to 0. E.g. 100 with dx 40 leaves 60, but with dx 120 it gives -20 and becomes
        // 0.
        if (oldDx * newDx <= 0) {
            newDx = 0;
        }
        this.interimTargetDx = newDx;
        int oldDy = this.interimTargetDy;
        int remainingDy = oldDy - dy;
        // The y axis follows the same rule, written as keep-when-positive instead of
        // clamp-otherwise.
        if (oldDy * remainingDy > 0) {
            newDy = remainingDy;
        }
        this.interimTargetDy = newDy;
        if (newDx == 0 && newDy == 0) {
            SybeNixLog.logVerbose("bi.b", "updateActionForInterimTarget");
            PointF scrollVector = computeScrollVectorForPosition(getTargetPosition());
            if (scrollVector != null) {
                float x = scrollVector.x;
                if (x != 0.0F || scrollVector.y != 0.0F) {
                    float xSquared = x * x;
                    float y = scrollVector.y;
                    float magnitude = (float) Math.sqrt(y * y + xSquared);
                    // Normalising to length 1 makes each step 10000 along the direction, whatever
                    // the vector's size; e.g. (3, 4) becomes (0.6, 0.8), giving interim targets of
                    // 6000 and 8000.
                    scrollVector.x /= magnitude;
                    scrollVector.y /= magnitude;
                    SybeNixLog.logVerbose("bi.b", "scrollVector=" + scrollVector + "|  scrollVector.x=" + scrollVector.x + " , scrollVector.y=" + scrollVector.y);
                    this.interimTargetDx = (int) (scrollVector.x * 10000.0F);
                    this.interimTargetDy = (int) (scrollVector.y * 10000.0F);
                    float distance = Math.abs(10000);
                    float speed = this.speedPerPixel;
                    SybeNixLog.logVerbose("bi.b", "calculateTimeForScrolling : " + Math.ceil(distance * speed));
                    int time = (int) Math.ceil(Math.abs(10000) * speed);
                    // The action moves 1.2 times the interim distance over 1.2 times the time, so
                    // the interim target runs out and the next seek step fires before the action's
                    // scroll ends. With speedPerPixel 0.5, time is 5000 and the action lasts 6000.
                    action.update((int) (this.interimTargetDx * 1.2F * distanceFactor), (int) (this.interimTargetDy * 1.2F), (int) (time * 1.2F), this.linearInterpolator);
                    return;
                }
            }
            // When the vector is null or zero, the action jumps to the target and the scroller stops.
            action.jumpTo(getTargetPosition());
            stop();
        }
    }

    @Override
    public final void onStop() {
        // With both cleared, the first seek step of the next run sees zero on both axes and starts
        // a fresh step.
        this.interimTargetDy = 0;
        this.interimTargetDx = 0;
    }

    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        throw null;
    }
}
