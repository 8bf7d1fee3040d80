package com.evmerel.cloud.coresdk.util;

import android.os.Bundle;

import com.evmerel.cloud.coresdk.constants.CoreServiceConstants;

/**
 * Reads the result bundles of the cloud core service: code 0 is success, else code and msg tell
 * the error.
 */
public final class BundleUtil {

    private BundleUtil() {
    }

    /** Whether the service answered with the success code. */
    public static boolean onResultSuccess(Bundle bundle) {
        return bundle != null && bundle.getInt(CoreServiceConstants.AIDL_PARAM_NAME_CODE, -1)
                == CoreServiceConstants.AIDL_RESULT_SUCCESS_CODE;
    }

    /** The error code of the answer, -1 when it has none. */
    public static int getErrorCode(Bundle bundle) {
        return bundle == null ? -1 : bundle.getInt(CoreServiceConstants.AIDL_PARAM_NAME_CODE, -1);
    }

    /** The error message of the answer, may be null. */
    public static String getErrorMessage(Bundle bundle) {
        return bundle == null ? null : bundle.getString(CoreServiceConstants.AIDL_PARAM_NAME_MSG);
    }
}
