package tablayout;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;

import com.torviria.core.utils.G2CornerUtil;
import com.torviria.widget.tabs.VTabLayout;

/**
 * Outline provider for the tab layout that uses G2 rounded corners,
 * falling back to a plain rounded rect.
 */
public final class TabOutlineProvider extends ViewOutlineProvider {

    /**
     * The radius is read on every getOutline call, so a changed mSegmentRadius applies the next
     * time the outline is rebuilt.
     */
    public final VTabLayout tabLayout;

    public TabOutlineProvider(@NonNull VTabLayout tabLayout) {
        super();
        this.tabLayout = tabLayout;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        int width = view.getWidth();
        int height = view.getHeight();
        // If the G2 call returns false, fall back to a plain rounded rect with the same size and
        // radius.
        if (!G2CornerUtil.setOutLineG2RoundRect(outline, 0, 0, width, height, this.tabLayout.mSegmentRadius, view)) {
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), this.tabLayout.mSegmentRadius);
        }
    }
}
