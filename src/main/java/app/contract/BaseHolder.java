package app.contract;

import app.switchui.CommonUtils;

/**
 * Empty subclass that declares nothing beyond what CommonUtils provides.
 */
public abstract class BaseHolder extends CommonUtils {
}
