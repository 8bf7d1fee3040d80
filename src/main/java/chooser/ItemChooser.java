package chooser;

import java.util.List;

import selection.SelectionHint;

/**
 * Picks one item out of a list of candidates.
 */
public interface ItemChooser {

    /** The chosen item, or null when there is none. */
    Object choose(List list, SelectionHint hint);
}
