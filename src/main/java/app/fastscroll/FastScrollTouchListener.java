/*
 * Item touch listener that hands every motion event on a RecyclerView, both intercepted and
 * direct, to the fast-scroll helper held by the holder.
 */
package app.fastscroll;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public final class FastScrollTouchListener implements RecyclerView.OnItemTouchListener {
    /**
     * The helper is read from the holder on each event, so a helper later replaced inside the
     * holder is picked up without re-registering.
     */
    public final ScrollHelperHolder fastScroller;

    public FastScrollTouchListener(ScrollHelperHolder scrollHelperHolder) {
        this.fastScroller = scrollHelperHolder;
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // The helper's result is returned here but discarded in onTouchEvent.
        return this.fastScroller.fastScrollHelper.handleTouch(motionEvent);
    }

    @Override
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        this.fastScroller.fastScrollHelper.handleTouch(motionEvent);
    }

    /**
     * Requests to disallow interception are ignored; the helper keeps receiving events.
     */
    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
