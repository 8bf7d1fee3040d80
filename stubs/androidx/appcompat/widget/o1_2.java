// Stand-in for the vendor UI toolkit's toolbar menu layout (shipped in the androidx.appcompat.widget
// package; not available here), under the name its callers use: the row of menu item views that
// VToolbarInternal.getMenuLayout() returns.
package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class o1_2 extends LinearLayout implements View.OnClickListener {

    public o1_2(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /** Item clicks are handled by the items' own listeners; the layout adds nothing to them. */
    @Override
    public void onClick(View v) {
    }

    /** Layout parameters of one view in the menu row. */
    public static class a_2 extends LinearLayout.LayoutParams {
        /** Set by a menu item on its own view's parameters. */
        public boolean c;

        public a_2(int width, int height) {
            super(width, height);
        }
    }
}
