// Stand-in for androidx.fragment:fragment FragmentManager (served only as an AAR): keeps the
// fragments of an activity (or of a parent fragment), runs committed transactions on the main
// thread and moves each fragment through its lifecycle with its host, creating its view in the
// host's container.
package androidx.fragment.app;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the fragments added to an activity or a parent fragment, queues committed transactions on
 * a main-thread handler and runs them in batches, undoes the last back-stack record on pop, and
 * steps each fragment through its lifecycle as the host's dispatch calls move curState.
 */
public class FragmentManager {
    FragmentActivity host;
    final Fragment parent;
    final ArrayList<Fragment> added = new ArrayList<>();
    private final ArrayList<BackStackRecord> pendingActions = new ArrayList<>();
    final ArrayList<BackStackRecord> backStack = new ArrayList<>();
    /** Fragments a back-stack transaction removed: attached, without a view, until popped or destroyed with the host. */
    private final ArrayList<Fragment> kept = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable execCommit = () -> execPendingActions(true);
    private final Map<String, Bundle> results = new HashMap<>();
    private final Map<String, FragmentResultListener> resultListeners = new HashMap<>();
    private int curState = Fragment.INITIALIZING;
    private boolean stateSaved;
    private boolean destroyed;
    private boolean executing;

    FragmentManager(FragmentActivity host, Fragment parent) {
        this.host = host;
        this.parent = parent;
        if (parent != null) {
            curState = parent.mState;
        }
    }

    /** Starts a transaction of fragment operations. */
    public FragmentTransaction beginTransaction() {
        return new BackStackRecord(this);
    }

    /** Returns the added fragment with the tag, or null. */
    public Fragment findFragmentByTag(String tag) {
        if (tag == null) {
            return null;
        }
        // Only added fragments are searched here. The library also searches fragments that a
        // back-stack transaction removed; this stub does not.
        for (int i = added.size() - 1; i >= 0; i--) {
            Fragment f = added.get(i);
            if (tag.equals(f.mTag)) {
                return f;
            }
        }
        return null;
    }

    /** Returns the added fragment whose id (or container id) is the given id, or null. */
    public Fragment findFragmentById(int id) {
        // As with tags, fragments removed by a back-stack transaction are not found here. The
        // library looks through them after the added ones.
        for (int i = added.size() - 1; i >= 0; i--) {
            Fragment f = added.get(i);
            if (f.mFragmentId == id) {
                return f;
            }
        }
        return null;
    }

    /** Returns the number of transactions on the back stack. */
    public int getBackStackEntryCount() {
        return backStack.size();
    }

    /** Undoes the last back-stack transaction on the next main-thread turn. */
    public void popBackStack() {
        BackStackRecord pop = new BackStackRecord(this);
        pop.pop = true;
        enqueueAction(pop, false);
    }

    /** Returns whether the host's state has been saved; transactions then need state loss allowed. */
    public boolean isStateSaved() {
        return stateSaved;
    }

    /** Returns whether the host has been destroyed. */
    public boolean isDestroyed() {
        return destroyed;
    }

    /** Runs the committed transactions now; returns whether there were any. */
    public boolean executePendingTransactions() {
        return execPendingActions(true);
    }

    /** Transactions are never postponed here, so this only runs what is pending. */
    public void forcePostponedTransactions() {
        execPendingActions(true);
    }

    /** Stores the result under the key for the listener of that key, or hands it over at once. */
    public final void setFragmentResult(String requestKey, Bundle result) {
        FragmentResultListener listener = resultListeners.get(requestKey);
        // The listener is called at once, whatever its owner's state. In the library, a result
        // goes to the listener only while its owner is at least started, and is stored otherwise.
        if (listener != null) {
            listener.onFragmentResult(requestKey, result);
        } else {
            results.put(requestKey, result);
        }
    }

    /** Registers the listener for results under the key while the owner is not destroyed. */
    public final void setFragmentResultListener(String requestKey, LifecycleOwner owner, FragmentResultListener listener) {
        Lifecycle lifecycle = owner.getLifecycle();
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        resultListeners.put(requestKey, listener);
        // A stored result is delivered as soon as the listener is registered. The library waits
        // for the owner to reach the started state before delivering it.
        Bundle stored = results.remove(requestKey);
        if (stored != null) {
            listener.onFragmentResult(requestKey, stored);
        }
        lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY && resultListeners.get(requestKey) == listener) {
                resultListeners.remove(requestKey);
            }
        });
    }

    /** Queues the transaction and schedules it on the main thread. */
    void enqueueAction(BackStackRecord record, boolean allowStateLoss) {
        // Only saved state is checked here. The library also throws when the manager is destroyed
        // or has no host, and when state loss is allowed it drops the transaction instead; this
        // stub does neither.
        if (!allowStateLoss && stateSaved) {
            throw new IllegalStateException("Can not perform this action after onSaveInstanceState");
        }
        synchronized (pendingActions) {
            pendingActions.add(record);
            handler.removeCallbacks(execCommit);
            handler.post(execCommit);
        }
    }

    /** Runs the queued transactions in order; returns whether there were any. */
    public boolean execPendingActions(boolean allowStateLoss) {
        if (executing) {
            throw new IllegalStateException("FragmentManager is already executing transactions");
        }
        boolean didSomething = false;
        while (true) {
            ArrayList<BackStackRecord> batch;
            synchronized (pendingActions) {
                if (pendingActions.isEmpty()) {
                    break;
                }
                batch = new ArrayList<>(pendingActions);
                pendingActions.clear();
                handler.removeCallbacks(execCommit);
            }
            executing = true;
            try {
                for (BackStackRecord record : batch) {
                    executeOps(record);
                }
            } finally {
                executing = false;
            }
            didSomething = true;
        }
        return didSomething;
    }

    private void executeOps(BackStackRecord record) {
        if (record.pop) {
            if (!backStack.isEmpty()) {
                undoOps(backStack.remove(backStack.size() - 1));
            }
            return;
        }
        if (record.addToBackStack) {
            backStack.add(record);
        }
        for (FragmentTransaction.Op op : record.ops) {
            Fragment f = op.fragment;
            switch (op.cmd) {
                case FragmentTransaction.OP_ADD:
                    addFragment(f);
                    break;
                case FragmentTransaction.OP_REPLACE:
                    for (Fragment old : new ArrayList<>(added)) {
                        if (old != f && old.mContainerId == f.mContainerId) {
                            op.removed.add(old);
                            removeFragment(old, record.addToBackStack);
                        }
                    }
                    addFragment(f);
                    break;
                case FragmentTransaction.OP_REMOVE:
                    removeFragment(f, record.addToBackStack);
                    break;
                case FragmentTransaction.OP_HIDE:
                    setHidden(f, true);
                    break;
                case FragmentTransaction.OP_SHOW:
                    setHidden(f, false);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown cmd: " + op.cmd);
            }
        }
    }

    /** Runs the record's operations backwards, each reversed. */
    private void undoOps(BackStackRecord record) {
        for (int i = record.ops.size() - 1; i >= 0; i--) {
            FragmentTransaction.Op op = record.ops.get(i);
            switch (op.cmd) {
                case FragmentTransaction.OP_ADD:
                    removeFragment(op.fragment);
                    break;
                case FragmentTransaction.OP_REPLACE:
                    removeFragment(op.fragment);
                    for (Fragment old : op.removed) {
                        addFragment(old);
                    }
                    break;
                case FragmentTransaction.OP_REMOVE:
                    addFragment(op.fragment);
                    break;
                case FragmentTransaction.OP_HIDE:
                    setHidden(op.fragment, false);
                    break;
                case FragmentTransaction.OP_SHOW:
                    setHidden(op.fragment, true);
                    break;
                default:
                    break;
            }
        }
    }

    private void addFragment(Fragment f) {
        if (added.contains(f)) {
            throw new IllegalStateException("Fragment already added: " + f);
        }
        if (f.mFragmentManager != null && f.mFragmentManager != this) {
            throw new IllegalStateException("Fragment " + f + " is already attached to another FragmentManager");
        }
        kept.remove(f);
        added.add(f);
        f.mFragmentManager = this;
        f.mAdded = true;
        f.mRemoving = false;
        moveToState(f, curState);
    }

    private void removeFragment(Fragment f) {
        removeFragment(f, false);
    }

    /** Removes the fragment; one kept for the back stack only loses its view and stays attached, as the library keeps it. */
    private void removeFragment(Fragment f, boolean keep) {
        if (!added.remove(f)) {
            return;
        }
        f.mRemoving = true;
        moveToState(f, keep ? Math.min(f.mState, Fragment.CREATED) : Fragment.INITIALIZING);
        f.mAdded = false;
        if (keep) {
            kept.add(f);
        } else {
            f.mFragmentManager = null;
        }
    }

    private void setHidden(Fragment f, boolean hidden) {
        if (f.mHidden == hidden) {
            return;
        }
        f.mHidden = hidden;
        if (f.mView != null) {
            f.mView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
        f.onHiddenChanged(hidden);
    }

    /** Moves the fragment up or down to the given state, one lifecycle step at a time. */
    void moveToState(Fragment f, int newState) {
        while (f.mState < newState) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.performAttach(host, parent);
                    break;
                case Fragment.ATTACHED:
                    f.performCreate();
                    break;
                case Fragment.CREATED:
                    f.performCreateView(findContainer(f));
                    break;
                case Fragment.VIEW_CREATED:
                    f.performStart();
                    break;
                case Fragment.STARTED:
                    f.performResume();
                    break;
                default:
                    return;
            }
        }
        while (f.mState > newState) {
            switch (f.mState) {
                case Fragment.RESUMED:
                    f.performPause();
                    break;
                case Fragment.STARTED:
                    f.performStop();
                    break;
                case Fragment.VIEW_CREATED:
                    f.performDestroyView();
                    break;
                case Fragment.CREATED:
                    f.performDestroy();
                    break;
                case Fragment.ATTACHED:
                    f.performDetach();
                    break;
                default:
                    return;
            }
        }
    }

    private ViewGroup findContainer(Fragment f) {
        if (f.mContainerId == 0) {
            return null;
        }
        View view = null;
        if (parent != null && parent.mView != null) {
            view = parent.mView.findViewById(f.mContainerId);
        }
        if (view == null && host != null) {
            view = host.findViewById(f.mContainerId);
        }
        if (!(view instanceof ViewGroup)) {
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.mContainerId) + " for fragment " + f);
        }
        return (ViewGroup) view;
    }

    private void dispatchStateChange(int state) {
        curState = state;
        for (Fragment f : new ArrayList<>(added)) {
            moveToState(f, state);
        }
        for (Fragment f : new ArrayList<>(kept)) {
            moveToState(f, Math.min(state, Fragment.CREATED));
        }
    }

    void noteStateNotSaved() {
        stateSaved = false;
    }

    void dispatchCreate() {
        stateSaved = false;
        dispatchStateChange(Fragment.CREATED);
    }

    void dispatchActivityCreated() {
        stateSaved = false;
        dispatchStateChange(Fragment.VIEW_CREATED);
    }

    void dispatchStart() {
        stateSaved = false;
        execPendingActions(true);
        dispatchStateChange(Fragment.STARTED);
    }

    void dispatchResume() {
        stateSaved = false;
        execPendingActions(true);
        dispatchStateChange(Fragment.RESUMED);
    }

    void dispatchPause() {
        dispatchStateChange(Fragment.STARTED);
    }

    void dispatchStop() {
        stateSaved = true;
        dispatchStateChange(Fragment.VIEW_CREATED);
    }

    void dispatchDestroyView() {
        dispatchStateChange(Fragment.CREATED);
    }

    void dispatchDestroy() {
        destroyed = true;
        execPendingActions(true);
        dispatchStateChange(Fragment.INITIALIZING);
        handler.removeCallbacks(execCommit);
    }

    void dispatchSaveInstanceState(Bundle outState) {
        execPendingActions(true);
        stateSaved = true;
        for (Fragment f : added) {
            f.performSaveInstanceState(outState);
        }
    }

    void dispatchConfigurationChanged(Configuration newConfig) {
        for (Fragment f : new ArrayList<>(added)) {
            f.performConfigurationChanged(newConfig);
        }
    }
}
