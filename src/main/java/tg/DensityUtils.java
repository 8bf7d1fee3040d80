package tg;

import eh.ChangeListener;

/**
 * Keeps the listener that is told of a change.
 */
public final class DensityUtils {
    public ChangeListener changeListener;
}
