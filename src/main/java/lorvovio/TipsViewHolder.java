package lorvovio;

import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

public final class TipsViewHolder {
    public ImageButton closeButton;
    /**
     * The view fields stay null until the owner assigns them.
     */
    public int layoutMode = 0;
    public ScrollView scrollView;

    public TextView titleView;

    /** Horizontal margin around the text, taken off the popup width when the text width is capped. */
    public int viewMargin;

    public final TextView getTitleView() {
        return this.titleView;
    }
}
