/*
 * Scroll alpha listener that mirrors the top alpha onto a divider: any nonzero alpha is applied
 * and the divider shown, zero hides it, and bottom alpha is ignored.
 */
package follow;

import android.view.View;

import com.torviria.widget.components.divider.VDivider;

import scrollblur.ScrollAlphaListener;

public final class FollowMeDividerListener implements ScrollAlphaListener {
    private final VDivider divider;

    public FollowMeDividerListener(VDivider divider) {
        this.divider = divider;
    }

    @Override
    public void setTopAlpha(float alpha) {
        if (alpha != 0f) {
            divider.setAlpha(alpha);
            divider.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the divider's layout space; its last nonzero alpha stays set until
            // the next nonzero value arrives.
            divider.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setBottomAlpha(float alpha) {
    }
}
