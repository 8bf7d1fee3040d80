package com.torviria.widget.scrollbar;

/** Stand-in for the widget library's fast scroll bar settings (short name h): switches and the scroll position it shows. */
public class h {
    public boolean popupEnabled;
    public boolean thumbAlwaysShown;
    public boolean trackEnabled;
    public float position;

    /** Sets whether the popup text shows. */
    public h K(boolean enabled) {
        popupEnabled = enabled;
        return this;
    }

    /** Sets whether the thumb always shows. */
    public h G(boolean shown) {
        thumbAlwaysShown = shown;
        return this;
    }

    /** Sets whether the track shows. */
    public h M(boolean enabled) {
        trackEnabled = enabled;
        return this;
    }

    /** Moves the thumb to the position (0-1). */
    public void x(float position) {
        this.position = position;
    }
}
