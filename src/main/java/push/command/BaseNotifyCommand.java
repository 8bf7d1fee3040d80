package push.command;

import app.activity.BaseCommand;
import push.BundleWrapper;

/**
 * Base of the notification commands; it keeps no fields of its own, its subclasses add theirs.
 */
public abstract class BaseNotifyCommand extends BaseCommand {

    public BaseNotifyCommand(int id) {
        // Location 0 (nothing in the tree gives the notify commands' location).
        super(id, 0);
    }

    @Override
    public void save(BundleWrapper bundle) {
    }

    @Override
    public void restore(BundleWrapper bundle) {
    }
}
