/*
 * Stand-in for the push SDK's alias request (push.command.AliasRequest, named as its caller names
 * it): asks the push service to set the app's aliases. No push service is set up, so it is only
 * logged when submitted.
 */
package push.command;

import java.util.ArrayList;

import command.PushCommand;

public final class AliasRequest extends PushCommand {
    public final boolean remove;
    public final String extra;
    public final String packageName;
    public final ArrayList<String> values;

    /** The command number is the op type the caller sets (100). */
    public AliasRequest(boolean remove, String extra, String packageName, ArrayList<String> values) {
        super(100);
        this.remove = remove;
        this.extra = extra;
        this.packageName = packageName;
        this.values = values;
    }

    @Override
    public String toString() {
        return "AliasRequest{package=" + packageName + ", values=" + values + "}";
    }
}
