/*
 * Sets the MIME types that an editor declares it accepts for rich content input.
 */
package com.evmerel.account.base.utils;

import android.view.inputmethod.EditorInfo;

public final class EditorInfoUtils {

    public static void setContentMimeTypes(EditorInfo outAttrs, String[] mimeTypes) {
        outAttrs.contentMimeTypes = mimeTypes;
    }

}
