package checkbox;

/**
 * The check box drawables before ROM 14: the app has one set of check box images, so the same
 * ones as the latest style.
 */
public final class LegacyCheckBoxStyle extends LatestCheckBoxStyle {
}
