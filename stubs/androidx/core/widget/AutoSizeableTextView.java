// Stand-in for androidx.core:core AutoSizeableTextView (served only as an AAR): a text view that
// sizes its text automatically.
package androidx.core.widget;

public interface AutoSizeableTextView {

    /** Returns the text sizes auto-sizing may choose from, in pixels. */
    int[] getAutoSizeTextAvailableSizes();
}
