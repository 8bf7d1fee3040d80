// Stand-in for androidx.core:core WindowInsetsCompat (served only as an AAR): wraps the
// framework's WindowInsets.
package androidx.core.view;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;

public class WindowInsetsCompat {
    private final WindowInsets insets;

    private WindowInsetsCompat(WindowInsets insets) {
        this.insets = insets;
    }

    /** Wraps the framework's insets. */
    public static WindowInsetsCompat toWindowInsetsCompat(WindowInsets insets) {
        return new WindowInsetsCompat(insets);
    }

    /** Returns the framework's insets. */
    public WindowInsets toWindowInsets() {
        return insets;
    }

    /** Returns the insets of the given types (a mask of Type values). */
    public Insets getInsets(int typeMask) {
        return Insets.toCompatInsets(insets.getInsets(typeMask));
    }

    /** The inset types. */
    public static final class Type {

        /** Status bar, navigation bar and caption bar. */
        public static int systemBars() {
            return WindowInsets.Type.systemBars();
        }
    }
}
