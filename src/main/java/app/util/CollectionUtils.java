package app.util;

/**
 * Base of the strategies that VerifyHelper.createStrategy picks (DefaultStrategy,
 * AlternateStrategy).
 */
public abstract class CollectionUtils {
}
