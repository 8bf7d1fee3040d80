/*
 * Defines NONE as zero; loading the class also calls FunctionUtils.getRomVersion().
 */
package app.login.ui;

import com.evmerel.account.base.utils.FunctionUtils;

public final class AccountConstants {

    public static final int NONE;

    static {
        NONE = 0;
        FunctionUtils.getRomVersion();
    }
}
