/*
 * A mutable holder of an enabled flag and a count, both public fields.
 */
package app.verify.pose;

public final class StateHolder {

    public boolean enabled;
    public int     count;

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }
}
