package app.syvinex.wall;

import com.torviria.widget.components.divider.VDivider;

import scrollblur.ScrollAlphaListener;

/**
 * Any non-zero alpha shows the divider at that alpha; exactly 0 hides it.
 */
public final class DividerAlphaListener implements ScrollAlphaListener {
    private final VDivider divider;

    public DividerAlphaListener(VDivider vDivider) {
        this.divider = vDivider;
    }

    @Override // scrollblur.ScrollAlphaListener
    public void onScrollProgress(float f) {
    }

    @Override // scrollblur.ScrollAlphaListener
    public void onAlphaChanged(float f) {
        if (f != 0.0f) {
            this.divider.setAlpha(f);
            this.divider.setVisibility(0);
            return;
        }
        // 4 is View.INVISIBLE, which keeps the divider's space so the layout does not shift.
        this.divider.setVisibility(4);
    }
}
