/*
 * Supplies one of two values through Kotlin's Function0, chosen by the integer given at
 * construction. Type 0 reads two system properties by reflection and returns a boxed Boolean that
 * is true when either property parses as true. Any failure along the way gives false. Every other
 * type returns the PopupLoginState singleton instance.
 */
package com.evmerel.account.base.utils;

import app.switchui.CommonUtils;

import com.evmerel.account.feature.login.popuplogin.PopupLoginState;

import java.lang.reflect.Method;

import kotlin.jvm.functions.Function0;

public final class EseSupportCheck implements Function0 {
    /**
     * Selects the branch invoke takes; it is fixed once the object is constructed.
     */
    public final int type;

    public EseSupportCheck(int i) {
        type = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (type) {
            case 0: {
                // reads the eSE support flags from the system properties
                boolean isSupport;
                try {
                    // SystemProperties is reached only through reflection, so a failed class
                    // lookup, method lookup or invocation ends in the catch below and yields
                    // false.
                    Class<?> systemProperties = Class.forName("android.os.SystemProperties");
                    Method method = systemProperties.getDeclaredMethod("get", String.class, String.class);
                    // Boolean.parseBoolean returns true only for the text "true" in any letter
                    // case, so an unset property falls back to the "false" default.
                    boolean isSupportESE = Boolean.parseBoolean((String) method.invoke(null, "persist.vivo.support.ese", "false"));
                    CommonUtils.logByMode("PropertyUtil", "checkESESystemProperties: isSupportESE " + isSupportESE);
                    if (isSupportESE) {
                        isSupport = true;
                    } else {
                        // The second property is read only when the first is not true.
                        // Method.invoke ignores the receiver for a static method, so passing the
                        // Class here acts like passing null.
                        isSupport = Boolean.parseBoolean((String) method.invoke(systemProperties, "persist.vendor.vivo.support.ese", "false"));
                        CommonUtils.logByMode("PropertyUtil", "checkESESystemProperties: isSupport " + isSupport);
                    }
                } catch (Exception e) {
                    androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logError("error reflect to get system property ", "PropertyUtil", e);
                    isSupport = false;
                }
                // The result is boxed because Function0.invoke returns Object, so callers must
                // cast it.
                return Boolean.valueOf(isSupport);
            }
            default:
                return PopupLoginState.SingletonHolder.INSTANCE;
        }
    }
}
