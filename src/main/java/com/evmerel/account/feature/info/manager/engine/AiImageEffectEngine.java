/*
 * Gets the result image for an AI effect by polling a server, then downloads that image with
 * Glide. If the effect has no result URL yet and an input image URL was given, execute posts the
 * effect name, id and image URL. It repeats until the server returns success or a code other than
 * the wait code, the retry or time limit is reached, or an error or interrupt stops it. Every step
 * records a state number and message through updateLoadState. A missing URL at the end is reported
 * through callback.onFailure; otherwise the download is handed to AiImageDownloadCallback, which
 * receives this engine. Both the request and the sleeps block, so execute must not run on the main
 * thread.
 */
package com.evmerel.account.feature.info.manager.engine;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.text.TextUtils;

import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.feature.info.bean.AiImageEffect;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vivo.ic.BaseLib;

import app.image.AiImageDownloadCallback;
import app.imageeffect.ImageEffectCallback;
import app.switchui.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class AiImageEffectEngine extends BaseImageEffectEngine<AiImageEffect> {
    /**
     * Input image sent to the server; when empty, no request is made and execute goes straight to
     * the final URL check.
     */
    public final String imageUrl;

    public AiImageEffectEngine(AiImageEffect effect, long timeout, String imageUrl, ImageEffectCallback callback) {
        super(effect, timeout, callback);
        this.imageUrl = imageUrl;
        updateLoadState(0, "idle");
    }

    @Override
    public final void execute() throws CancelTaskException {
        AiImageEffect aiImageEffect = effect;
        // An effect that already carries mAiImageUrl skips polling and is downloaded directly.
        if (TextUtils.isEmpty(aiImageEffect.mAiImageUrl) && !TextUtils.isEmpty(imageUrl)) {

            callback.onCancelled(effect);

            updateLoadState(1, "start request image url");

            HashMap<String, String> params = new HashMap<>();
            params.put("imageEffectName", aiImageEffect.getImageEffectName());
            params.put("imageEffectId", String.valueOf(aiImageEffect.getImageEffectId()));
            params.put("imageUrl", imageUrl);

            long startTime = System.currentTimeMillis();
            int retryCount = 0;
            while (true) {
                // An interrupt before any attempt throws CancelTaskException out of execute, with
                // no failure callback.
                checkCancelled();
                try {
                    String result = OkHttpManager.getInstance().requestSync(Method.POST,
                            "https://accountinfo.example/userplatform/apk/imageEffect/queryByEffectId", params);
                    // An empty response changes no state and just leads to the sleep and the next
                    // attempt.
                    if (!TextUtils.isEmpty(result)) {
                        // The response body is passed through the decrypt helper before it is
                        // parsed as JSON. A missing code becomes -99999, which falls into the
                        // failure branch below.
                        String jsonStr = androidx.appcompat.widget.SecurityWrapHelpers.decryptResponse(result);
                        JSONObject json = new JSONObject(jsonStr);
                        int codeKey = json.optInt("code", -99999);
                        String msg = json.optString("msg");
                        if (0 == codeKey) {
                            JSONObject data = json.getJSONObject("data");
                            String imageEffectMaterial = data.getString("imageEffectMaterial");
                            // Storing the URL in the effect makes the final check take the
                            // download branch.
                            aiImageEffect.mAiImageUrl = imageEffectMaterial;
                            updateLoadState(2, "request image url success");
                            break;
                        }
                        // 13007: keep polling until the time or retry limit is reached
                        if (13007 == codeKey) {
                            updateLoadState(4, msg);
                        } else {
                            // The message joins the code and text with no separator, for example
                            // code 500 with "error" gives "500error".
                            updateLoadState(3, codeKey + msg);
                            break;
                        }
                    }
                } catch (Exception e) {
                    updateLoadState(3, "get image url fail ");
                    CommonUtils.logByModeWithThrowable("AiImageEffectEngine", aiImageEffect.toString() + " load fail ",
                            e);
                    break;
                }
                try {
                    // Waits 3 seconds between attempts.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    CommonUtils.logByMode("AiImageEffectEngine",
                            aiImageEffect.toString() + " request ai address InterruptedException");
                    break;
                }
                retryCount++;
                // The limits are checked only after a sleep, so at least one attempt and one
                // 3-second wait happen even with a timeout of 0. For example, with a 60000 ms
                // timeout, the 5-attempt cap ends polling after about 15 seconds.
                if ((System.currentTimeMillis() - startTime >= timeout || retryCount >= 5)) {
                    break;
                }
            }
        }

        if (TextUtils.isEmpty(aiImageEffect.mAiImageUrl)) {
            // Keeps a more specific failure message if one was already set; otherwise it replaces
            // a leftover state such as 4 (still waiting).
            if (3 != loadState) {
                updateLoadState(3, "request image url fail");
            }
            callback.onFailure(effect, loadState, loadMessage);
        } else if (!TextUtils.isEmpty(aiImageEffect.mAiImageUrl)) {
            checkCancelled();
            updateLoadState(6, "start download ai image");
            // DiskCacheStrategy.DATA keeps the original downloaded bytes in Glide's disk cache.
            RequestBuilder downloadCallback = (RequestBuilder) Glide.with(BaseLib.getContext()).asBitmap().diskCacheStrategy(DiskCacheStrategy.DATA);
            downloadCallback.load(aiImageEffect.mAiImageUrl);
            downloadCallback.listener(new AiImageDownloadCallback(this));
            // submit() loads into a future target that is also the request's listener
            downloadCallback.submit();
        }
    }
}
