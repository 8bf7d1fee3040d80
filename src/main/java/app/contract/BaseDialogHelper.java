package app.contract;

import app.switchui.CommonUtils;

/**
 * Empty CommonUtils subclass that exists only as a separate type.
 */
public abstract class BaseDialogHelper extends CommonUtils {
}
