/*
 * A plain View subclass that adds nothing beyond a constructor taking a Context.
 */
package tablayout;

import android.content.Context;
import android.view.View;

public final class TabEmptyView extends View {
    public TabEmptyView(Context context) {
        super(context);
    }
}
