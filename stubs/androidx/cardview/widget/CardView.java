// Stand-in for androidx.cardview:cardview CardView (served only as an AAR): a frame with rounded
// corners and an elevation shadow, on the framework's outline clipping.
package androidx.cardview.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    private final GradientDrawable background = new GradientDrawable();

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        background.setColor(0xFFFFFFFF);
        setBackground(background);
        setClipToOutline(true);
    }

    /** Sets the corner radius in pixels. */
    public void setRadius(float radius) {
        background.setCornerRadius(radius);
        invalidateOutline();
    }

    /** Returns the corner radius in pixels. */
    public float getRadius() {
        return background.getCornerRadius();
    }
}
