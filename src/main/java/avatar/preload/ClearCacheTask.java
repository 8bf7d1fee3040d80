/*
 * Evicts every entry from the shared HTTP client's response cache, logging any exception instead
 * of letting it escape the runnable.
 */
package avatar.preload;

import avatar.net.AvatarHttpClient;
import datamatrix.VerifyHelper;

public final class ClearCacheTask implements Runnable {
    @Override
    public final void run() {
        try {
            AvatarHttpClient.factory.get().httpClient.cache().evictAll();
        } catch (Exception e) {
            VerifyHelper.logThrowable("AvatarResPreloadEngineImpl", e);
        }
    }
}
