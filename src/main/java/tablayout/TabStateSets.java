package tablayout;

/**
 * Drawable state sets used when rendering tabs.
 */
public final class TabStateSets {

    /** Pressed state only */
    public static final int[] statePressed = new int[] {android.R.attr.state_pressed};
    
    /** Selected and pressed state */
    public static final int[] stateSelectedPressed = new int[] {android.R.attr.state_selected, android.R.attr.state_pressed};
    
    /** Selected state only */
    public static final int[] stateSelected = new int[]{android.R.attr.state_selected};
}
