package menu;

import android.content.Context;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torviria.core.utils.VFontSizeLimitUtils;

/** Base of the toolbar's text views (title, menu items): a TextView made with a default style attribute. */
public class BaseTextView extends TextView {

    public BaseTextView(Context context, int defStyleAttr) {
        super(context, null, defStyleAttr);
    }

    public BaseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Caps the text size at the given font level. */
    public void setFontLimitedLevel(int level) {
        VFontSizeLimitUtils.resetFontsizeIfneeded(getContext(), this, level);
    }

    /** Returns the layout to use in place of the one the text view built; the default keeps it. */
    public Layout createCollapsingLayout(Layout layout, BoringLayout.Metrics boring, BoringLayout.Metrics hintBoring) {
        return layout;
    }

    /** Builds the text's layout and hands it to createCollapsingLayout. */
    @Override
    protected Layout makeSingleLayout(int wantWidth, BoringLayout.Metrics boring, int ellipsisWidth,
            Layout.Alignment alignment, boolean shouldEllipsize, TextUtils.TruncateAt effectiveEllipsize, boolean useSaved) {
        Layout layout = super.makeSingleLayout(wantWidth, boring, ellipsisWidth, alignment, shouldEllipsize, effectiveEllipsize, useSaved);
        Layout replaced = createCollapsingLayout(layout, boring, boring);
        return replaced != null ? replaced : layout;
    }
}
