/*
 * Clears two static references, VerifyHelper.sdkCallback and SdkHolder.instance, by setting both
 * to null when run.
 */
package app.face.verify;

import datamatrix.VerifyHelper;
import sdkcache.SdkHolder;

public final class ClearStaticRefsTask implements Runnable {

    @Override
    public final void run() {
        VerifyHelper.sdkCallback = null;
        SdkHolder.instance = null;
    }
}
