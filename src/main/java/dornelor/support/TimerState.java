/*
 * Mutable pair of a java.util.Timer and a flag marking it active.
 */
package dornelor.support;

import java.util.Timer;

public final class TimerState {
    public boolean active;
    public Timer timer;
}
