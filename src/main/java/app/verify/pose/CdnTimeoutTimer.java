/*
 * A countdown that stops waiting for the CDN config after 200 ms and continues the flow with
 * whatever config the fetcher holds.
 */
package app.verify.pose;

import android.content.Context;

import app.log.DebugLog;
import dornelor.support.CountdownTimer;

/**
 * 超过200ms仍未获取到cdn配置时，不再等待，直接继续流程
 */
public final class CdnTimeoutTimer extends CountdownTimer {

    public final FaceDetectManager control;
    public final Context           context;

    public CdnTimeoutTimer(FaceDetectManager control, Context context) {
        // millisInFuture=200, countDownInterval=100
        super(200L, 100L);
        this.control = control;
        this.context = context;
    }

    /**
     * Only expiry matters here, so the ticks do nothing.
     */
    @Override
    public final void onTick() {
    }

    @Override
    public final void onFinish() {
        DebugLog.logDebug("WbFaceVerifyControl", "get cdn out of time!no wait!");
        // The fetcher is loaded by the verify params' CDN key, and its config is copied onto the
        // manager.
        control.cdnFetcher.load(context, control.verifyParams.cdnKey);
        control.cdnConfig = control.cdnFetcher.config;
        // The flag is set before onCdnReady so that the flow already sees the CDN as finished when
        // it continues.
        control.cdnFinished = true;
        FaceDetectManager.onCdnReady(control, context);
    }
}
