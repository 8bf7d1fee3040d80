/*
 * Command that carries a single integer mode. save writes it into the bundle and restore reads it
 * back under the same key, giving 0 when the key is absent.
 */
package push.command;

import app.activity.BaseCommand;
import push.BundleWrapper;

public final class PushModeCommand extends BaseCommand {
    /**
     * Stays 0 until the caller sets it or restore reads a stored value.
     */
    public int modeType = 0;

    public PushModeCommand() {
        super(2011, 1);
    }

    @Override
    public final void save(BundleWrapper bundle) {
        bundle.putInt("com.evmerel.push.ikey.MODE_TYPE", this.modeType);
    }

    @Override
    public final void restore(BundleWrapper bundle) {
        this.modeType = bundle.getInt("com.evmerel.push.ikey.MODE_TYPE", 0);
    }

    @Override
    public final String toString() {
        return "PushModeCommand";
    }
}
