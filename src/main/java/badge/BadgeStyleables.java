/*
 * Holds attribute id arrays: one three-entry styleable set and two empty arrays.
 */
package badge;

public final class BadgeStyleables {
    public static final int[] badgeStyleable = {16842804, 2130970340, 2130970341};
    public static final int[] emptyAttrs = new int[0];
    public static final int[] emptyAttrsAlt = new int[0];
}
