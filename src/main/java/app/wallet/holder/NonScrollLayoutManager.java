package app.wallet.holder;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class NonScrollLayoutManager extends LinearLayoutManager {
    /**
     * The argument is passed to LinearLayoutManager as its orientation.
     */
    public NonScrollLayoutManager(int vertical) {
        super(null, vertical, false);
    }

    /**
     * The nested list never scrolls on its own; the outer list scrolls it.
     */
    @Override
    public final boolean canScrollVertically() {
        return false;
    }
}
