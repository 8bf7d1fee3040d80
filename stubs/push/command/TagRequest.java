/*
 * Stand-in for the push SDK's tag request (push.command.TagRequest, named as its caller names
 * it): asks the push service to set the app's tags. No push service is set up, so it is only
 * logged when submitted.
 */
package push.command;

import java.util.ArrayList;

import command.PushCommand;

public final class TagRequest extends PushCommand {
    public final boolean remove;
    public final String extra;
    public final String packageName;
    public final ArrayList<String> values;

    /** The command number is the op type the caller sets (500). */
    public TagRequest(boolean remove, String extra, String packageName, ArrayList<String> values) {
        super(500);
        this.remove = remove;
        this.extra = extra;
        this.packageName = packageName;
        this.values = values;
    }

    @Override
    public String toString() {
        return "TagRequest{package=" + packageName + ", values=" + values + "}";
    }
}
