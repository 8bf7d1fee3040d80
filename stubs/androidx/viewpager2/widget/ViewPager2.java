// Stand-in for androidx.viewpager2:viewpager2 ViewPager2 (served only as an AAR): shows its
// adapter's pages side by side in a RecyclerView (its child 0), one page filling the view, snaps
// to the nearest page when a swipe ends and tells its callbacks of scrolls and page changes.
package androidx.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A horizontal LinearLayoutManager with a PagerSnapHelper does the paging; scroll offsets and
 * state changes become OnPageChangeCallback calls, and when scrolling stops the nearest page
 * becomes current. Unlike the library, this stub doesn't check that pages use match_parent,
 * doesn't keep the current item across a saved and restored state, and lacks members such as
 * setOffscreenPageLimit, setUserInputEnabled and setPageTransformer.
 */
public final class ViewPager2 extends ViewGroup {
    public static final int ORIENTATION_HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int ORIENTATION_VERTICAL = RecyclerView.VERTICAL;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final ArrayList<OnPageChangeCallback> callbacks = new ArrayList<>();
    private int currentItem;
    private int scrollState = SCROLL_STATE_IDLE;
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            clampCurrentItem();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            clampCurrentItem();
        }
    };

    /** Told of page scrolls, selections and scroll state changes. */
    public abstract static class OnPageChangeCallback {

        /** Called while a page scrolls: position is the first page shown, offset how far the next one came in. */
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /** Called when a page becomes the current one. */
        public void onPageSelected(int position) {
        }

        /** Called when the scroll state changed (SCROLL_STATE_*). */
        public void onPageScrollStateChanged(int state) {
        }
    }

    public ViewPager2(Context context) {
        this(context, null);
    }

    public ViewPager2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPager2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        recyclerView.setId(View.generateViewId());
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                setScrollState(newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateCurrentItemFromScroll();
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                dispatchScrolled();
            }
        });
        attachViewToParent(recyclerView, 0, recyclerView.getLayoutParams());
    }

    /** Sets the adapter whose items are the pages; its item views must fill the pager. */
    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter old = recyclerView.getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(dataObserver);
        }
        recyclerView.setAdapter(adapter);
        currentItem = 0;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
            if (adapter.getItemCount() > 0) {
                dispatchSelected(0);
            }
        }
    }

    /** Returns the adapter, or null. */
    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    /** Sets whether pages follow each other horizontally or vertically. */
    public void setOrientation(int orientation) {
        layoutManager.setOrientation(orientation);
    }

    /** Returns whether pages follow each other horizontally or vertically. */
    public int getOrientation() {
        return layoutManager.getOrientation();
    }

    /** Returns the current page. */
    public int getCurrentItem() {
        return currentItem;
    }

    /** Makes the page current, scrolling smoothly to it. */
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /** Makes the page current, scrolling smoothly when smoothScroll is true. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getItemCount() - 1));
        if (item == currentItem && scrollState == SCROLL_STATE_IDLE) {
            return;
        }
        // The library first jumps to within three pages of a far target and then scrolls smoothly;
        // this stub smooth-scrolls the whole distance, counted in pixels from the current offset.
        if (smoothScroll && getWidth() > 0) {
            int pageSize = layoutManager.getOrientation() == ORIENTATION_HORIZONTAL ? recyclerView.getWidth() : recyclerView.getHeight();
            int target = item * pageSize;
            int current = layoutManager.getOrientation() == ORIENTATION_HORIZONTAL
                    ? recyclerView.computeHorizontalScrollOffset() : recyclerView.computeVerticalScrollOffset();
            dispatchSelected(item);
            if (layoutManager.getOrientation() == ORIENTATION_HORIZONTAL) {
                recyclerView.smoothScrollBy(target - current, 0);
            } else {
                recyclerView.smoothScrollBy(0, target - current);
            }
        } else {
            dispatchSelected(item);
            recyclerView.scrollToPosition(item);
        }
    }

    /** Returns the scroll state (SCROLL_STATE_*). */
    public int getScrollState() {
        return scrollState;
    }

    /** Registers a callback of page changes. */
    public void registerOnPageChangeCallback(OnPageChangeCallback callback) {
        callbacks.add(callback);
    }

    /** Unregisters a callback of page changes. */
    public void unregisterOnPageChangeCallback(OnPageChangeCallback callback) {
        callbacks.remove(callback);
    }

    private void clampCurrentItem() {
        RecyclerView.Adapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (count > 0 && currentItem >= count) {
            dispatchSelected(count - 1);
        }
    }

    private void setScrollState(int state) {
        if (scrollState == state) {
            return;
        }
        scrollState = state;
        for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) {
            callback.onPageScrollStateChanged(state);
        }
    }

    private int pageSize() {
        return layoutManager.getOrientation() == ORIENTATION_HORIZONTAL ? recyclerView.getWidth() : recyclerView.getHeight();
    }

    private int scrollOffset() {
        return layoutManager.getOrientation() == ORIENTATION_HORIZONTAL
                ? recyclerView.computeHorizontalScrollOffset() : recyclerView.computeVerticalScrollOffset();
    }

    private void dispatchScrolled() {
        int size = pageSize();
        if (size <= 0) {
            return;
        }
        int offset = scrollOffset();
        int position = offset / size;
        int pixels = offset - position * size;
        for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) {
            callback.onPageScrolled(position, pixels / (float) size, pixels);
        }
    }

    private void updateCurrentItemFromScroll() {
        int size = pageSize();
        if (size <= 0) {
            return;
        }
        int item = Math.round(scrollOffset() / (float) size);
        if (item != currentItem) {
            dispatchSelected(item);
        }
    }

    private void dispatchSelected(int item) {
        currentItem = item;
        for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) {
            callback.onPageSelected(item);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(recyclerView, widthMeasureSpec, heightMeasureSpec);
        int width = Math.max(recyclerView.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        int height = Math.max(recyclerView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int height = b - t - getPaddingTop() - getPaddingBottom();
        recyclerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        recyclerView.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        if (changed && currentItem > 0 && scrollState == SCROLL_STATE_IDLE) {
            recyclerView.scrollToPosition(currentItem);
        }
    }
}
