package anim.spring;

/** A spring animation of the holder's value toward a final position, moved by its force. */
public class SpringMotion extends SelectorDrawable {
    public final ValueHolder holder;
    /** The spring force; made on first use when unset. */
    public SpringParams force;
    /** A final position waiting for the next frame; Float.MAX_VALUE when none. */
    public float pendingPosition = Float.MAX_VALUE;

    public SpringMotion(ValueHolder holder) {
        this.holder = holder;
    }

    /** Animates the value toward the final position (from the holder's value when not running). */
    public void animateTo(float finalPosition) {
        if (force == null) {
            force = new SpringParams();
            force.setParams(0.35f, 0f);
        }
        if (running) {
            pendingPosition = finalPosition;
            return;
        }
        force.startPosition = finalPosition;
        value = holder.value;
        start();
    }

    @Override
    protected boolean step(long millis) {
        if (pendingPosition != Float.MAX_VALUE) {
            force.startPosition = pendingPosition;
            pendingPosition = Float.MAX_VALUE;
        }
        SpringParams.SpringState state = force.step(value, velocity, millis);
        value = state.position;
        velocity = state.velocity;
        boolean settled = force.isSettled(value, velocity);
        if (settled) {
            value = (float) force.startPosition;
        }
        holder.value = value;
        return settled;
    }
}
