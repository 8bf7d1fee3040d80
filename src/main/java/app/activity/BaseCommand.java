package app.activity;

import push.BundleWrapper;

/**
 * A push command that writes its fields into a bundle and reads them back.
 */
public abstract class BaseCommand extends ActionConfigs {

    public BaseCommand(int taskId, int location) {
        super(taskId, location);
    }

    /** Writes the command's fields into the bundle. */
    public abstract void save(BundleWrapper bundle);

    /** Reads the command's fields back from the bundle. */
    public abstract void restore(BundleWrapper bundle);
}
