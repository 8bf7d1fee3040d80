// Stand-in for androidx.appcompat:appcompat AppCompatTextView (served only as an AAR): the
// framework's TextView, whose auto-sizing it reports as an AutoSizeableTextView.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.widget.AutoSizeableTextView;

public class AppCompatTextView extends TextView implements AutoSizeableTextView {

    public AppCompatTextView(Context context) {
        super(context);
    }

    public AppCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
