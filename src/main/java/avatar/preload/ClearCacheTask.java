package avatar.preload;

import avatar.net.AvatarHttpClient;
import datamatrix.VerifyHelper;

public final class ClearCacheTask implements Runnable {
    @Override
    public final void run() {
        try {
            ((AvatarHttpClient) AvatarHttpClient.holder.get()).httpClient.B.a();
        } catch (Exception e) {
            VerifyHelper.logThrowable("AvatarResPreloadEngineImpl", e);
        }
    }
}
