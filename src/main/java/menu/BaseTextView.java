package menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Base of the toolbar's text views (title, menu items): a TextView made with a default style attribute. */
public class BaseTextView extends TextView {

    public BaseTextView(Context context, int defStyleAttr) {
        super(context, null, defStyleAttr);
    }

    public BaseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
