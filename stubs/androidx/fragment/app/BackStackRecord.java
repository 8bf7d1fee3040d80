// Stand-in for androidx.fragment:fragment BackStackRecord (served only as an AAR): the
// FragmentTransaction of a FragmentManager.
package androidx.fragment.app;

public final class BackStackRecord extends FragmentTransaction {
    public final FragmentManager mManager;
    boolean committed;
    /** A record that undoes the top of the back stack instead of running operations. */
    boolean pop;

    public BackStackRecord(FragmentManager manager) {
        this.mManager = manager;
    }

    @Override
    public int commit() {
        return commitInternal(false);
    }

    @Override
    public int commitAllowingStateLoss() {
        return commitInternal(true);
    }

    @Override
    public void commitNow() {
        commitInternal(false);
        mManager.execPendingActions(false);
    }

    @Override
    public void commitNowAllowingStateLoss() {
        commitInternal(true);
        mManager.execPendingActions(true);
    }

    /** Queues this transaction on its manager; returns its back-stack index, or -1 when not kept. */
    public int commitInternal(boolean allowStateLoss) {
        if (committed) {
            throw new IllegalStateException("commit already called");
        }
        committed = true;
        mManager.enqueueAction(this, allowStateLoss);
        return addToBackStack ? mManager.backStack.size() : -1;
    }
}
