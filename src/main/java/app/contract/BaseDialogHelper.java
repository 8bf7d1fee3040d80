package app.contract;

import util.CommonUtils;

/**
 * Empty CommonUtils subclass that exists only as a separate type.
 */
public abstract class BaseDialogHelper extends CommonUtils {
}
