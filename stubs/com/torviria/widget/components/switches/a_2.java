package com.torviria.widget.components.switches;

/** Stand-in for the colour helper of the widget library's loading switch (short name a_2). */
public class a_2 {
    /** The switch it colours. */
    public final VLoadingMoveBoolButton button;
    /** Whether the switch follows the system colour. */
    public boolean followSystemColor;

    public a_2(VLoadingMoveBoolButton button) {
        this.button = button;
    }

    /** Sets whether the switch follows the system colour, and redraws it. */
    public void g(boolean follow) {
        this.followSystemColor = follow;
        button.invalidate();
    }
}
