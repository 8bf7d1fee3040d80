/*
 * ManagedLifecycleListener whose three callbacks do nothing, for places that require a listener
 * but need no reaction.
 */
package app.account.lifecycle;

public final class NoOpLifecycleListener implements ManagedLifecycleListener {

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {}
}
