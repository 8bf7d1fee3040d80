/*
 * Scroll alpha listener that copies the top alpha onto a divider: a nonzero alpha is applied and
 * the divider made visible, zero makes it invisible, and bottom alpha is ignored.
 */
package follow;

import android.view.View;

import com.torviria.widget.components.divider.VDivider;

import scrollblur.ScrollAlphaListener;

public final class MyFollowDividerListener implements ScrollAlphaListener {
    private final VDivider divider;

    public MyFollowDividerListener(VDivider divider) {
        this.divider = divider;
    }

    @Override
    public void setTopAlpha(float alpha) {
        if (alpha != 0f) {
            divider.setAlpha(alpha);
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setBottomAlpha(float alpha) {
    }
}
