/*
 * Mutable holder for two ints, with public fields and no behavior.
 */
package app.pair;

public final class IntPair {
    public int first;
    public int second;
}
