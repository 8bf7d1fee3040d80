package scrollblur;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Blur alphas of a RecyclerView, kept between scroll and nested-pull events: the top bar blurs
 * once content has scrolled under it, the bottom bar while content remains below. topScroll and
 * bottomScroll are the distances (in pixels) left until each alpha is full.
 */
public final class RecyclerBlurState {

    public float topPercent;

    public float bottomPercent;

    public float topScroll;

    public float bottomScroll;

    /** The distance to full top blur when the last scroll settled, for nested pulls. */
    public float baseValue;

    /** Length of the alpha ramp in pixels. */
    public float threshold = BlurCalculator.threshold();

    public RecyclerView.LayoutManager layoutManager;

    /**
     * Computes both alphas from the list's scroll position; with an offset the top ramp is that
     * long instead of the default threshold.
     */
    public void calculateRecyclerBlur(RecyclerView recyclerView, int offset, View topView, View bottomView,
                                      ScrollAlphaListener target) {
        if (recyclerView == null) {
            return;
        }
        if (layoutManager == null) {
            layoutManager = recyclerView.getLayoutManager();
        }
        if (offset > 0) {
            threshold = offset;
        } else {
            threshold = BlurCalculator.threshold();
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            topPercent = 0f;
            bottomPercent = 0f;
            target.setTopAlpha(0f);
            target.setBottomAlpha(0f);
            return;
        }
        int scrolled = recyclerView.computeVerticalScrollOffset();
        int remaining = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent() - scrolled;
        topScroll = threshold - scrolled;
        bottomScroll = threshold - remaining;
        baseValue = topScroll;
        if (topView != null) {
            topPercent = BlurCalculator.percent(topScroll, threshold);
            target.setTopAlpha(BlurCalculator.step(topPercent));
        }
        if (bottomView != null) {
            bottomPercent = BlurCalculator.percent(bottomScroll, threshold);
            target.setBottomAlpha(BlurCalculator.step(bottomPercent));
        }
    }

    /** Same as calculateRecyclerBlur with the default ramp; used while a nested pull settles. */
    public void calculateNestedBlur(RecyclerView recyclerView, View topView, View bottomView, boolean finished,
                                    ScrollAlphaListener target) {
        calculateRecyclerBlur(recyclerView, 0, topView, bottomView, target);
    }
}
