/*
 * Holds fixed groups of attribute resource ids. Every array is in ascending order, and the same id
 * may appear in more than one group; for example, commonAttrs and titleAttrs share several ids.
 */
package toolbar;

public final class StyleableAttrs {
    /**
     * If these arrays are passed to obtainStyledAttributes, results are indexed by position.
     * Inserting or reordering an entry would shift the index of every attribute after it.
     */
    public static final int[] commonAttrs = {
            16842804,
            16842901,
            16843039,
            16843040,
            16843041,
            16843071,
            16843072,
            16843699,
            16843700,
            16843771,
            2130970347,
            2130970524,
            2130970525
    };
    public static final int[] badgeAttrs = {
            2130970267, 2130970268, 2130970269, 2130970270, 2130970272
    };
    public static final int[] titleAttrs = {
            16842901, 16842904, 16842964, 16842965, 16843037, 16843039, 16843040, 16843041,
            16843071, 16843072, 16843699, 16843700, 16843771
    };
    /**
     * This is the largest group. Keep the ascending order when adding ids.
     */
    public static final int[] toolbarAttrs = {
            16842752, 16842927, 16842964, 16842965, 16842967, 16843050, 16843072, 16843564,
            2130968792, 2130968932, 2130968933, 2130968936, 2130968937, 2130969118, 2130969283, 2130969340, 2130969342,
            2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969484, 2130969511, 2130969512, 2130969513,
            2130969514, 2130969515, 2130969516, 2130969517, 2130969518, 2130969580, 2130969586, 2130969590, 2130969639,
            2130969640, 2130969706, 2130969763, 2130969968, 2130969970, 2130969971, 2130970119, 2130970124, 2130970125,
            2130970126, 2130970127, 2130970128, 2130970129, 2130970132, 2130970133, 2130970213, 2130970222, 2130970271,
            2130970314, 2130970317, 2130970318, 2130970333, 2130970342, 2130970489, 2130970527, 2130970528, 2130970531
    };
    public static final int[] textAttrs = {
            16842901, 16842904
    };
}
