/*
 * Acts as a pass-through chain step whose handle always returns 0. Its reported cost is fixedCost
 * instead of the measured time.
 */
package app.pipeline;

import messages.PushMessage;

import chains.NodeChain;

public final class TimedNode extends MessageNode<PushMessage> {
    public long fixedCost;

    public TimedNode(String n, PushMessage m, NodeChain chain) {
        super(n, m, chain);
    }

    @Override
    public final int handle(PushMessage message) {
        return 0;
    }

    @Override
    public final synchronized String toJson() {
        // Overwrites the cost measured by execute, so the JSON shows fixedCost, which is 0 unless
        // it is set.
        this.cost = fixedCost;
        return super.toJson();
    }
}
