package tablayout;

import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Task that clears the ellipsize mode of a tab's text view and lets the layout refresh the tab.
 */
public final class EllipsizeResetTask implements Runnable {
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final TextView textView;
    @NonNull
    public final TabLayout.Tab tab;

    public EllipsizeResetTask(@NonNull TabLayout tabLayout, @NonNull TextView textView, @NonNull TabLayout.Tab tab) {
        this.tabLayout = tabLayout;
        this.textView = textView;
        this.tab = tab;
    }

    @Override
    public void run() {
        // Ellipsize is cleared before the layout refreshes the tab, so the refresh sees the text
        // view with no ellipsize mode.
        this.textView.setEllipsize(null);
        this.tabLayout.refreshTabEllipsize(this.tab);
    }
}
