/*
 * Drives the top divider from a scroll alpha value: zero makes it invisible while keeping its
 * layout space, and any other value applies that alpha and shows it.
 */
package app.syvinex.wall;

import android.view.View;

import com.torviria.widget.components.divider.VDivider;

import scrollblur.ScrollAlphaListener;

/**
 * 分隔线透明度监听器
 */
public class DividerAlphaListener  implements ScrollAlphaListener {

    private final VDivider divider;

    public DividerAlphaListener(VDivider divider) {
        this.divider = divider;
    }

    @Override
    public void setTopAlpha(float alpha) {
        if (alpha != 0) {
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
