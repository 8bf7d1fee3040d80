/*
 * Exposes one static array, colorIds, of eleven fixed integer IDs.
 */
package ui.theme;

public final class ColorResources {
    public static final int[] colorIds = {2130968760, 2130968771, 2130968848, 2130968948, 2130968949, 2130968950, 2130969353, 2130969481, 2130970131, 2130970133, 2130970134};
}
