package app.strategy;

import app.util.CollectionUtils;

/** The strategy of type 1 (VerifyHelper.createStrategy). */
public class AlternateStrategy extends CollectionUtils {
}
