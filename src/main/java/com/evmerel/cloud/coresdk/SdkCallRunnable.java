/*
 * Runnable that calls CloudCoreSdk.runSdkCall; it holds no state.
 */
package com.evmerel.cloud.coresdk;

public final class SdkCallRunnable implements Runnable {

    @Override
    public final void run() {

        CloudCoreSdk.runSdkCall();
    }
}
