package app.imageeffect;

import android.graphics.Bitmap;

import com.evmerel.account.feature.info.bean.BaseImageEffect;

/**
 * Implemented by FilterManager, which forwards each outcome to the current listener on the main
 * thread.
 */
public interface ImageEffectCallback {
    /**
     * Called when a requested effect has been produced.
     */
    void onSuccess(BaseImageEffect effect, Bitmap bitmap);

    /**
     * Called when a requested effect fails.
     *
     * @param errorDetail the detail error message
     */
    void onFailure(BaseImageEffect effect, int errorId, String errorDetail);

    /**
     * Called when a requested effect is cancelled.
     */
    void onCancelled(BaseImageEffect effectRequest);
}
