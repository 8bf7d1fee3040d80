/*
 * Holds int arrays of attribute resource ids in the form obtainStyledAttributes takes. The
 * position of an id in its array is the index used to read that value from the returned
 * TypedArray. Each non-empty array is in ascending order, and the empty arrays request no
 * attributes. Names give only the array length and a letter.
 */
package ui.styles;

public final class StyleableAttrs {
    public static final int[] emptyStyleableA = {};
    public static final int[] emptyStyleableG = {};
    public static final int[] emptyStyleableH = {};
    public static final int[] emptyStyleableK = {};
    public static final int[] emptyStyleableN = {};
    public static final int[] emptyStyleableO = {};
    public static final int[] emptyStyleableR = {};
    public static final int[] emptyStyleableS = {};
    public static final int[] emptyStyleableT = {};
    /**
     * Order fixes the read index. For example, TypedArray index 1 for this array holds the value
     * of 2130969926.
     */
    public static final int[] fourStyleableE = {16843033, 2130969926, 2130970115, 2130970116};
    public static final int[] fourStyleableJ = {16843015, 2130968757, 2130968764, 2130968765};
    public static final int[] singleStyleableB = {16842931};
    public static final int[] singleStyleableC = {16843071};
    public static final int[] singleStyleableI = {2130968655};
    public static final int[] sixStyleableD = {
            2130968680,
            2130968687,
            2130968859,
            2130969268,
            2130969972,
            2130970135
    };
    /**
     * 16842960 also appears in threeStyleableV, at index 0 there and index 1 here.
     */
    public static final int[] sixStyleableM = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] sevenStyleableF = {
            16842804,
            16843117,
            16843118,
            16843119,
            16843120,
            16843666,
            16843667
    };
    /**
     * A reader of this array uses index 2 for 2130969661.
     */
    public static final int[] threeStyleableP = {16843126, 16843465, 2130969661};
    public static final int[] threeStyleableU = {16842964, 2130968689, 2130968690};
    public static final int[] threeStyleableV = {
            16842960,
            16842994,
            16842995
    };
    public static final int[] twoStyleableL = {16843436, 16843437};
    public static final int[] twoStyleableQ = {2130969663, 2130969669};
}
