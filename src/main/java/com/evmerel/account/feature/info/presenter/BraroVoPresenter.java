/*
 * Drives the avatar effects screen. requestEffects uploads the original bitmap and its size on a
 * background pool. Its callback turns the server JSON into an effect list, which fills the
 * activity's adapter and is sent to the FilterManager as one job per effect.
 * parseImageEffectResponse builds that list with an origin entry first, then the server's
 * local-SDK and AI effects, each bound to the same original bitmap. filterManager also serves as
 * the lock shared by effect submission and teardown. initViewIfPresent cancels pending filter jobs
 * under that lock, stops the executor, deletes effect and crop files, and clears the activity so
 * late callbacks return early.
 */
package com.evmerel.account.feature.info.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import brarovo.ImageEffectAdapter;

import account.info.view.AccountInfoBase;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.net.BitmapUploadTask;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.FileUtils;
import com.evmerel.account.base.utils.ThreadPools;
import com.evmerel.account.feature.info.bean.AiImageEffect;
import com.evmerel.account.feature.info.bean.BaseImageEffect;
import com.evmerel.account.feature.info.bean.ImageEffectResponse;
import com.evmerel.account.feature.info.bean.LocalSDKImageEffect;
import com.evmerel.account.feature.info.bean.OriginImageEffect;
import com.evmerel.account.feature.info.ui.AvatarEffectsActivity;
import com.evmerel.account.feature.info.ui.view.BraroVoView;
import com.google.gson.Gson;
import com.vivo.ic.BaseLib;

import app.switchui.CommonUtils;

import app.cache.LruDirCache;

import app.imageeffect.FilterManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

import app.navigation.AccountVerifyNavigator;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import app.account.view.AccountView;

public final class BraroVoPresenter extends AccountInfoBase {
    private static final String TAG = "BraroVoPresenter";

    public final FilterManager filterManager;
    public AvatarEffectsActivity activity;
    public Bitmap originBitmap;
    public final String sceneId;
    public boolean imageReady;
    /**
     * Position in the adapter's list, where index 0 is the origin entry added during parsing.
     */
    public final int selectedIndex;
    /**
     * Last parsed server reply; null after a 20002 code, a JSON error or an empty body.
     */
    public ImageEffectResponse response;
    /** Whether the server config limits big images ("avatar.big.image.limit"); set by BigImageLimitCallback. */
    public boolean bigImageLimit;

    public final ReportHelper reporter;

    public BraroVoPresenter(AvatarEffectsActivity activity, String sceneId, int selectedIndex) {
        this.activity = activity;
        this.sceneId = sceneId;
        this.selectedIndex = selectedIndex;

        filterManager = new FilterManager();
        reporter = new ReportHelper();
    }

    @Override
    public final void initViewIfPresent(AccountView view) {
        super.initViewIfPresent(view);
        // Callbacks check for a null activity and stop, so replies that arrive after teardown
        // touch no views.
        this.activity = null;
        File cacheDir = BaseLib.getContext().getExternalCacheDir();
        if (cacheDir != null) {
            // Removes the ".effect" folder under the external cache and the crop folder holding
            // this screen's temporary images.
            FileUtils.deletePath(cacheDir.getAbsolutePath() + File.separator + ".effect");
        }
        FileUtils.deletePath(FilterManager.getCropDirectory());
        // 取消所有未完成的滤镜任务
        synchronized (filterManager) {
            filterManager.currentPair = null;
            for (Integer id : filterManager.pendingFutures.keySet()) {
                if (id == null) {
                    continue;
                }
                int jobId = id;
                // Each job is removed from the map first, so it is visited once and dropped even
                // when it is not cancelled.
                Future<?> future = filterManager.pendingFutures.remove(id);
                if (future == null) {
                    continue;
                }
                // Finished or already-cancelled jobs are only logged; cancelling them would have
                // no effect.
                if (future.isDone()) {
                    CommonUtils.logByMode("FilterManager", jobId + " is done . not cancel");
                    continue;
                }
                if (future.isCancelled()) {
                    CommonUtils.logByMode("FilterManager", jobId + " is cancelled . not cancel again");
                    continue;
                }
                try {
                    // cancel(true) also interrupts a job that is already running.
                    future.cancel(true);
                    CommonUtils.logByMode("FilterManager", "cancel id " + jobId);
                } catch (Exception e) {
                    CommonUtils.logByModeWithThrowable("FilterManager", jobId + " ,cancel error ", e);
                }
            }
            // purge drops the cancelled tasks still waiting in the executor's queue.
            filterManager.executor.purge();
        }
        // shutdownNow interrupts running workers and stops the executor; this runs after the lock
        // is released.
        filterManager.executor.shutdownNow();
        // The shared instance is cleared under the class lock, so the next user of LruDirCache
        // does not see the old instance.
        synchronized (LruDirCache.class) {
            // Cleared under the class lock, so the next user of LruDirCache does not see the old
            // instance.
            if (LruDirCache.instance != null) {
                LruDirCache.instance = null;
            }
        }
    }

    public final void requestEffects() {
        // Both the original bitmap and a live activity are needed; otherwise nothing is requested.
        if (originBitmap == null || activity == null) {
            return;
        }

        activity.loadingGroup.setVisibility(View.VISIBLE);
        activity.hideErrorView();
        HashMap<String, String> params = new HashMap<>();
        // Width and height are sent only when both are positive; a zero-sized bitmap is uploaded
        // without them.
        if (originBitmap.getWidth() > 0 && originBitmap.getHeight() > 0) {
            params.put("width", String.valueOf(originBitmap.getWidth()));
            params.put("height", String.valueOf(originBitmap.getHeight()));
        }

        OkHttpManager okHttpManager = OkHttpManager.getInstance();
        // The bitmap reference is captured now, so the upload uses the image present at call time.
        Bitmap bitmap = originBitmap;
        CallBack<String> callBack = new CallBack<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                if (activity == null) {
                    return;
                }
                activity.loadingGroup.setVisibility(View.GONE);
                activity.showErrorView(false);
            }

            @Override
            public void onResponse(okhttp3.Response httpResponse, String rsp, String s) {
                if (activity == null) {
                    return;
                }
                activity.loadingGroup.setVisibility(View.GONE);
                // An empty body only hides loading; neither the list nor the error view is shown.
                if (TextUtils.isEmpty(rsp)) {
                    return;
                }
                response = parseImageEffectResponse(rsp);
                // A null reply covers 20002 and parse errors, and an empty list covers other codes
                // or no recognized effects; both show the error view with true, while a network
                // failure shows it with false.
                if (response == null || response.mImageEffectList == null || response.mImageEffectList.size() == 0) {
                    activity.showErrorView(true);
                } else {
                    BraroVoView effectView = activity.effectView;
                    if (effectView != null) {
                        effectView.setImageEffectTimeOut(response.mImageEffectTimeOut);
                        effectView.loadingLayout.resetLoading();
                    }
                    List<BaseImageEffect> effectList = response.mImageEffectList;
                    activity.layoutManager.scrollToPosition(0);
                    ImageEffectAdapter adapter = activity.adapter;
                    if (effectList != null && effectList.size() != 0) {
                        adapter.effects = effectList;
                        // The position is always stored, but selection runs only when it is in
                        // range; e.g. with origin plus 2 effects (size 3), index 2 is selected,
                        // while index 3 is stored without a selectEffect call.
                        adapter.selectedPosition = selectedIndex;
                        if (selectedIndex >= 0 && selectedIndex <= effectList.size() - 1) {
                            adapter.selectEffect(selectedIndex, adapter.effects.get(selectedIndex));
                        }
                        // Background animations are turned off before the full refresh.
                        ImageEffectAdapter.BackgroundFader.animationsEnabled = false;
                        adapter.notifyDataSetChanged();
                    }
                    List<BaseImageEffect> jobList = response.mImageEffectList;
                    String imageUrl = response.mImageUrl;
                    long timeOut = response.mImageEffectTimeOut;
                    // The lock is shared with initViewIfPresent, so jobs are never added while
                    // teardown is cancelling.
                    synchronized (filterManager) {
                        if (jobList != null && !jobList.isEmpty()) {
                            for (BaseImageEffect effect : jobList) {
                                // Every effect, including the origin entry, is submitted with the
                                // same image URL and timeout.
                                filterManager.submitEffect(effect, null, imageUrl, timeOut);
                            }
                        }
                    }
                }
            }
        };
        // The upload and its network call run on the cached pool, not on the caller's thread.
        ThreadPools.getCachedExecutor().submit(new BitmapUploadTask(okHttpManager, callBack, bitmap, params));
    }


    @Nullable
    private ImageEffectResponse parseImageEffectResponse(String serverResponse) {
        if (TextUtils.isEmpty(serverResponse)) {
            return null;
        }
        ImageEffectResponse response = new ImageEffectResponse();
        try {
            JSONObject rspObject = new JSONObject(serverResponse);
            // A missing code becomes -99999, which takes the default branch and returns a response
            // with no image URL or effect list.
            int code = rspObject.optInt("code", -99999);
            switch (code) {
                case 0:
                    // getJSONObject throws when "data" is missing; the catch below then returns
                    // null.
                    JSONObject dataObj = rspObject.getJSONObject("data");
                    response.mImageUrl = dataObj.optString("imageUrl");
                    response.mImageEffectTimeOut = dataObj.optLong("imageEffectTimeOut");
                    // A missing, zero or negative timeout, such as -5, becomes 10000.
                    if (response.mImageEffectTimeOut <= 0) {
                        response.mImageEffectTimeOut = 10000;
                    }
                    // An absent or empty array leaves mImageEffectList null, which the caller
                    // treats as an error.
                    JSONArray data = dataObj.optJSONArray("imageEffectList");
                    if (data != null && data.length() > 0) {
                        List<BaseImageEffect> baseImageEffectList = new ArrayList<>();
                        // The origin entry always comes first, so with all types recognized,
                        // server item i ends up at position i + 1.
                        baseImageEffectList.add(new OriginImageEffect());

                        for (int i = 0; i < data.length(); ++i) {
                            JSONObject obj = data.getJSONObject(i);
                            int styleType = obj.getInt("imageEffectType");
                            BaseImageEffect baseImageEffect = null;
                            Gson gson = new Gson();
                            String json = obj.toString();
                            // Type 0 maps to the local-SDK class and type 1 to the AI class; any
                            // other type is skipped, which shifts later positions down.
                            if (styleType == 0) {
                                LocalSDKImageEffect sdkImageEffect = gson.fromJson(json, LocalSDKImageEffect.class);
                                baseImageEffect = sdkImageEffect;
                            } else if (styleType == 1) {
                                AiImageEffect aiImageEffect = gson.fromJson(json, AiImageEffect.class);
                                baseImageEffect = aiImageEffect;
                            }

                            if (baseImageEffect != null) {
                                baseImageEffect.mOriginBitmap = originBitmap;
                                baseImageEffectList.add(baseImageEffect);
                            }
                        }
                        response.mImageEffectList = baseImageEffectList;
                    }
                    break;
                case 20002:
                    // 未登录需要校验 token
                    if (activity != null) {
                        // For 20002, verification opens with request code 20001, and null is
                        // returned so the caller shows the error view.
                        AccountVerifyNavigator.openAccountVerify(activity, 20001);
                    }
                    return null;
                default:
                    break;
            }
        } catch (JSONException jsonException) {
            CommonUtils.logByModeWithThrowable(TAG, "parse imageEffectResponse error ", jsonException);
            return null;
        }
        return response;
    }

    public final void reportButtonClick(int button, int styleId, String styleName) {
        if (activity == null) {
            return;
        }
        // Event keys are added directly into the map returned by the activity.
        HashMap<String, String> params = activity.getCommonParams();
        params.put("button_name", String.valueOf(button));
        // A negative styleId or an empty styleName leaves that key out of the event.
        if (styleId >= 0) {
            params.put("styleId", String.valueOf(styleId));
        }
        if (!TextUtils.isEmpty(styleName)) {
            params.put("styleName", styleName);
        }
        ReportSingleton.getInstance();
        reporter.reportTraceEvent(true, ReportConstants.AVATAR_IMAGE_BUTTON_CLICK, params);
    }
}
