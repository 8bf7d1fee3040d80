// Stand-in for androidx.recyclerview:recyclerview DiffUtil (served only as an AAR): works out
// which items of an old list stay, go or come in a new one (longest common subsequence) and
// tells an adapter the removals, insertions and changes.
package androidx.recyclerview.widget;

import java.util.ArrayList;
import java.util.List;

public class DiffUtil {

    private DiffUtil() {
    }

    /** Compares the items of two lists. */
    public abstract static class Callback {

        /** Returns the size of the old list. */
        public abstract int getOldListSize();

        /** Returns the size of the new list. */
        public abstract int getNewListSize();

        /** Returns whether the two positions hold the same item. */
        public abstract boolean areItemsTheSame(int oldItemPosition, int newItemPosition);

        /** Returns whether the same item shows the same content in both lists. */
        public abstract boolean areContentsTheSame(int oldItemPosition, int newItemPosition);

        /** Returns the payload of a change of the item, or null. */
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            return null;
        }
    }

    /** Returns the differences between the callback's lists. */
    public static DiffResult calculateDiff(Callback cb) {
        return calculateDiff(cb, true);
    }

    /**
     * Returns the differences between the callback's lists (moves are reported as remove and insert);
     * the contents of matched items are compared here, while both lists still stand.
     */
    public static DiffResult calculateDiff(Callback cb, boolean detectMoves) {
        int oldSize = cb.getOldListSize();
        int newSize = cb.getNewListSize();
        int[][] lcs = new int[oldSize + 1][newSize + 1];
        for (int i = oldSize - 1; i >= 0; i--) {
            for (int j = newSize - 1; j >= 0; j--) {
                lcs[i][j] = cb.areItemsTheSame(i, j) ? lcs[i + 1][j + 1] + 1 : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
            }
        }
        List<int[]> matches = new ArrayList<>();
        int i = 0;
        int j = 0;
        while (i < oldSize && j < newSize) {
            if (cb.areItemsTheSame(i, j) && lcs[i][j] == lcs[i + 1][j + 1] + 1) {
                matches.add(new int[]{i, j, cb.areContentsTheSame(i, j) ? 0 : 1});
                i++;
                j++;
            } else if (lcs[i + 1][j] >= lcs[i][j + 1]) {
                i++;
            } else {
                j++;
            }
        }
        return new DiffResult(cb, matches, oldSize, newSize);
    }

    /** The differences between two lists. */
    public static class DiffResult {
        private final Callback callback;
        private final List<int[]> matches;
        private final int oldSize;
        private final int newSize;

        DiffResult(Callback callback, List<int[]> matches, int oldSize, int newSize) {
            this.callback = callback;
            this.matches = matches;
            this.oldSize = oldSize;
            this.newSize = newSize;
        }

        /** Tells the adapter the removals, insertions and changes, last position first. */
        public void dispatchUpdatesTo(RecyclerView.Adapter adapter) {
            int oldEnd = oldSize;
            int newEnd = newSize;
            for (int k = matches.size() - 1; k >= -1; k--) {
                int oldPos = k >= 0 ? matches.get(k)[0] : -1;
                int newPos = k >= 0 ? matches.get(k)[1] : -1;
                int removed = oldEnd - oldPos - 1;
                int inserted = newEnd - newPos - 1;
                if (removed > 0) {
                    adapter.notifyItemRangeRemoved(oldPos + 1, removed);
                }
                if (inserted > 0) {
                    adapter.notifyItemRangeInserted(oldPos + 1, inserted);
                }
                if (k >= 0 && matches.get(k)[2] == 1) {
                    adapter.notifyItemRangeChanged(oldPos, 1, callback.getChangePayload(oldPos, newPos));
                }
                oldEnd = oldPos;
                newEnd = newPos;
            }
        }
    }
}
