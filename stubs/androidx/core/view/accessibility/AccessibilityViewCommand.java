// Stand-in for androidx.core:core AccessibilityViewCommand (served only as an AAR): the code run
// when an accessibility service performs an action on a view.
package androidx.core.view.accessibility;

import android.view.View;

public interface AccessibilityViewCommand {

    /** Performs the action on the view; returns whether it was handled. */
    boolean perform(View view, CommandArguments arguments);

    /** The arguments the service sent with the action. */
    abstract class CommandArguments {
    }
}
