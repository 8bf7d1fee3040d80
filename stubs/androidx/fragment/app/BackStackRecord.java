// Stand-in for androidx.fragment:fragment BackStackRecord (served only as an AAR): the
// FragmentTransaction of a FragmentManager.
package androidx.fragment.app;

public final class BackStackRecord extends FragmentTransaction {
    public final FragmentManager mManager;
    boolean committed;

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

    /** Queues this transaction on its manager; returns -1 (no back stack entry). */
    public int commitInternal(boolean allowStateLoss) {
        if (committed) {
            throw new IllegalStateException("commit already called");
        }
        committed = true;
        mManager.enqueueAction(this, allowStateLoss);
        return -1;
    }
}
