/*
 * Check-type listener whose callback does nothing, for callers that need one.
 */
package menu;

import com.torviria.widget.toolbar.h_2;

public final class DefaultCheckTypeListener implements h_2.a_2 {
    @Override // com.torviria.widget.toolbar.h_2.a_2
    public void a(h_2 checkBox, int checkType) {
    }
}
