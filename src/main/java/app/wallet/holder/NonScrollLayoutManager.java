package app.wallet.holder;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class NonScrollLayoutManager extends LinearLayoutManager {
    /**
     * The argument is passed to LinearLayoutManager as its orientation.
     */
    public NonScrollLayoutManager(int vertical) {
        super(vertical);
    }

    @Override
    public final boolean e() {
        return false;
    }
}
