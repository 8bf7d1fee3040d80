/*
 * Mutable holder pairing a label string with a count that starts at zero.
 */
package app.recolor;

public final class LabelInfo {
    public String label;
    public int count = 0;
}
