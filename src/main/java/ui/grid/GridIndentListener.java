package ui.grid;

/** Told the start and end indent a grid container applies to its view. */
public interface GridIndentListener {
    void onIndentChanged(int start, int end);
}
