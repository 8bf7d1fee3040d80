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

    public final TextView getTitleView() {
        return this.titleView;
    }
}
