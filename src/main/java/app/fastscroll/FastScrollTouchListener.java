package app.fastscroll;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Forwards every touch event the RecyclerView hands to this listener on to the holder's helper.
 */
public final class FastScrollTouchListener extends RecyclerView.y_2 {
    public final ScrollHelperHolder fastScroller;

    public FastScrollTouchListener(ScrollHelperHolder scrollHelperHolder) {
        this.fastScroller = scrollHelperHolder;
    }

    @Override
    public final boolean b(MotionEvent motionEvent) {
        // The helper's result is returned here but discarded in a.
        return this.fastScroller.helper.handleTouch(motionEvent);
    }

    @Override
    public final void a(MotionEvent motionEvent) {
        this.fastScroller.helper.handleTouch(motionEvent);
    }
}
