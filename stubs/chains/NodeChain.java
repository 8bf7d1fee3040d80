/*
 * Stand-in for the push SDK's message node chain (chains.NodeChain, named as its callers name
 * it): the first node of the chain, the callback told of intercepted messages, and the end of a
 * run. No push service is set up, so no chain ever runs.
 */
package chains;

import android.util.Log;

public final class NodeChain {
    /** The first node of the chain, or null. */
    public Object head;
    /** Told of messages a node intercepted, or null. */
    public Object callback;

    /** Ends a run of the chain for a message. */
    public void complete(Object message) {
        Log.i("NodeChain", "chain complete: " + message);
    }
}
