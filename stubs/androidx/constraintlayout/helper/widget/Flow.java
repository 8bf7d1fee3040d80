// Stand-in for androidx.constraintlayout:constraintlayout Flow (served only as an AAR): a helper
// of a ConstraintLayout whose referenced children its layout places one after another in rows,
// wrapping at the layout's width.
package androidx.constraintlayout.helper.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintHelper;

public class Flow extends ConstraintHelper {

    public Flow(Context context) {
        super(context);
    }

    public Flow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
