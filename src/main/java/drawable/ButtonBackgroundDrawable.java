package drawable;

import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

/**
 * Rounded background of the toolbar's edit button: filled (mode 3) or outlined (mode 2) in the
 * edit colours, with the padding it reports to its view.
 */
public class ButtonBackgroundDrawable extends GradientDrawable {
    /** The padding the button's content keeps inside the background. */
    public final Rect paddingRect = new Rect();
    /** The button mode: 2 outlined, 3 filled. */
    public final int mode;
    private final Rect insets = new Rect();

    public ButtonBackgroundDrawable(int mode, ColorStateList colors, Rect insets) {
        this.mode = mode;
        if (insets != null) {
            this.insets.set(insets);
        }
        setShape(RECTANGLE);
        setCornerRadius(1000f);
        updateColors(this, colors);
    }

    /** Sets the background's colours: the fill in mode 3, the outline in mode 2. */
    public static void updateColors(ButtonBackgroundDrawable drawable, ColorStateList colors) {
        if (drawable == null || colors == null) {
            return;
        }
        if (drawable.mode == 3) {
            drawable.setColor(colors);
        } else {
            drawable.setColor(0);
            drawable.setStroke(2, colors);
        }
    }

    /** Adds the insets to the content padding. */
    public void applyPadding() {
        paddingRect.left += insets.left;
        paddingRect.top += insets.top;
        paddingRect.right += insets.right;
        paddingRect.bottom += insets.bottom;
        invalidateSelf();
    }

    @Override
    public boolean getPadding(Rect padding) {
        padding.set(paddingRect);
        return true;
    }
}
