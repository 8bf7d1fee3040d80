/*
 * Holds a constant table of thirteen attribute ids; lookups by position depend on this exact
 * order.
 */
package attrs;

public final class StyleableAttrs {

    public static final int[] attrIds = {
        16843071,
        16843072,
        2130968770,
        2130968772,
        2130968773,
        2130968775,
        2130968776,
        2130968777,
        2130968939,
        2130968940,
        2130968942,
        2130968943,
        2130968945,
    };

}
