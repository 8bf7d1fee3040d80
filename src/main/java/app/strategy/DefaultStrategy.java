package app.strategy;

import app.util.CollectionUtils;

/** The strategy of every type but 1 (VerifyHelper.createStrategy). */
public class DefaultStrategy extends CollectionUtils {
}
