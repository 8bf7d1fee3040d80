/*
 * Chooses which toolbar view receives accessibility event 128, checking its children in a fixed
 * priority. First comes x with a non-empty talkback description, or L when it is visible. Then
 * comes z, then A, each only with a description. For the first that qualifies, it calls a_2.a and
 * sends the event.
 */
package toolbar;

import android.view.View;

import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.a_2;

public final class TalkbackFocusRunnable implements Runnable {
    public final a_2 toolbarView;

    public TalkbackFocusRunnable(a_2 toolbarView) {
        this.toolbarView = toolbarView;
    }

    @Override
    public final void run() {
        a_2 toolbarView = this.toolbarView;
        // In this first branch the event goes to the toolbar itself rather than to x or L. The
        // later branches send it to the child that qualified.
        if ((ToolbarUtils.isChildVisible(toolbarView, toolbarView.x) && !VStringUtils.isEmpty("" + VViewUtils.getTalkbackContentDes(toolbarView.x))) || ToolbarUtils.isChildVisible(toolbarView, toolbarView.L)) {
            a_2.a(toolbarView);
            toolbarView.sendAccessibilityEvent(128);
        } else if (ToolbarUtils.isChildVisible(toolbarView, toolbarView.z) && !VStringUtils.isEmpty("" + VViewUtils.getTalkbackContentDes(toolbarView.z))) {
            View view = toolbarView.z;
            a_2.a(toolbarView);
            view.sendAccessibilityEvent(128);
        } else if (!ToolbarUtils.isChildVisible(toolbarView, toolbarView.A) || VStringUtils.isEmpty("" + VViewUtils.getTalkbackContentDes(toolbarView.A))) {
            // nothing to focus
        } else {
            View view = toolbarView.A;
            a_2.a(toolbarView);
            view.sendAccessibilityEvent(128);
        }
    }
}
