package ui.theme;

/**
 * Placeholder a TipsCard keeps on a ROM it does not support, where it inflates no views.
 */
public final class TipsCardStub {
}
