package anim.spring;

import anim.SpringModel;

/**
 * Force of a spring animation: a damped spring toward startPosition (the final position), set
 * from a settle duration in seconds and a bounce. type tells how it was last set (1: duration and
 * bounce).
 */
public class SpringParams extends SpringModel {
    public int type;

    /** Sets the spring from its settle duration in seconds and its bounce. */
    public void setParams(float duration, float bounce) {
        type = 1;
        configure(duration, bounce);
    }
}
