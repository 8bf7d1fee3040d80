/*
 * Holds a single-element int array containing one resource attribute id.
 */
package app.selector;

public final class SelectorAttrs {
    public static final int[] themeAttrs = { 2130968843 };
}
