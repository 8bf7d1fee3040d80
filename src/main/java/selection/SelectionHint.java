package selection;

/**
 * Hint handed to an ItemChooser together with the candidates.
 */
public class SelectionHint {
}
